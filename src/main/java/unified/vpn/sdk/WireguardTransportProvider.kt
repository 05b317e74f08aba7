/*
 * This content provider does no data work. Its only job is to set up the WireGuard partner API in
 * onCreate. It builds a PartnerWireguardApi from Gson, ReportUrlPrefs and SdkNetworkLayer taken
 * from DepsLocator. It then stores that API in
 * WireguardDataMainProcessContentProvider.wireguardApi.
 */
package unified.vpn.sdk

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.google.gson.Gson

internal class WireguardTransportProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // DepsLocator must already supply Gson, ReportUrlPrefs and SdkNetworkLayer when Android
        // creates this provider.
        val gson = DepsLocator.instance().provide(Gson::class.java)
        val reportUrlPrefs = DepsLocator.instance().provide(ReportUrlPrefs::class.java)
        val sdkNetworkLayer = DepsLocator.instance().provide(SdkNetworkLayer::class.java)
        val partnerWireguardApi = PartnerWireguardApi(gson, reportUrlPrefs, sdkNetworkLayer)
        WireguardDataMainProcessContentProvider.wireguardApi = partnerWireguardApi
        // Returning true tells Android the provider loaded.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // Every query, insert, delete and update is a no-op that returns null or 0.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
