/*
 * Collects device attributes into a string map: device id, platform type, device name, cellular
 * MNC and MCC, the default locale's country and language, and the time zone. The device id comes
 * from a DeviceIDProvider and is given a prefix. It is then either left readable or
 * Base64-encoded. A non-empty id passed in by the caller overrides the stored one and is written
 * back to the provider.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class DeviceInfo {

    public static final String DEVICE_ID = "device_id";
    public static final String ANDROID = "android";
    private static final String DEVICE_NAME = "device_name";
    private static final String DEVICE_TYPE = "device_type";
    private static final String MNC = "mnc";
    private static final String MCC = "mcc";
    private static final String COUNTRY = "country";
    private static final String LOCALE = "locale";
    private static final String TIME_ZONE = "tz";

    @NonNull
    private final Context context;
    @NonNull
    private final DeviceIDProvider storage;

    /**
     * In raw mode, an id that already starts with the prefix is returned unchanged; otherwise it
     * becomes "prefix_id", so prefix "p" and id "abc" give "p_abc". In non-raw mode the prefix is
     * always added, even if already present, and the UTF-8 bytes are Base64-encoded with no
     * padding or line breaks.
     */
    private @NonNull String wrapDeviceId(@NonNull String prefix, @NonNull String deviceId, boolean raw) {
        if (raw) {
            if (deviceId.startsWith(prefix)) {
                return deviceId;
            }
            return String.format(Locale.US, "%s_%s", prefix, deviceId);
        }
        return Base64.encodeToString(String.format(Locale.US, "%s_%s", prefix, deviceId).getBytes(
                        Charset.forName("UTF-8")),
                Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private DeviceInfo(@NonNull Context context,
                       @NonNull DeviceIDProvider storage) {
        this.context = context;
        this.storage = storage;
    }

    @NonNull
    public static DeviceInfo from(@NonNull Context context,
                                  @NonNull DeviceIDProvider storage) {
        return new DeviceInfo(context, storage);
    }

    @NonNull
    public Map<String, String> asMap(@Nullable String connectionDeviceId, @NonNull String prefix, boolean raw) {
        Map<String, String> map = new HashMap<>();

        final String storageDeviceId = getDeviceId(prefix, raw);
        final String deviceId;
        // A caller-supplied id wins and replaces the stored id. It goes into the map as given,
        // with no prefix or encoding.
        if (!TextUtils.isEmpty(connectionDeviceId)) {
            storage.update(connectionDeviceId);
            deviceId = connectionDeviceId;
        } else {
            deviceId = storageDeviceId;
        }

        MapExtensions.putNotNull(map, DEVICE_ID, deviceId);
        MapExtensions.putNotNull(map, DEVICE_TYPE, ANDROID);
        MapExtensions.putNotNull(map, DEVICE_NAME, PartnerAndroidExtensions.getDeviceName());
        MapExtensions.putNotNull(map, MNC, PartnerAndroidExtensions.getCellularMnc(context));
        MapExtensions.putNotNull(map, MCC, PartnerAndroidExtensions.getCellularMcc(context));
        // Country and language are read from the JVM default locale at call time.
        MapExtensions.putNotNull(map, COUNTRY, Locale.getDefault().getCountry());
        MapExtensions.putNotNull(map, LOCALE, Locale.getDefault().getLanguage());
        MapExtensions.putNotNull(map, TIME_ZONE, PartnerAndroidExtensions.getTimeZone());
        return map;
    }

    @NonNull
    public String getDeviceId(@NonNull String prefix, boolean raw) {
        return wrapDeviceId(prefix, storage.provide(), raw);
    }
}
