package unified.vpn.sdk

import com.anchorfree.toolkit.clz.ClassSpec
import com.google.gson.reflect.TypeToken

class UnifiedSdkConfigSourceLoadMiddleConfigPatchersTypeClosure2x1x1 : TypeToken<ClassSpec<IMiddleConfigPatcher>>()
