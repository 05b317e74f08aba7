/*
 * Gson type token that captures the generic type ClassSpec of an IStartConfigPatcher subtype.
 */
package unified.vpn.sdk

import com.anchorfree.toolkit.clz.ClassSpec
import com.google.gson.reflect.TypeToken

class StartConfigPatcherSpecType : TypeToken<ClassSpec<out IStartConfigPatcher>>()
