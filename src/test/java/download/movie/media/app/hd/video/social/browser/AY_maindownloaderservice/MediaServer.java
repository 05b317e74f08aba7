/*
 * Runs a JDK HttpServer on a free loopback port with a cached thread pool, so a response blocked
 * on the gate does not stop other requests from being served. Tests register content with put, use
 * the returned URL, and read hits afterwards. close opens the gate before stopping, so no handler
 * thread stays waiting.
 */
package download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// Local stand-in for the video sites: serves bodies by path and counts the requests per path; a held path sends its first half, then waits for release().
public final class MediaServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    /**
     * A single one-shot latch shared by all held paths; once it is opened, later held responses
     * also send in full without waiting.
     */
    public final CountDownLatch gate = new CountDownLatch(1);
    public final Set<String> held = ConcurrentHashMap.newKeySet();
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();

    public MediaServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Counted before the lookup, so 404s and HEAD requests are counted too.
            hits.merge(path, 1, Integer::sum);
            byte[] body = bodies.get(path);
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", types.get(path));
            if (ex.getRequestMethod().equals("HEAD")) {
                // Length -1 sends no body, so Content-Length is set by hand to tell the client the
                // full size.
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(200, -1);
                ex.close();
                return;
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                // A held 150000-byte body sends 75000 bytes, flushes, then waits for the gate.
                int half = held.contains(path) ? body.length / 2 : body.length;
                out.write(body, 0, half);
                out.flush();
                if (half < body.length) {
                    // Waits at most 10 seconds, then sends the rest whether or not the gate was
                    // opened.
                    gate.await(10, TimeUnit.SECONDS);
                    out.write(body, half, body.length - half);
                }
            } catch (Exception ignored) {
            }
            ex.close();
        });
        server.start();
    }

    public String put(String path, byte[] body, String type) {
        // Keys carry a leading slash to match getRequestURI().getPath().
        bodies.put("/" + path, body);
        types.put("/" + path, type);
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public static byte[] bytes(int size) {
        byte[] b = new byte[size];
        // Each byte is i*31+7 cut to 8 bits, so index 0 is 7 and index 1 is 38, repeating every
        // 256 bytes; content differs by offset, so a misplaced chunk fails a byte comparison.
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + 7);
        return b;
    }

    @Override
    public void close() {
        // Opens the gate first so a handler waiting on it can finish before the server stops.
        gate.countDown();
        server.stop(0);
    }
}
