/*
 * Only logs the outcome of a session request. The outcome counts as accepted when the response is
 * present and isSuccess holds, and as failed otherwise. A failure shows the body, or "no answer"
 * for null.
 */
package com.veltevio.sdkf.net;

import android.content.Context;

import com.veltevio.sdkf.log.Logger;

/**
 * Logs the outcome of a session upload.
 */
public class SessionUploader {

    public static void upload(Context context, SessionResponse response) {
        if (response != null && response.isSuccess()) {
            Logger.info("[Session] upload accepted: " + response.getBody());
        } else {
            Logger.error("[Session] upload failed: " + (response == null ? "no answer" : response.getBody()));
        }
    }
}
