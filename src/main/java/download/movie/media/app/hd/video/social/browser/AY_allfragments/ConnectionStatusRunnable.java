/*
 * Runs on the UI thread once the fragment knows whether a VPN session is up. When connected, it
 * hides the connect button, starts the duration timer and builds a JSON record of the session with
 * a fresh random id, country and start time. Otherwise it stops the timer.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class ConnectionStatusRunnable implements Runnable {

    public final VPNBrowserFragment fragment;
    public final boolean connected;

    public ConnectionStatusRunnable(VPNBrowserFragment browserFragment, boolean connected) {
        this.fragment = browserFragment;
        this.connected = connected;
    }

    @Override
    public final void run() {
        if (connected) {
            fragment.connectButton.setVisibility(View.GONE);
            fragment.startTimer(true);
            JSONObject object = new JSONObject();

            try {
                // The new id is stored on the fragment before any put, so the fragment keeps it
                // even if a later put throws.
                fragment.connectionId = UUID.randomUUID().toString();
                object.put("connectionId", fragment.connectionId);
                // The Locale has an empty language and selectedCountry, upper-cased, as its
                // region, so "us" becomes region "US"; a null selectedCountry would throw here.
                object.put("countryName", new Locale("", fragment.selectedCountry.toUpperCase()).getDisplayCountry());
                object.put("countryCode", fragment.selectedCountry);
                object.put("connectedTime", System.currentTimeMillis());
                object.put("disconnectedTime", 0);
            } catch (JSONException e) {
                try {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException indexException) {
                    indexException.printStackTrace();
                }
            }
        } else {
            fragment.startTimer(false);
        }
    }


}
