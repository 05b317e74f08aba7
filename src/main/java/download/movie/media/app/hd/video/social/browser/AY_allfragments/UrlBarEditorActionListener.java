/*
 * Handles the Go action of the browser's url field. If a network is connected and the trimmed text
 * is not empty, the text is passed through FragmentBrowser.toSearchOrUrl and loaded into the
 * shared current web view, and the home layout is swapped for the web view container. Empty text
 * gives a toast; no connection gives a snackbar on the field. After any of these branches the
 * keyboard is hidden, the field loses focus and the action counts as handled.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

class UrlBarEditorActionListener
    implements TextView.OnEditorActionListener {

    public final FragmentBrowser browser;

    public UrlBarEditorActionListener(FragmentBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId,
        KeyEvent keyevent) {
        // Returning false for any other action id leaves the event to the default TextView
        // handling and skips the keyboard hiding below.
        if (actionId != EditorInfo.IME_ACTION_GO)
        {
            return false;
        }

        ConnectivityManager connmgr = (ConnectivityManager) browser.hostActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connmgr.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when no network is active. Both that case and a
        // network that is not connected fall to the snackbar branch.
        if (networkInfo != null && networkInfo.isConnected())
        {
            // The text is trimmed before the check, so input made only of spaces counts as empty.
            if (TextUtils.isEmpty(browser.urlEditText.getText().toString().trim()))
            {
                Toast.makeText(browser.hostActivity, "please put the  URL first", Toast.LENGTH_SHORT).show();
            } else
            {
                FragmentBrowser.currentWebView.loadUrl(FragmentBrowser.toSearchOrUrl(browser, browser.urlEditText.getText().toString().trim()));
                if (!browser.webViewContainer.isShown())
                    browser.webViewContainer.setVisibility(View.VISIBLE);
                // The action bar is shown and focus moved to the web view only when the home
                // layout was still visible, that is, when leaving the home screen.
                if (browser.homeLayout.isShown())
                {
                    browser.homeLayout.setVisibility(View.GONE);
                    ((AppCompatActivity)browser.requireActivity()).getSupportActionBar().show();
                    ((AppCompatActivity)browser.requireActivity()).getSupportActionBar().setShowHideAnimationEnabled(false);
                    FragmentBrowser.currentWebView.requestFocus();
                }
            }
        } else
        {
            Snackbar.make(textView, "No internet connection", Snackbar.LENGTH_SHORT).show();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) browser.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is null when the field is not attached to a window; the check skips
        // hiding the keyboard in that case.
        if (browser.urlEditText.getWindowToken() != null)
            inputMethodManager.hideSoftInputFromWindow(browser.urlEditText.getWindowToken(), 0);
        browser.urlEditText.clearFocus();
        // True marks the Go action as consumed in every branch, including the toast and snackbar
        // ones.
        return true;
    }
}
