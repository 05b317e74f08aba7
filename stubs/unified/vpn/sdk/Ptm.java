// Stands in for the native performance-test part of the hydra library: it only records the test it is asked to run.
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Ptm {
    @Nullable
    private static String runningIp;

    public static synchronized void startPtm(@NonNull String ip, @NonNull String config) {
        runningIp = ip;
    }

    public static synchronized void abortPtm() {
        runningIp = null;
    }
}
