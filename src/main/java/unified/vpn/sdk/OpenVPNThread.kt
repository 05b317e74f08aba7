/*
 * Runs an OpenVPN binary as a child process on its own thread and forwards each output line to a
 * callback delegate. run() starts the process with the binary's arguments and environment, then
 * reads merged stdout and stderr until the stream closes. After that it waits for the exit code. A
 * nonzero exit is reported as STARTERROR. Every path then reports NOPROCESS and calls
 * processDied() on the service delegate.
 */
package unified.vpn.sdk

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.LinkedList

class OpenVPNThread(
    private val service: IOpenVpnServiceDelegate,
    private val binaryInfo: OpenVpnBinary.BinaryInfo,
    private val callbackDelegate: ICallbackDelegate
) : Runnable {
    private var process: Process? = null
    private var logger: Logger = Logger.create("OpenVPNThread")
    private fun startOpenVPNThreadArgs() {
        val mArgv: List<String> = LinkedList(binaryInfo.argv)
        val pb = ProcessBuilder(mArgv)

        val env: MutableMap<String?, String> =
            pb.environment()
        // The library path is set first, so any LD_LIBRARY_PATH entry in binaryInfo.env replaces
        // it, because the loop writes into the same environment map.
        env["LD_LIBRARY_PATH"] = binaryInfo.nativeLibDir
        for ((key, value) in binaryInfo.env) {
            pb.environment()[key] = value
        }
        // Merging stderr into stdout lets the single reader below capture both streams, and no
        // stderr pipe is left unread.
        pb.redirectErrorStream(true)
        try {
            process = pb.start()

            // Close the output, since we don't need it
            process?.outputStream?.close()

            val `in` = process?.inputStream
            val br = BufferedReader(InputStreamReader(`in`))
            var line: String?
            while (br.readLine().also { line = it } != null) {
                callbackDelegate.logString(line ?: "")
            }
            br.close()
        } catch (e: IOException) {
            // On a start or read failure the process, if one started, is destroyed, so the waitFor
            // in run() can return.
            logger.error(e)
            stopProcess()
        }
    }

    private fun stopProcess() {
        process?.destroy()
    }

    override fun run() {
        try {
            logger.info("Starting openvpn")
            startOpenVPNThreadArgs()
            logger.info("Giving up")
        } catch (e: Exception) {
            logger.error(e)
        } finally {
            // exitValue stays 0 when no process started or waitFor throws, so those paths skip
            // STARTERROR and report only NOPROCESS.
            var exitValue = 0
            try {
                if (process != null) {
                    exitValue = process!!.waitFor()
                }
            } catch (e: IllegalThreadStateException) {
                logger.error(e)
            } catch (e: InterruptedException) {
                logger.error(e)
            }
            if(exitValue != 0){
                callbackDelegate.updateStateString("STARTERROR", exitValue.toString())
                logger.error(
                    "Process exited with exit value %d",
                    exitValue
                )
            }

            callbackDelegate.updateStateString("NOPROCESS", "No process running.")

            service.processDied()
            logger.info("Exiting")
        }
    }

    /**
     * Receives output and state from the thread; this class calls only logString and
     * updateStateString.
     */
    interface ICallbackDelegate {
        fun logString(log:String)
        fun updateByteCount(inBytes: Long, outBytes: Long)
        fun processCommand(command: String)
        fun updateError(error: String)
        fun updateStateString(state: String, msg: String)
    }
}
