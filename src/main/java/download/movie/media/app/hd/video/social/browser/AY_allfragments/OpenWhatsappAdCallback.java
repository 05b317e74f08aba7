/*
 * Callback that opens WhatsappActivity once AdHandler is done, leaving the host activity open
 * beneath.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_wastatus.WhatsappActivity;

class OpenWhatsappAdCallback
        implements AdHandler.AdCallback {
    
    public final WhatsappShortcutClickListener outer;

    public OpenWhatsappAdCallback(WhatsappShortcutClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        Intent intent = new Intent(outer.browser.requireActivity(), WhatsappActivity.class);
        // The "which" extra set to "WA" is what separates this launch from the business variant,
        // which passes "WB".
        intent.putExtra("which", "WA");
        outer.browser.startActivity(intent);
    }
}
