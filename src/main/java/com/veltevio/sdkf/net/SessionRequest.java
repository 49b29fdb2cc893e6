/*
 * Sends one POST per call over HttpURLConnection and reads the whole answer as UTF-8 text. The
 * text and the HTTP status go into a SessionResponse. A thrown failure is logged and gives null.
 * An error status does not give null, so callers must check the response itself.
 */
package com.veltevio.sdkf.net;

import com.veltevio.sdkf.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * POSTs a JSON body to the session server.
 */
public class SessionRequest {

    /**
     * The session server used for a null url: by default the stand-in server of stubs/.
     */
    public static String serverUrl = "http://localhost:8089/session";

    /**
     * Returns the server's answer, or null when the request fails.
     */
    public SessionResponse send(String url, String body, boolean gzip) {
        HttpURLConnection connection = null;
        try {
            // serverUrl is read at call time, so changing the static field redirects every later
            // request made with a null url.
            connection = (HttpURLConnection) new URL(url == null ? serverUrl : url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading each give up after ten seconds; a timeout lands in the catch
            // and returns null.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Content-Type", "application/json");
            if (gzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            OutputStream out = connection.getOutputStream();
            if (gzip) {
                // Compresses the body to match the Content-Encoding header set above.
                out = new GZIPOutputStream(out);
            }
            out.write(body.getBytes("UTF-8"));
            // Closing writes the gzip trailer and ends the body. It must come before
            // getResponseCode, which completes the request and waits for the answer.
            out.close();
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so the server's error body
            // is still returned. A null stream makes the loop stop at once, giving an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            // Any status, including 4xx and 5xx, produces a response here.
            return new SessionResponse(status, answer.toString("UTF-8"));
        } catch (Exception e) {
            Logger.error("[Session] request failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
