/*
 * Shows the preferences from R.xml.settings_preferences and copies two list preferences into
 * static fields of FragmentBrowser. "HomePageKey" goes into homePageUrl, and "downloadLimitKey",
 * parsed as an int, goes into downloadLimit. On creation, each top-level ListPreference has its
 * stored value passed through updatePreferenceSummary, which also sets the summary to the chosen
 * entry's label. Later changes arrive through onSharedPreferenceChanged, which is registered in
 * onCreatePreferences and unregistered in onDestroy.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import download.movie.media.app.hd.video.social.browser.R;

public class FragmentSettings extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_preferences, rootKey);
        PreferenceManager preferenceManager = getPreferenceScreen().getPreferenceManager();
        SharedPreferences sharedPreferences = preferenceManager != null ? preferenceManager.getSharedPreferences() : null;
        PreferenceScreen prefScreen = getPreferenceScreen();
        int count = (prefScreen).getPreferenceCount();

        // Only the screen's direct children are visited, so a ListPreference nested inside a
        // category is not handled by this loop.
        for( int i=0; i<count; ++i){
            Preference p = prefScreen.getPreference(i);
            if( p instanceof ListPreference) {
                // A key with no stored value yields "".
                String value = sharedPreferences.getString( p.getKey(), "");
                updatePreferenceSummary(p, value);
            }
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        PreferenceManager preferenceManager = getPreferenceScreen().getPreferenceManager();
        SharedPreferences sharedPreferences = preferenceManager != null ? preferenceManager.getSharedPreferences() : null;
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    public static void updatePreferenceSummary(Preference p, String value){
        if(p instanceof ListPreference) {
            ListPreference listPref = (ListPreference) p;
            if (listPref.getKey().equals("HomePageKey")) {

                FragmentBrowser.homePageUrl = value;

            } else if (listPref.getKey().equals("downloadLimitKey")) {
                FragmentBrowser.downloadLimit = Integer.parseInt(value);
            }
            // findIndexOfValue returns -1 for a value not in the entry values, which leaves the
            // summary as it was. If "5" sits at index 2 of the entry values, then entries[2]
            // becomes the summary.
            int selectedPosition = listPref.findIndexOfValue(value);
            if (selectedPosition >= 0) {
                listPref.setSummary(listPref.getEntries()[selectedPosition]);
            }
        }
    }


    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
        // findPreference returns null for keys not on this screen, and those changes are ignored.
        Preference p = findPreference(key);
        if (p!=null){
            if (p instanceof ListPreference){
                String prefKey = p.getKey();
                String value = sharedPreferences.getString(prefKey, "");
                // The same static field is assigned again inside updatePreferenceSummary just
                // below.
                if (prefKey.equals("HomePageKey")) {
                    FragmentBrowser.homePageUrl = value;
                }
                else if (prefKey.equals("downloadLimitKey")){
                    FragmentBrowser.downloadLimit = Integer.parseInt(value);
                }
                updatePreferenceSummary(p, value);
            }
        }
    }
}
