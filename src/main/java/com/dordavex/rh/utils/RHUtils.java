package com.dordavex.rh.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data; a missing entry gives the default.
 */
public class RHUtils {

    public static int getMetaData(Context context, String name, int defaultValue) {
        Bundle metaData = metaData(context);
        return metaData == null ? defaultValue : metaData.getInt(name, defaultValue);
    }

    /**
     * This build's agent (sub-channel) id, the "agent" meta-data; "" when missing.
     */
    public static String getAgent(Context context) {
        Bundle metaData = metaData(context);
        return metaData == null || metaData.get("agent") == null ? "" : String.valueOf(metaData.get("agent"));
    }

    static Bundle metaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
