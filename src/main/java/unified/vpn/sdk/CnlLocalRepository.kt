/*
 * CnlRepository built over Gson and KeyValueStorage, adding no members.
 */
package unified.vpn.sdk

import com.google.gson.Gson

class CnlLocalRepository(
    private val gson: Gson,
    private val storage: KeyValueStorage
) : CnlRepository
