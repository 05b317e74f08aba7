// Stands in for the native hydra library (libhydra.so, JNI): no tunnel engine runs here. It checks the config the SDK hands it,
// reports the session as connected, and reports as sent traffic the bytes it drains from the tun fd named in the config.
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AFHydra {
    public static final int ERROR_CONFIG = 191;
    private static final long REPORT_INTERVAL_MS = 1000;

    @Nullable
    private static Thread worker;
    @Nullable
    private static String config;
    private static volatile int lastError;
    private static int sessionScanned;
    @NonNull
    private static final StringBuilder log = new StringBuilder();

    public static synchronized boolean start(@NonNull HydraHeaderListener listener, @NonNull String cfg, boolean useTun,
                                             boolean usePtm, boolean mtuDetect, @NonNull String cachePath, @Nullable String apiMethods) {
        int fd;
        try {
            JSONObject json = new JSONObject(cfg);
            String auth = json.getJSONObject("modules").getJSONObject("tranceport").optString("auth_string");
            if (auth.isEmpty() || connectionInfo(json).isEmpty()) {
                throw new IllegalArgumentException("no auth or no servers in config");
            }
            fd = json.getJSONObject("modules").getJSONObject("viper").getJSONObject("tun").optInt("fd", -1);
        } catch (Exception e) {
            lastError = ERROR_CONFIG;
            log.append("start failed: ").append(e.getMessage()).append('\n');
            return false;
        }
        config = cfg;
        lastError = 0;
        sessionScanned = 0;
        log.append("start, tun fd ").append(fd).append('\n');
        final int tunFd = useTun ? fd : -1;
        Thread thread = new Thread(() -> run(listener, tunFd), "AFHydra");
        thread.setDaemon(true);
        worker = thread;
        thread.start();
        return true;
    }

    private static void run(@NonNull HydraHeaderListener listener, int fd) {
        listener.onHydraConnected();
        long tx = 0;
        byte[] buffer = new byte[4096];
        File tun = new File("/proc/self/fd/" + fd);
        try (FileInputStream in = fd >= 0 && tun.canRead() ? new FileInputStream(tun) : null) {
            while (!Thread.currentThread().isInterrupted()) {
                while (in != null && in.available() > 0) {
                    int read = in.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    tx += read;
                }
                listener.onHydraTraffic(tx, 0);
                Thread.sleep(REPORT_INTERVAL_MS);
            }
        } catch (InterruptedException ignored) {
        } catch (IOException e) {
            lastError = ERROR_CONFIG;
            listener.onHydraError(lastError, e.getMessage());
            listener.onHydraDisconnected(lastError);
        }
    }

    public static synchronized int stop() {
        if (worker == null) {
            return -1;
        }
        worker.interrupt();
        worker = null;
        log.append("stop\n");
        return 0;
    }

    @NonNull
    public static String getVersion() {
        return "stand-in";
    }

    public static int error() {
        return lastError;
    }

    public static synchronized void updateNetwork(int type) {
        log.append("network ").append(type).append('\n');
    }

    public static synchronized void updateRules(@NonNull String rules) {
        log.append("rules updated\n");
    }

    @NonNull
    public static synchronized List<HydraConnInfo> getConnectionInfo(int flags) {
        try {
            return config == null ? new ArrayList<>() : connectionInfo(new JSONObject(config));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    // the servers the config routes to, as hydra would report its connections
    @NonNull
    private static List<HydraConnInfo> connectionInfo(@NonNull JSONObject json) throws Exception {
        List<HydraConnInfo> result = new ArrayList<>();
        JSONArray sections = json.getJSONObject("sd").getJSONObject("routes").getJSONObject("default").getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONArray servers = sections.getJSONObject(i).getJSONArray("servers");
            for (int j = 0; j < servers.length(); j++) {
                HydraConnInfo info = new HydraConnInfo("default");
                JSONArray ips = servers.getJSONObject(j).getJSONArray("ips");
                for (int k = 0; k < ips.length(); k++) {
                    info.addIp(ips.getString(k));
                }
                result.add(info);
            }
        }
        return result;
    }

    @NonNull
    public static synchronized String getConnectionLog() {
        return log.toString();
    }

    public static void crash() {
        throw new IllegalStateException("hydra crash requested");
    }

    public static synchronized int info() {
        return worker == null ? 0 : 1;
    }

    public static int getTotalScannedConnectionsFile(@NonNull String file) {
        return getTotalScannedConnections();
    }

    public static synchronized int getCurrentScannedConnections() {
        return sessionScanned;
    }

    public static synchronized int getTotalScannedConnections() {
        return sessionScanned;
    }

    public static synchronized void resetScannedConnections() {
        sessionScanned = 0;
    }
}
