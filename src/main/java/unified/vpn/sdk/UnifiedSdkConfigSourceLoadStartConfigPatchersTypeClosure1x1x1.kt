package unified.vpn.sdk

import com.anchorfree.toolkit.clz.ClassSpec
import com.google.gson.reflect.TypeToken

class UnifiedSdkConfigSourceLoadStartConfigPatchersTypeClosure1x1x1 : TypeToken<ClassSpec<out IStartConfigPatcher>>()
