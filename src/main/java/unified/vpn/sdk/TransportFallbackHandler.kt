package unified.vpn.sdk

class TransportFallbackHandler(private val switcherParametersReader: SwitcherParametersReader)
