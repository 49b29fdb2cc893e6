package com.veltevio.sdkf.net;

import org.json.JSONObject;

/**
 * The session server's answer: its HTTP status and JSON body.
 */
public class SessionResponse {

    private final int status;
    private final String body;

    public SessionResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /**
     * True when the status is 2xx and the body's code is 0.
     */
    public boolean isSuccess() {
        if (status < 200 || status >= 300) {
            return false;
        }
        try {
            return new JSONObject(body).getInt("code") == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
