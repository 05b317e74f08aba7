package unified.vpn.sdk

import com.google.gson.reflect.TypeToken

class UnifiedSdkConfigSourceLoadTransportsListTypeClosure2x1 : TypeToken<List<TransportConfig>>()
