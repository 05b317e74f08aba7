/*
 * Registers hydra as a transport by pairing the id "hydra" with a ClassSpec that names
 * HydraTransportFactory as the class to instantiate.
 */
package unified.vpn.sdk

import com.anchorfree.toolkit.clz.ClassSpec

class HydraTransportConfig {
    companion object {
        const val TRANSPORT_HYDRA = "hydra"

        @JvmStatic
        fun create(): TransportConfig =
            TransportConfig(TRANSPORT_HYDRA, ClassSpec.of(HydraTransportFactory::class.java))
    }
}
