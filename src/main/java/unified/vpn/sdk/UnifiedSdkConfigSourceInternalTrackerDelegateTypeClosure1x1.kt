package unified.vpn.sdk

import com.anchorfree.toolkit.clz.ClassSpec
import com.google.gson.reflect.TypeToken

class UnifiedSdkConfigSourceInternalTrackerDelegateTypeClosure1x1 : TypeToken<ClassSpec<out SdkTrackerDelegate>>()
