/*
 * Reads text from files and raw Android resources. readFile and readMetadataConfig turn failures
 * into empty strings, while readRaw and readContent let IOException propagate.
 */
package unified.vpn.sdk

import android.content.Context
import android.content.res.Resources
import androidx.annotation.RawRes
import com.anchorfree.toolkit.io.FileIO
import com.anchorfree.toolkit.io.IOUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

class ResourceReader constructor(private val context: Context) {
    /**
     * Decodes the whole file as UTF-8. Any IOException, such as a missing file, yields an empty
     * string.
     */
    fun readFile(file: File): String {
        try {
            val fileInputStream = FileInputStream(file)
            val content = String(
                IOUtils.readBytes(
                    fileInputStream
                ),
                Charset.forName("UTF-8")
            )
            fileInputStream.close()
            return content
        } catch (e: IOException) {
            return ""
        }
    }

    /**
     * Resolves the raw resource id through ConfigReader with 0 as the fallback, then reads it. Any
     * Throwable, including a failed lookup, returns an empty string.
     */
    fun readMetadataConfig(metaData: String): String {
        return try {
            val resources = context.resources
            FileIO.readString(
                resources.openRawResource(
                    ConfigReader.getVpnConfigRawResId(
                        context,
                        metaData,
                        0
                    )
                )
            )
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Unlike the two readers above, read errors here reach the caller as IOException.
     */
    @Throws(IOException::class)
    fun readRaw(@RawRes id: Int): String {
        return readContent(context.resources, id)
    }

    companion object {
        @Throws(IOException::class)
        fun readContent(resources: Resources, rawId: Int): String {
            // Id 0 stands for no resource, so nothing is opened and an empty string is returned.
            if (rawId == 0) {
                return ""
            }
            val builder = StringBuilder()
            val inputStream = resources.openRawResource(rawId)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            // Lines are joined with no separator, so a resource holding "a\nb" reads as "ab".
            while (true) {
                val line = bufferedReader.readLine() ?: break
                builder.append(line)
            }
            // A failure while closing is ignored, since the content has already been read.
            try {
                inputStream.close()
            } catch (e: Exception) {
            }
            return builder.toString()
        }
    }
}
