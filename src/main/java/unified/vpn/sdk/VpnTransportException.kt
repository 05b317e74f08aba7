package unified.vpn.sdk

open class VpnTransportException : VpnException {
    val code: Int

    constructor(code: Int, message: String?) : super(message) {
        this.code = code
    }

    constructor(code: Int, cause: Throwable?) : super(cause) {
        this.code = code
    }

    companion object {
        // positive codes come from the transport engine itself, negative ones from the SDK side
        @JvmStatic
        fun isTransportError(code: Int): Boolean = code > 0
    }
}
