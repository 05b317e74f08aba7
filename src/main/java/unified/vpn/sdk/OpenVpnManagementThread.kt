/*
 * Bridges an OpenVPN process and the Android VPN service over a filesystem-namespace local socket.
 * openManagementInterface binds the server socket, and run then accepts one client, reads its byte
 * stream into newline-terminated lines and sends each line to processCommand. processCommand
 * replies on the same socket for holds, passwords and tun, route and DNS requests, forwards state
 * and byte counts to the callback delegate, and protects queued file descriptors. The hold fields
 * decide whether a HOLD is released at once or kept until resume or reconnect, and the companion's
 * active list lets stopOpenVPN signal every running thread.
 */
package unified.vpn.sdk

import android.content.Context
import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.os.ParcelFileDescriptor
import com.anchorfree.relinker.ReLinkerInstance
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.nio.charset.Charset
import java.util.LinkedList
import java.util.Vector

class OpenVpnManagementThread(
    context: Context,
    private val username: String,
    private val password: String,
    private val openVpnServiceDelegate: IOpenVpnServiceDelegate,
    private val callbackDelegate: OpenVPNThread.ICallbackDelegate,
) : Runnable, OpenVPNManagement {
    /**
     * When true, a HOLD notice is released at once; when false it is kept until releaseHold()
     * runs.
     */
    private var releaseHold: Boolean = true
    /**
     * Wall-clock milliseconds of the last "hold release" sent, used by releaseHoldCmd to space
     * releases.
     */
    private var lastHoldRelease: Long = 0
    /**
     * True while OpenVPN sits in a HOLD that this side has not released yet.
     */
    private var waitingForRelease = false
    private var localServerSocket: LocalServerSocket? = null
    private var localSocket: LocalSocket? = null
    /**
     * Reported as the pause state whenever a HOLD is kept open.
     */
    private var lastPauseReason: OpenVPNManagement.PauseReason? = OpenVPNManagement.PauseReason.NoNetwork

    // Descriptors received over the management socket, waiting to be protected
    private val fileDescriptors = LinkedList<FileDescriptor>()

    /**
     * Leaves releaseHold false, so the first HOLD waits for resume() or reconnect(), and loads the
     * native "ovpnutil" library.
     */
    init {
        releaseHold = true
        lastPauseReason = OpenVPNManagement.PauseReason.NoNetwork
        releaseHold = false
        loadNative(context)
    }

    private fun loadNative(context: Context) {
        val relinker = ReLinkerInstance()
        relinker.loadLibrary(context, "ovpnutil")
    }

    private fun proccessPWFailed(error: String, needed: String) {
        OpenVpnStatus.updateStateString("AUTH_FAILED", "$error$needed", OpenVpnStatus.ConnectionStatus.LEVEL_AUTH_FAILED)
    }

    /**
     * Lines starting with ">" and holding a colon are split at the first colon, so
     * ">STATE:1,CONNECTED" gives cmd "STATE" and argument "1,CONNECTED". Every line other than
     * "SUCCESS:" replies is passed to callbackDelegate.processCommand before this dispatch.
     */
    private fun processCommand(command: String) {
        if (command.startsWith("SUCCESS:")) return
        if (command.startsWith("ERROR:")) {
            val args =
                    command.split(COLON.toRegex(), limit = 2).toTypedArray()
            callbackDelegate.updateError(args[1])
        }
        LOGGER.verbose("Process command: %s", command)
        callbackDelegate.processCommand(command)
        if (command.startsWith(">") && command.contains(COLON)) {
            val args =
                command.split(COLON.toRegex(), limit = 2).toTypedArray()
                val cmd = args[0].substring(1)
                val argument = args[1]
                if (cmd == "INFO") {
                    return
                }
                when (cmd) {
                    "PASSWORD" -> processPWCommand(argument)
                    "HOLD" -> handleHold()
                    "NEED-OK" -> processNeedCommand(argument)
                    "LOG" -> processLogMessage(argument)
                    "STATE" -> processState(argument)
                    "BYTECOUNT" -> processByteCount(argument)
                    "PROXY" -> processProxyCMD()
                    else -> LOGGER.info("MGMT: Got unrecognized command$command")
                }
            } else if (command.startsWith("PROTECTFD: ")) {
            val pollFirst = fileDescriptors.pollFirst()
            if (pollFirst != null) {
                protectFileDescriptor(pollFirst)
            }
        } else {
            LOGGER.info("MGMT: Got unrecognized line from management:$command")
        }
    }

    /**
     * For "Need 'Auth' username/password" the quoted target is "Auth", so an escaped username line
     * and then a password line are sent. Any other target only logs an error and sends no reply,
     * and a line starting with "Verification Failed" reports AUTH_FAILED instead.
     */
    private fun processPWCommand(argument: String) {
        //argument has the form   Need 'Private Key' password
        var targ: String
        try {
            // Get the password part between '
            val pwbegin = argument.indexOf('\'', 0) + 1
            val pwend = argument.indexOf('\'', pwbegin)
            targ = argument.substring(pwbegin, pwend)
            if (argument.startsWith("Verification Failed")) {
                proccessPWFailed(targ, argument.substring(pwend + 1))
                return
            }
        } catch (se: StringIndexOutOfBoundsException) {
            LOGGER.error("Could not parse management Password command: %s", argument)
            return
        }
        var pw: String? = null

        // Username/Password is handled specially
        if ("Auth" == targ) {
            pw = password
            managmentCommand(String.format("username '%s' %s$NEW_LINE", targ, openVpnEscape(username)))
        }
        if (pw != null) {
            managmentCommand(String.format("password '%s' %s$NEW_LINE", targ, openVpnEscape(pw)))
        } else {
            LOGGER.error("Openvpn requires Authentication type '%s' but no password/key information available", targ)
        }
    }

    /**
     * The tun descriptor is attached as ancillary data only while the "needok" reply is written
     * and is cleared afterwards, so later writes do not carry it. Device types other than "tun"
     * return false, and the caller then answers "cancel".
     */
    private fun sendTunFD(needed: String, extra: String): Boolean {
        return if ("tun" != extra) {
            callbackDelegate.logString(String.format("Device type %s requested, but only tun is possible with the Android API, sorry!", extra))
            false
        } else {
            val pfd = openVpnServiceDelegate.openTun()
            if (pfd != null) {
                val fds = arrayOf(pfd.fileDescriptor)
                localSocket?.setFileDescriptorsForSend(fds)
                managmentCommand(String.format("needok '%s' %s$NEW_LINE", needed, "ok"))
                localSocket?.setFileDescriptorsForSend(null)
                return true
            }
            callbackDelegate.logString("openTun return null")
            false
        }
    }

    /**
     * Binds the socket file "mgmtsocket" in the cache directory, making at most 8 bind attempts
     * and sleeping 300 ms after each one that throws. It returns false only when the server socket
     * cannot be built from the bound descriptor, and run() needs this to have succeeded first.
     */
    fun openManagementInterface(c: Context): Boolean {
        // Could take a while to open connection
        val socketName = c.cacheDir.absolutePath + File.separator + "mgmtsocket"
        val eventfd = LocalSocket()
        var tries = 8
        while (tries > 0 && !eventfd.isConnected) {
            try {
                eventfd.bind(LocalSocketAddress(socketName, LocalSocketAddress.Namespace.FILESYSTEM))
            } catch (e: java.io.IOException) {
                // wait 300 ms before retrying
                try {
                    Thread.sleep(300)
                } catch (e1: InterruptedException) {
                }
            }
            tries--
        }
        try {
            localServerSocket = LocalServerSocket(eventfd.fileDescriptor)
        } catch (e: java.io.IOException) {
            LOGGER.error(e)
            return false
        }
        return true
    }

    private fun handleHold() {
        if (releaseHold) releaseHoldCmd() else {
            waitingForRelease = true
            lastPauseReason?.let { OpenVpnStatus.updateStatePause(it) }
        }
    }

    /**
     * For "64621,49896" the text before the comma becomes the incoming count 64621 and the text
     * after it the outgoing count 49896.
     */
    private fun processByteCount(argument: String) {
        //   64621,49896
        val pos = argument.indexOf(',')
        val `in` = argument.substring(0, pos).toLong()
        val out = argument.substring(pos + 1).toLong()
        callbackDelegate.updateByteCount(`in`, out)
    }

    /**
     * Handles each complete line and returns the unterminated rest. For example, "A\r\nB\nC"
     * processes "A" and then "B" and returns "C", which run() keeps until more bytes arrive.
     */
    private fun processInput(pendingInput: String): String {
        var pendingInput = pendingInput
        while (pendingInput.contains(NEW_LINE)) {
            val args =
                pendingInput.split("\\r?\\n".toRegex(), limit = 2)
                    .toTypedArray()
            processCommand(args[0])
            pendingInput = if (args.size == 1) "" else args[1]
        }
        return pendingInput
    }

    /**
     * The limit of 4 keeps any commas inside the message text in args[3].
     */
    private fun processLogMessage(argument: String) {
        // 1380303840,D,***** OpenVPN 2.x ....
        val args = argument.split(",".toRegex(), limit = 4).toTypedArray()
        // 0 timestamp
        // 1 loglevel
        // 3 message
        LOGGER.verbose(args[3])
    }

    /**
     * The requested item is the text between the first two single quotes, and the extra is
     * everything after the first colon. Each handled item is answered with "needok '<item>'
     * <status>". OPENTUN returns early on success because sendTunFD already replied, and unknown
     * items return without any reply.
     */
    private fun processNeedCommand(argument: String) {
        val p1 = argument.indexOf('\'', 0)
        val p2 = argument.indexOf('\'', p1 + 1)
        val needed = argument.substring(p1 + 1, p2)
        val extra = argument.split(COLON.toRegex(), limit = 2).toTypedArray()[1]
        val status = when (needed) {
            "OPENTUN" -> if (sendTunFD(
                    needed,
                    extra
                )
            ) return else "cancel"
            "ROUTE" -> {
                val extraSplit = extra.split(
                    SPACE.toRegex(),
                    limit = 0
                ).dropLastWhile { it.isEmpty() }.toTypedArray()
                // With five tokens, fields 0, 1, 2 and 4 are passed; with three or four, the first
                // three are passed and null takes the place of the last one.
                if (extraSplit.size == 5) {
                    openVpnServiceDelegate.addRoute(extraSplit[0], extraSplit[1], extraSplit[2], extraSplit[4])
                } else if (extraSplit.size >= 3) {
                    openVpnServiceDelegate.addRoute(extraSplit[0], extraSplit[1], extraSplit[2], null)
                } else {
                    LOGGER.error("Unrecognized ROUTE cmd: %s | %s", extraSplit.contentToString(), argument)
                }
                "ok"
            }
            "ROUTE6" -> {
                val extraSplit = extra.split(
                    SPACE.toRegex(), limit = 0
                ).dropLastWhile { it.isEmpty() }.toTypedArray()
                openVpnServiceDelegate.addRoutev6(extraSplit[0], extraSplit[1])
                "ok"
            }
            "IFCONFIG" -> {
                val stringArray: Array<String> = extra.split(SPACE.toRegex(), limit = 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                openVpnServiceDelegate.setLocalIP(stringArray[0], stringArray[1], stringArray[2].toInt(), stringArray[3])
                "ok"
            }
            "IFCONFIG6" -> {
                openVpnServiceDelegate.setLocalIPv6(extra)
                "ok"
            }
            "PERSIST_TUN_ACTION" -> openVpnServiceDelegate.getTunReopenStatus()
            "DNSSERVER" -> {
                openVpnServiceDelegate.addDNS(extra)
                "ok"
            }
            "DNSDOMAIN" -> {
                openVpnServiceDelegate.setDomain(extra)
                "ok"
            }
            "PROTECTFD" -> {
                val pollFirst = fileDescriptors.pollFirst()
                if (pollFirst != null) {
                    protectFileDescriptor(pollFirst)
                }
                "ok"
            }
            else -> return
        }
        managmentCommand(String.format("needok '%s' %s$NEW_LINE", needed, status))
    }

    private fun processProxyCMD() {
        managmentCommand("proxy NONE$NEW_LINE")
    }

    private fun processState(argument: String) {
        // >STATE:1406119647,CONNECTED,SUCCESS,10.243.1.171
        val args =
            argument.split(",".toRegex(), limit = 3).toTypedArray()
        if (args[2] == ",,") {
            callbackDelegate.updateStateString(args[1], "")
        } else {
            callbackDelegate.updateStateString(args[1], args[2])
        }
    }

    /**
     * The descriptor is duplicated into a ParcelFileDescriptor before it is handed to the
     * service's protect call. A false result only logs a warning, and any Throwable is logged
     * without being rethrown.
     */
    private fun protectFileDescriptor(fdint: FileDescriptor) {
        try {
            val pfd = ParcelFileDescriptor.dup(fdint)
            if (!openVpnServiceDelegate.protect(pfd)) {
                LOGGER.warning("Could not protect VPN socket")
            }
        } catch (e: Throwable) {
            LOGGER.error(e)
            LOGGER.warning("Failed to retrieve fd from socket (%d)", fdint)
        }
    }

    /**
     * Allows future HOLDs to be released, and releases a HOLD that is already pending right away.
     */
    private fun releaseHold() {
        releaseHold = true
        if (waitingForRelease) releaseHoldCmd()
    }

    /**
     * Writes the raw command bytes, which callers end with a newline. It does nothing before a
     * client has connected, and IOExceptions are dropped silently.
     */
    fun managmentCommand(cmd: String) {
        try {
            if (localSocket?.outputStream != null) {
                localSocket?.outputStream?.write(cmd.toByteArray())
                localSocket?.outputStream?.flush()
            }
        } catch (ignore: IOException) {
        }
    }

    /**
     * If the previous release was less than 5000 ms ago, it first sleeps 3000 ms, which blocks the
     * calling thread. After releasing the hold, it asks for byte counts every 2 seconds and turns
     * on state notifications.
     */
    private fun releaseHoldCmd() {
        if (System.currentTimeMillis() - lastHoldRelease < 5000) {
            try {
                Thread.sleep(3000)
            } catch (ie: InterruptedException) {
            }
        }
        waitingForRelease = false
        lastHoldRelease = System.currentTimeMillis()
        managmentCommand("hold release$NEW_LINE")
        managmentCommand("bytecount 2$NEW_LINE")
        managmentCommand("state on$NEW_LINE")
    }

    /**
     * Clears releaseHold so the HOLD that follows the restart is kept. If OpenVPN is already held,
     * no signal is sent and only the pause state is reported.
     */
    private fun signalusr1() {
        releaseHold = false

        if (!waitingForRelease) managmentCommand("signal SIGUSR1$NEW_LINE")
        else lastPauseReason?.let { OpenVpnStatus.updateStatePause(it) }
    }

    override fun networkChange() {
        if (!waitingForRelease) managmentCommand("network-change$NEW_LINE")
    }

    override fun pause(reason: OpenVPNManagement.PauseReason?) {
        LOGGER.info("Pause reason $reason")
        lastPauseReason = reason
        signalusr1()
    }

    /**
     * Sends SIGUSR1 first and then re-enables release, so the HOLD caused by the restart is
     * released. If a HOLD was already pending, it is released at once.
     */
    override fun reconnect() {
        signalusr1()
        releaseHold()
    }

    override fun resume() {
        releaseHold()
        lastPauseReason = OpenVPNManagement.PauseReason.NoNetwork
    }

    override fun stopVPN(): Boolean {
        return stopOpenVPN()
    }

    /**
     * Accepts a single client and then closes the listening socket, so no second client can
     * connect. Ancillary descriptors are queued before the bytes are parsed, so a PROTECTFD line
     * in the same read finds its descriptor. The thread leaves the active list when the stream
     * ends or fails.
     */
    override fun run() {
        val buffer = ByteArray(2048)
        var pendingInput = ""
        active.add(this)
        try {
            localSocket = localServerSocket?.accept()
            val input = localSocket?.inputStream

            // Close the management socket after client connected
            localServerSocket?.close()
            while (true) {
                val numbytesread = input?.read(buffer)
                if (numbytesread == -1) break
                try {
                    localSocket?.ancillaryFileDescriptors?.let { fileDescriptors.addAll(it) }
                } catch (e: IOException) {
                    LOGGER.error(e)
                }
                var incoming: String? = null
                if (numbytesread != null) incoming = String(buffer, 0, numbytesread, Charset.forName("UTF-8"))
                pendingInput += incoming
                pendingInput = processInput(pendingInput)
            }
        } catch (e: IOException) {
            // A "socket closed" message is what closing localSocket, as stopOpenVPN does, produces
            // here, so that case is not logged.
            if (e.message != "socket closed") LOGGER.error(e)
        }
        active.remove(this)
    }

    companion object {
        private val LOGGER = Logger.create("OpenVpnManagementThread")
        private val active = Vector<OpenVpnManagementThread>()
        private const val SPACE = " "
        private const val COLON = ":"
        private const val NEW_LINE = "\n"
        private const val QUOTE = "\""
        private const val DOUBLE_BACK_SLASH = "\\"
        /**
         * Backslashes are escaped before quotes and newlines, so the backslashes added for those
         * are not doubled. A value that changed or holds a space, "#" or ";" is wrapped in double
         * quotes: `pa ss` becomes `"pa ss"` and `a"b` becomes `"a\"b"`, while `abc` is returned
         * unchanged.
         */
        fun openVpnEscape(unescaped: String?): String? {
            if (unescaped == null) return null
            var escapedString = unescaped
            escapedString = escapedString.replace(DOUBLE_BACK_SLASH, "\\\\")
            escapedString = escapedString.replace(QUOTE, "\\\"")
            escapedString = escapedString.replace(NEW_LINE, "\\n")
            return if (escapedString != unescaped || escapedString.contains(SPACE) || escapedString.contains("#") || escapedString.contains(";")
            ) "$QUOTE$escapedString$QUOTE"
            else unescaped
        }

        /**
         * Iterates over a snapshot array because run() removes threads from the Vector as their
         * sockets close. Each thread gets SIGINT and then has its socket closed, and the result is
         * true if at least one thread was active.
         */
        private fun stopOpenVPN(): Boolean {
            var sendCMD = false
            for (mapt in active.toTypedArray()) {
                mapt.managmentCommand("signal SIGINT$NEW_LINE")
                try {
                    mapt.localSocket?.close()
                } catch (ignore: IOException) {
                }
                sendCMD = true
            }
            return sendCMD
        }
    }
}
