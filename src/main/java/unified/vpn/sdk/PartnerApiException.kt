package unified.vpn.sdk

// content: the backend "result" code (e.g. TRAFFIC_EXCEED, NOT_AUTHORIZED); code: the HTTP status
class PartnerApiException(val code: Int, val content: String, error: String) :
    VpnException("PartnerApiException: $code $content - $error")
