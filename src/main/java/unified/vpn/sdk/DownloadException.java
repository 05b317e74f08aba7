/*
 * An IOException subtype for download failures, with or without a message.
 */
package unified.vpn.sdk;

import java.io.IOException;

class DownloadException extends IOException {

    public DownloadException() {
        super();
    }

    public DownloadException(String message) {
        super(message);
    }

}
