/*
 * Lets a java.net.Socket be built around a raw integer file descriptor. FileDescriptorHolder
 * writes the number into one shared FileDescriptor through reflection on its private "descriptor"
 * field. DummySocket wraps a descriptor in DummySocketImpl, whose connect, bind, option, I/O and
 * close calls do nothing. FILE_DESCRIPTOR only carries a given number after a holder has been
 * constructed with it, and every new holder overwrites the value set by earlier ones.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import com.anchorfree.toolkit.utils.ObjectHelper
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Field
import java.net.InetAddress
import java.net.Socket
import java.net.SocketAddress
import java.net.SocketImpl
import java.net.SocketOptions

internal class SocketHelper {
    @SuppressLint("DiscouragedPrivateApi")
    internal class FileDescriptorHolder(fd: Int) {
        init {
            try {
                val field = descField
                ObjectHelper.requireNonNull(null, field)
                // An IllegalAccessException from this write is swallowed, so FILE_DESCRIPTOR keeps
                // whatever number it held before.
                field!!.set(FILE_DESCRIPTOR, fd)
            } catch (e: IllegalAccessException) {
                //no-op
            }
        }

        companion object {
            @JvmField
            val FILE_DESCRIPTOR = FileDescriptor()
            private var descField: Field? = null

            /**
             * Looks the field up once, when the companion is initialised. If FileDescriptor has no
             * "descriptor" field, the exception is swallowed and descField stays null.
             */
            init {
                try {
                    descField = FileDescriptor::class.java.getDeclaredField("descriptor")
                    descField?.isAccessible = true
                } catch (e: NoSuchFieldException) {
                    //no-op
                }
            }
        }
    }

    internal class DummySocket(fd: FileDescriptor) : Socket(DummySocketImpl(fd))
    internal class DummySocketImpl(fd: FileDescriptor) : SocketImpl() {

        override fun accept(newSocket: SocketImpl) {
            // NO-OP
        }

        override fun connect(host: String, port: Int) {
            // NO-OP
        }

        override fun connect(address: InetAddress, port: Int) {
            // NO-OP
        }

        override fun connect(remoteAddr: SocketAddress, timeout: Int) {
            // NO-OP
        }

        init {
            // Stores the given descriptor in SocketImpl's protected fd field, the only state this
            // impl keeps.
            this.fd = fd
        }

        override fun setOption(optID: Int, value: Any) {
            // NO-OP
        }

        override fun getOption(optID: Int): Any {
            // SO_REUSEADDR reads as true. Any other option returns a plain new object rather than
            // a typed value.
            if (optID == SocketOptions.SO_REUSEADDR) return true
            return Any()
        }

        override fun create(stream: Boolean) {
            // NO-OP
        }

        override fun listen(backlog: Int) {
            // NO-OP
        }

        /**
         * No streams are exposed: both getters return null and available reports 0 bytes.
         */
        override fun getInputStream(): InputStream? = null
        override fun getOutputStream(): OutputStream? = null

        override fun available(): Int = 0
        override fun close() {
            // NO-OP
        }

        override fun sendUrgentData(data: Int) {
            // NO-OP
        }

        override fun bind(address: InetAddress, port: Int) {
            // NO-OP
        }


    }

}
