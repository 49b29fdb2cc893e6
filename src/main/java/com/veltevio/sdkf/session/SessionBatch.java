/*
 * Wraps a list of SessionRecord and serializes it as one JSON array text. The same form is used
 * both for the upload body and for the text SessionStore keeps.
 */
package com.veltevio.sdkf.session;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * The sessions sent in one report.
 */
public class SessionBatch {

    private final List<SessionRecord> sessions;

    public SessionBatch(List<SessionRecord> sessions) {
        // Keeps the given list itself, so later changes to it show in getCount and toJson.
        this.sessions = sessions;
    }

    public int getCount() {
        return sessions.size();
    }

    public List<SessionRecord> getSessions() {
        return sessions;
    }

    /**
     * The payload: a JSON array of the records.
     */
    public String toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (SessionRecord record : sessions) {
            // Each element is the record's own object, e.g. [{"type":1,"time":...}].
            array.put(record.toJson());
        }
        return array.toString();
    }
}
