/*
 * Two typed readers share metaData(), which returns null when the package's own info cannot be
 * found. In that case both readers fall back to the caller's default.
 */
package com.velsatro.rh.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data; a missing entry gives the default.
 */
public class RHUtils {

    public static int getMetaData(Context context, String name, int defaultValue) {
        Bundle metaData = metaData(context);
        // Bundle.getInt also returns the default when the entry exists but is not an int.
        return metaData == null ? defaultValue : metaData.getInt(name, defaultValue);
    }

    public static String getMetaData(Context context, String name, String defaultValue) {
        Bundle metaData = metaData(context);
        // Any stored type comes back as text through String.valueOf, so an integer entry 5 gives
        // "5". Only an absent key gives the default.
        return metaData == null || metaData.get(name) == null ? defaultValue : String.valueOf(metaData.get(name));
    }

    static Bundle metaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged and turned into null, so callers never see the exception.
            ErrorLogger.log(e);
            return null;
        }
    }
}
