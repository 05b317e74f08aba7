/*
 * Base for tracking events. It pairs a fixed event name with a Bundle of tracking values, which
 * stays empty unless a subclass overrides getTrackingBundle. Subclasses use putString to add only
 * values that carry text.
 */
package unified.vpn.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class EventBase {

    @NonNull
    private final String eventName;

    protected EventBase(@NonNull String eventName) {
        this.eventName = eventName;
    }

    @NonNull
    public String getEventName() {
        return eventName;
    }

    @NonNull
    public Bundle getTrackingBundle() {
        // A new Bundle is returned on each call, so callers may change it freely.
        return new Bundle();
    }

    protected void putString(@NonNull Bundle bundle, @NonNull String key, @Nullable String value) {
        // TextUtils.isEmpty is true for both null and "", so neither of them adds the key.
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }
}
