package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_wastatus.WhatsappActivity;

class FragmentBrowserClosure23x1
        implements AdHandler.AdCallback {
    
    public final FragmentBrowserClosure23 outer;

    public FragmentBrowserClosure23x1(FragmentBrowserClosure23 outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        Intent intent = new Intent(outer.browser.requireActivity(), WhatsappActivity.class);
        intent.putExtra("which", "WB");
        outer.browser.startActivity(intent);
    }
}
