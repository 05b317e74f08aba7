/*
 * Describes a finished download: the file on disk, its display name, total size and a duration in
 * milliseconds.
 */
package download.movie.media.app.hd.video.social.browser.AY_allmodels;

import java.io.File;

public class DownloadsDataCompleted {
    public File file;
    public String fileName;
    public long totalSize;
    public long durationMs;

    /**
     * The size argument is stored as totalSize.
     */
    public DownloadsDataCompleted(File file, String fileName, long size, long durationMs) {
        this.file = file;
        this.fileName = fileName;
        this.totalSize = size;
        this.durationMs = durationMs;
    }
}
