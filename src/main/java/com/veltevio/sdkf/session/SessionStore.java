/*
 * Keeps records as one JSON array string under a single preference key. Every change reads the
 * whole list, changes it and writes it back. loadSessions empties the store as it reads, so
 * records handed out are gone from it. The public methods are synchronized, which serializes calls
 * on the same instance.
 */
package com.veltevio.sdkf.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltevio.sdkf.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the recorded sessions in SharedPreferences until they are reported.
 */
public class SessionStore {

    private static final String PREFS_NAME = "sdkf_sessions";
    private static final String KEY_RECORDS = "records";

    /**
     * Timestamped now but not stored; saveRecord must be called to keep it.
     */
    public SessionRecord createRecord(int type) {
        return new SessionRecord(type, System.currentTimeMillis());
    }

    public synchronized void saveRecord(Context context, SessionRecord record) {
        List<SessionRecord> records = new ArrayList<SessionRecord>();
        // A single record goes through saveRecords, which appends it to those already kept.
        records.add(record);
        saveRecords(context, records);
    }

    /**
     * Returns the kept records and takes them out of the store.
     */
    public synchronized List<SessionRecord> loadSessions(Context context) {
        List<SessionRecord> records = read(prefs(context));
        // commit writes synchronously, so a second call returns an empty list until records are
        // saved again.
        prefs(context).edit().remove(KEY_RECORDS).commit();
        return records;
    }

    /**
     * Adds the records to those kept; true when written.
     */
    public synchronized boolean saveRecords(Context context, List<SessionRecord> records) {
        // Read, append and write happen under the lock, so two saves on this instance cannot drop
        // each other's records.
        List<SessionRecord> all = read(prefs(context));
        all.addAll(records);
        try {
            // commit's boolean, whether the write succeeded, is the method's result.
            return prefs(context).edit().putString(KEY_RECORDS, new SessionBatch(all).toJson()).commit();
        } catch (JSONException e) {
            Logger.error("[Session] Can't save sessions: " + e.getMessage());
            return false;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static List<SessionRecord> read(SharedPreferences prefs) {
        List<SessionRecord> records = new ArrayList<SessionRecord>();
        try {
            // A missing key reads as "[]", giving an empty list.
            JSONArray array = new JSONArray(prefs.getString(KEY_RECORDS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                records.add(SessionRecord.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // Records parsed before the failure are kept. For example, if the second of three
            // entries is not an object, a list of one is returned.
            Logger.error("[Session] Can't read sessions: " + e.getMessage());
        }
        return records;
    }
}
