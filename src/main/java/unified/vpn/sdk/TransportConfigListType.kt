/*
 * Gson type token that keeps the TransportConfig element type of the list.
 */
package unified.vpn.sdk

import com.google.gson.reflect.TypeToken

class TransportConfigListType : TypeToken<List<TransportConfig>>()
