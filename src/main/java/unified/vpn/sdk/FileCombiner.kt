/*
 * Joins files into a new temporary file whose name starts with assets and ends with the given
 * suffix. Each non-null file is appended in order after a newline, so files containing a and b
 * give a newline, a, a newline, b. An empty list gives an empty file.
 */
package unified.vpn.sdk

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset

interface FileCombiner {

    companion object {
        val LOGGER = Logger.create("FileCombiner")

        @Throws(IOException::class)
        fun combine(suffix: String, files: Collection<File?>): File {
            val outputFile: File = File.createTempFile("assets", suffix)
            for (file in files) {
                if (file != null) {
                    appendFile(file, outputFile)
                }
            }

            return outputFile
        }

        fun appendFile(file: File, toFile: File) {
            try {
                // The file is opened in append mode, so earlier content in toFile is kept, and use
                // closes both streams even when a step fails.
                FileOutputStream(toFile, true).use { os ->
                    FileInputStream(file).use { inputStream ->
                        val buf = ByteArray(10240)
                        val charset = Charset.forName("UTF-8")
                        val divider = "\n".toByteArray(charset)

                        os.write(divider)
                        while (true) {
                            val len = inputStream.read(buf)
                            if (len <= 0) {
                                break
                            }
                            os.write(buf, 0, len)
                        }
                    }
                }
            } catch (ex: Throwable) {
                // Failures are logged and then rethrown to the caller of combine.
                LOGGER.warning(ex)
                throw ex
            }
        }
    }
}
