/*
 * Keeps an Android Context as a private property; declares nothing else.
 */
package unified.vpn.sdk

import android.content.Context

class PartnerCelpher(private val context: Context)
