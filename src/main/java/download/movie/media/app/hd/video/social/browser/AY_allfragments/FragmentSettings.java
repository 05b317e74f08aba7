package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.SharedPreferences;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

public class FragmentSettings extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void l0() {
        k0();
        PreferenceManager preferenceManager = getPreferenceScreen().r;
        SharedPreferences sharedPreferences = preferenceManager != null ? preferenceManager.b() : null;
        PreferenceScreen prefScreen = getPreferenceScreen();
        int count = (prefScreen).Z.size();

        for( int i=0; i<count; ++i){
            Preference p = prefScreen.Y(i);
            if( p instanceof ListPreference) {
                String value = sharedPreferences.getString( p.A, "");
                updatePreferenceSummary(p, value);
            }
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        PreferenceManager preferenceManager = getPreferenceScreen().r;
        SharedPreferences sharedPreferences = preferenceManager != null ? preferenceManager.b() : null;
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    public static void updatePreferenceSummary(Preference p, String value){
        if(p instanceof ListPreference) {
            ListPreference listPref = (ListPreference) p;
            if (listPref.A.equals("HomePageKey")) {

                FragmentBrowser.homePageUrl = value;

            } else if (listPref.A.equals("downloadLimitKey")) {
                FragmentBrowser.downloadLimit = Integer.parseInt(value);
            }
            int selectedPosition = listPref.W(value);
            if (selectedPosition >= 0) {
                listPref.Y(listPref.f0[selectedPosition]);
            }
        }
    }


    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
        Preference p = e(key);
        if (p!=null){
            if (p instanceof ListPreference){
                String s = p.A;
                String value = sharedPreferences.getString(s, "");
                if (s.equals("HomePageKey")) {
                    FragmentBrowser.homePageUrl = value;
                }
                else if (s.equals("downloadLimitKey")){
                    FragmentBrowser.downloadLimit = Integer.parseInt(value);
                }
                updatePreferenceSummary(p, value);
            }
        }
    }
}
