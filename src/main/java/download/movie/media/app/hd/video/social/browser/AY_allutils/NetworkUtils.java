/*
 * Downloads a Vimeo player config over HTTP and turns it into a VimeoDownloadFileData. The whole
 * reply is buffered in memory and parsed as UTF-8 JSON, and each progressive entry becomes one
 * VimeoDownloadFileSubData with its quality and url. Network and JSON errors both surface as
 * IOException, so callers catch a single exception type.
 */
package download.movie.media.app.hd.video.social.browser.AY_allutils;

import download.movie.media.app.hd.video.social.browser.AY_allmodels.VimeoDownloadFileData;
import download.movie.media.app.hd.video.social.browser.AY_allmodels.VimeoDownloadFileSubData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NetworkUtils {

    // Reads the Vimeo player config: video.title and request.files.progressive[{quality,url}].
    public static VimeoDownloadFileData fetchVimeoData(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", "Mozilla/5.0");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getInputStream throws for an HTTP error status, so a 4xx or 5xx reply ends here as
        // IOException. The finally block disconnects whether reading succeeds or fails.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        try {
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            VimeoDownloadFileData data = new VimeoDownloadFileData();
            // A missing title falls back to vimeo, but a missing video object throws and is
            // rethrown as IOException below.
            data.title = config.getJSONObject("video").optString("title", "vimeo");
            data.subFiles = new ArrayList<>();
            JSONArray progressive = config.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
            for (int i = 0; i < progressive.length(); i++) {
                JSONObject file = progressive.getJSONObject(i);
                VimeoDownloadFileSubData sub = new VimeoDownloadFileSubData();
                sub.quality = file.optString("quality");
                // quality becomes an empty string when absent, but url is required: a single entry
                // without url fails the whole parse.
                sub.url = file.getString("url");
                data.subFiles.add(sub);
            }
            return data;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
