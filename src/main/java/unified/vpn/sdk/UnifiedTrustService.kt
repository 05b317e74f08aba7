/*
 * Trust manager that accepts a certificate chain if either the platform's default trust store or a
 * caller-supplied key store accepts it. The default manager is always tried first. Only a
 * CertificateException from it falls through to the local manager, whose own exception then
 * propagates to the caller. Accepted issuers are both managers' lists joined together.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Date
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

@SuppressLint("CustomX509TrustManager")
class UnifiedTrustService : X509TrustManager {

    val defaultTrustManager: X509TrustManager

    private val localTrustManager: X509TrustManager

    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    constructor(localKeyStore: KeyStore) {
        // A null key store makes the factory use the platform's default trust anchors.
        defaultTrustManager = createTrustManager(null)
        localTrustManager = createTrustManager(localKeyStore)
    }

    /**
     * Lets tests inject both managers directly instead of building them from key stores.
     */
    @VisibleForTesting
    constructor(defaultTrustManager: X509TrustManager, localTrustManager: X509TrustManager) {
        this.defaultTrustManager = defaultTrustManager
        this.localTrustManager = localTrustManager
    }

    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    private fun createTrustManager(store: KeyStore?): X509TrustManager  {
        val pkixTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())

        pkixTrustManagerFactory.init(store)
        // Takes the first manager the factory returns and casts it; if that manager is not an
        // X509TrustManager, this throws ClassCastException.
        return pkixTrustManagerFactory.trustManagers[0] as X509TrustManager
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
        try {
            defaultTrustManager.checkClientTrusted(chain, authType)
        } catch (e: CertificateException) {
            localTrustManager.checkClientTrusted(chain, authType)
        }
    }

    @Throws(CertificateException::class)
    fun checkDateTrust(chain: Array<out X509Certificate>) {
        val today = Date()
        chain.forEach {
            if (today.before(it.notBefore)) {
                throw CertificateException()
            }
            if (today.after(it.notAfter)) {
                throw CertificateException()
            }
        }
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
        try {
            defaultTrustManager.checkServerTrusted(chain, authType)
        } catch (e: CertificateException) {
            localTrustManager.checkServerTrusted(chain, authType)
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        val acceptedIssuers1 = defaultTrustManager.acceptedIssuers
        val acceptedIssuers2 = localTrustManager.acceptedIssuers
        // Default issuers come first, then local ones: with 150 default and 2 local issuers the
        // result has 152 entries, the local ones at indexes 150 and 151, and duplicates are kept.
        val acceptedIssuers = Arrays.copyOf(
            acceptedIssuers1,
            acceptedIssuers1.size + acceptedIssuers2.size
        )
        System.arraycopy(
            acceptedIssuers2, 0, acceptedIssuers, acceptedIssuers1.size,
            acceptedIssuers2.size
        )
        return acceptedIssuers
    }
}
