package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import java.io.File

// Bundles too large for one binder transaction arrive as a file path; small ones pass through unchanged.
class LargeBundleHandler(private val context: Context) {

    fun receiveLargeBundle(bundle: Bundle?): Bundle? {
        val path = bundle?.getString(KEY_LARGE_BUNDLE_FILE) ?: return bundle
        val file = File(path)
        val bytes = file.readBytes()
        file.delete()
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return parcel.readBundle(context.classLoader)
        } finally {
            parcel.recycle()
        }
    }

    companion object {
        const val KEY_LARGE_BUNDLE_FILE = "extra:large_bundle_file"
    }
}
