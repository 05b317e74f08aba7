/*
 * Launcher screen that loads the app's configuration and then hands off to the first real screen.
 * onCreate reads assets/settings.json into the public static fields below, then lets a
 * settings.json in the app's files directory override whatever keys it carries. Both passes go
 * through loadSettings, which matches each JSON key to the static field of the same name by
 * reflection. It then registers the download notification channel, sets up the VPN SDK when w1 is
 * on, marks an ad as ready in AdHandler, and starts one of three screens before finishing. Other
 * classes read these fields directly, so they hold their defaults until loadSettings has run.
 */
package download.movie.media.app.hd.video.social.browser.AY;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import download.movie.media.app.hd.video.social.browser.AY_Marketing.OneActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.Extra.BonusActivity1;
import unified.vpn.sdk.ClientInfo;
import unified.vpn.sdk.UnifiedSdk;

// Launcher. The app's settings come from assets/settings.json,
// one key per static field below.
public class SplashActivity extends AppCompatActivity {

    /**
     * loadSettings sets these fields by name, so each field name is also its JSON key. Renaming a
     * field silently stops the old key from setting it.
     */
    public static boolean marketingEnabled, bonusEnabled;
    public static boolean customAdEnabled, v1, showCustomAd, adsEnabled, promoEnabled, backAdEnabled, exactAlarmEnabled;
    public static boolean showFireButton, w1;
    public static boolean K0, T0, B0, L0, c1, U0, J0, k1, autoOpenBonusLink, openCustomTab;
    public static boolean showBonus3Ad1, showBonus3Ad2, showBonus3Native, showBonus3Banner;
    public static boolean showBonus4Ad1, showBonus4Ad2, showBonus4Native, showBonus4Banner;
    public static boolean showBonus5Ad1, showBonus5Ad2, showBonus5Native, showBonus5Banner;
    public static boolean showBonus6Option1, showBonus6Option2, showBonus6Native, showBonus6Banner;
    public static boolean showBonus7Option1, showBonus7Option2, showBonus7Native, showBonus7Banner;
    public static boolean showBonus8Option1, showBonus8Option2, showBonus8Native, showBonus8Banner;
    public static boolean showBonus9Option1, showBonus9Option2, showBonus9Native, showBonus9Banner;
    /**
     * The Strings default to empty, so a key missing from both files stays "". Checks such as
     * AdHandler's u0.isEmpty() then treat that setting as unset.
     */
    public static String exitScreenMode = "", r0 = "", y0 = "", x0 = "[]", u0 = "", l1 = "", m1 = "", u1 = "";
    public static String bonusUrl1 = "", bonusUrl2 = "", bonusUrl3 = "", bonusUrl4 = "", bonusUrl5 = "";
    public static String bonusUrl6 = "", bonusUrl7 = "", bonusUrl8 = "", bonusUrl9 = "", bonusUrl10 = "";
    public static String bonus3Link = "", bonus4Link = "", bonus5Link = "";
    public static String bonus6Url = "", bonus7Url = "", bonus8Url = "", bonus9Url = "";
    // VPN backend address, carrier id and country
    public static String x1 = "", y1 = "", z1 = "";
    // web ad page countdown in ms; an ad on every adInterval-th AdHandler.showAdAtInterval
    public static long A0 = 5000;
    /**
     * AdHandler clamps this with Math.max(1, adInterval), so 0 or a negative value shows an ad on
     * every call. With 3, the third, sixth and ninth calls show one.
     */
    public static int adInterval = 3;
    /**
     * loadSettings replaces each of these with a new ArrayList of the JSON array's elements as
     * org.json returns them, so an element may be a String, a Number, a JSONObject and so on.
     */
    public static List T = new ArrayList(), preferenceList = new ArrayList(), dataList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "\\A" delimiter makes Scanner return the whole stream as one token. A missing asset,
        // an empty file, malformed JSON or a value of the wrong type all end in the
        // IllegalStateException below, and the launch fails.
        try (InputStream in = getAssets().open("settings.json")) {
            loadSettings(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            // a run's own settings (e.g. the VPN backend on this machine) go over the shipped ones
            File local = new File(getFilesDir(), "settings.json");
            // The local file is read second, so its keys win. Keys it lacks keep the shipped
            // values, because loadSettings only touches keys that are present.
            if (local.exists()) {
                try (Scanner scanner = new Scanner(local, "UTF-8")) {
                    loadSettings(new JSONObject(scanner.useDelimiter("\\A").next()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("settings.json", e);
        }
        // Notification channels exist from API 26 on. Notifications posted to "downloadServiceID"
        // on those versions need this channel created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("downloadServiceID", "Downloads", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // w1 gates VPN SDK setup, which uses the backend address x1 and the carrier id y1.
        if (w1) {
            UnifiedSdk.getInstance(ClientInfo.newBuilder().addUrl(x1).carrierId(y1).build());
        }
        // Without this, AdHandler.showAdOnce skips straight to its callback. With it, the first ad
        // that is due can open the web ad page, if u0 is set.
        AdHandler.prepareAd();
        // marketingEnabled takes priority over bonusEnabled. With both off, the app goes to
        // MainActivity.
        Class<?> next = marketingEnabled ? OneActivity.class : bonusEnabled ? BonusActivity1.class : MainActivity.class;
        startActivity(new Intent(this, next));
        // Finishing here keeps the back key on the next screen from returning to the launcher.
        finish();
    }

    // Sets each public static field from the settings key of the same name.
    public static void loadSettings(JSONObject settings) throws Exception {
        // getDeclaredFields lists only this class's own fields, including the non-public ones that
        // the check below skips.
        for (Field field : SplashActivity.class.getDeclaredFields()) {
            String name = field.getName();
            // A field that is not public static, or whose key is absent, keeps its current value.
            if (!Modifier.isStatic(field.getModifiers()) || !Modifier.isPublic(field.getModifiers()) || !settings.has(name)) {
                continue;
            }
            Class<?> type = field.getType();
            // Each getter throws a JSONException if the value cannot be converted to the field's
            // type, and onCreate turns that into a startup failure.
            if (type == boolean.class) {
                field.setBoolean(null, settings.getBoolean(name));
            } else if (type == long.class) {
                field.setLong(null, settings.getLong(name));
            } else if (type == int.class) {
                field.setInt(null, settings.getInt(name));
            } else if (type == List.class) {
                JSONArray array = settings.getJSONArray(name);
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.get(i));
                }
                field.set(null, list);
            } else {
                // Every other field type lands here. getString coerces numbers and booleans to
                // text, so a value of 5 in the JSON becomes "5".
                field.set(null, settings.getString(name));
            }
        }
    }
}
