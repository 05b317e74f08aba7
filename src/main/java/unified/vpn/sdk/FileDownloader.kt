/*
 * Fetches a URL through SdkNetworkLayer as a stream and can copy that stream into a new temp file.
 * download turns the callback-based request into a bolts Task. downloadToFile chains onto that
 * Task and does the copy in writeFile. A failed request shows up as a DownloadException in the
 * Task.
 */
package unified.vpn.sdk

import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource
import com.anchorfree.toolkit.utils.ObjectHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FileDownloader(private val networkLayer: SdkNetworkLayer) {

    fun downloadToFile(url: String): Task<File> {
        return download(url)
                .continueWith(Continuation<InputStream, File> { task ->
                    if (task.isFaulted) {
                        // The continuation runs on failure as well as success, so rethrowing here
                        // makes the returned Task fault with the same error instead of writing a
                        // file.
                        throw task.error
                    }
                    val result = task.result
                    ObjectHelper.requireNonNull(null, result)
                    val inputStream: InputStream = result as InputStream
                    // createTempFile picks a unique name that starts with "remote" and ends in
                    // "file", in the default temp directory.
                    writeFile(File.createTempFile("remote", "file"), inputStream)
                })
    }

    fun download(url: String): Task<InputStream> {
        val tcs = TaskCompletionSource<InputStream>()
        LOGGER.verbose("Download from %s", url)
        networkLayer.genericRequestStream(
                SdkNetworkLayer.RequestType.GET,
                url,
                null,
                emptyMap(),
                object : ApiCallback<InputStream> {
                    override fun success(inputStream: InputStream) {
                        // trySet means only the first callback outcome completes the Task, and any
                        // later success or failure call is ignored.
                        tcs.trySetResult(inputStream)
                    }

                    override fun failure(partnerRequestException: PartnerRequestException) {
                        // The PartnerRequestException is dropped here, so callers see only a
                        // DownloadException.
                        tcs.trySetError(DownloadException())
                    }
                })
        return tcs.task
    }

    @Throws(IOException::class)
    private fun writeFile(targetFile: File, remoteInputStream: InputStream): File {
        val localOutputStream = FileOutputStream(targetFile)
        val buffer = ByteArray(10 * 1024)
        var readLength: Int = remoteInputStream.read(buffer)
        // read returns -1 at end of stream, so chunks of up to 10 KiB are copied until then; for
        // example, 25 KiB may arrive as writes of 10, 10 and 5 KiB.
        while (readLength > 0) {
            localOutputStream.write(buffer, 0, readLength)
            readLength = remoteInputStream.read(buffer)
        }
        localOutputStream.close()
        return targetFile
    }

    companion object {

        private val LOGGER: Logger = Logger.create("FileDownloader")
    }
}
