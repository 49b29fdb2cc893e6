/*
 * Immutable pair of a session type and a millisecond time, with a JSON object form that fromJson
 * reads back.
 */
package com.veltevio.sdkf.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recorded session: its type (SessionManager.TYPE_*) and when it happened.
 */
public class SessionRecord {

    private final int type;
    private final long time;

    public SessionRecord(int type, long time) {
        this.type = type;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", type).put("time", time);
    }

    public static SessionRecord fromJson(JSONObject json) {
        // optInt and optLong give 0 for absent or unreadable fields, so a broken entry becomes
        // type 0 at time 0 instead of failing.
        return new SessionRecord(json.optInt("type"), json.optLong("time"));
    }
}
