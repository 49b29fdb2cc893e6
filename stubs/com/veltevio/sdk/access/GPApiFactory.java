// Stand-in for the GP channel SDK (sign-in and billing, not rebuilt): only what the adapter calls.
package com.veltevio.sdk.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GPApiFactory {

    /**
     * The stand-in last handed out, for a test to read and drive.
     */
    public static GPApiStandIn last;

    public static void getGPApiForMarshmellow(Context context, Callback callback) {
        GPApiStandIn api = last = new GPApiStandIn();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallBack(api));
    }
}
