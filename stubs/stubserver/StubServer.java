// Stand-in for the two outside servers: the session server (POST /session) and the vivo stats
// host (GET /vivo.php). Run it with the port as argument, or start it in-process.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPInputStream;

public class StubServer {

    /** The session records received, one JSON object each. */
    public final LinkedBlockingQueue<String> sessions = new LinkedBlockingQueue<>();
    /** The query of each stats ping received. */
    public final LinkedBlockingQueue<String> pings = new LinkedBlockingQueue<>();
    private final HttpServer server;

    /** Starts on the port, or on a free one for 0. */
    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/session", this::session);
        server.createContext("/vivo.php", exchange -> {
            pings.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
            answer(exchange, 200, "ok");
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Keeps a JSON array of records ({"type":..,"time":..}) and answers code 0 and their count. */
    private void session(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try {
            JsonArray records = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement record : records) {
                if (!record.getAsJsonObject().has("type") || !record.getAsJsonObject().has("time")) {
                    throw new IllegalStateException("not a session record: " + record);
                }
            }
            for (JsonElement record : records) {
                sessions.add(record.toString());
            }
            answer(exchange, 200, "{\"code\":0,\"count\":" + records.size() + "}");
        } catch (RuntimeException e) {
            answer(exchange, 200, "{\"code\":1,\"msg\":\"not a JSON array of session records\"}");
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.parseInt(args[0]));
        System.out.println("stub server on 127.0.0.1:" + server.getPort());
    }
}
