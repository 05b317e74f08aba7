/*
 * Handles the Go key of the browser's address field. With a connection and non-empty text, it
 * either shows MainActivity's promo or passes through AdHandler's interval, after which
 * LoadTypedUrlAdCallback loads the address. Whatever the outcome of a Go press, the keyboard is
 * hidden and the field loses focus.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;

class HomeUrlEditorActionListener
    implements TextView.OnEditorActionListener
{

    public final FragmentBrowser browser;
    /**
     * LoadTypedUrlAdCallback reads this field's text when it runs, which may be after an ad page
     * has closed, not at the moment Go was pressed.
     */
    public final EditText urlField;

    public HomeUrlEditorActionListener(FragmentBrowser fragmentbrowser, EditText edittext)
    {
        browser = fragmentbrowser;
        urlField = edittext;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        // Returning false for other actions leaves them to the default editor handling.
        if(actionId != EditorInfo.IME_ACTION_GO)
            return false;
        // getActiveNetworkInfo returns null when there is no active network, and the check below
        // treats that as offline.
        ConnectivityManager connectivitymanager = (ConnectivityManager)browser.hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        // The else further down belongs to this connectivity check, not to the empty-text check,
        // so the snackbar appears only when there is no connection.
        if(networkinfo != null && networkinfo.isConnected())
            if(TextUtils.isEmpty(urlField.getText().toString().trim()))
            {
                Toast.makeText(browser.hostActivity, "please put the  URL first", Toast.LENGTH_SHORT).show();
            } else
            {
                if (MainActivity.shouldShowPromo(browser.requireActivity())) {
                    MainActivity.showPromo(browser.requireActivity());
                } else {
                    AdHandler.getInstance().showAdAtInterval(browser.requireActivity(), new LoadTypedUrlAdCallback(this));
                }
            }
        else
            Snackbar.make(textview, "No internet connection", Snackbar.LENGTH_SHORT).show();
        // This runs after all three outcomes. The window token is null when the field is not
        // attached to a window, hence the guard.
        InputMethodManager inputmethodmanager = (InputMethodManager)browser.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(urlField.getWindowToken() != null)
            inputmethodmanager.hideSoftInputFromWindow(urlField.getWindowToken(), 0);
        urlField.clearFocus();
        // Returning true marks the Go action as handled.
        return true;
    }
}
