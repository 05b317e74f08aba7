package download.movie.media.app.hd.video.social.browser;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

// A local server standing in for the outside pages the settings point at.
public final class LocalSite {
    private static HttpServer server;

    /**
     * Starts one loopback server on first call and reuses it for every later URL. Synchronized so
     * two first calls cannot start two servers.
     */
    public static synchronized String url(String path) throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port. The actual port is read back from the
            // server below.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Every path answers 200 with no body, since -1 means no response body. Any
            // "reel1.mp4" or "ad" address therefore loads.
            server.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }
}
