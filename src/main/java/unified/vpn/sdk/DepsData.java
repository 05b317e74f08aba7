/*
 * Holds optional class specifications for pluggable dependencies: key-value storage, logger,
 * notification delegate, HTTP client configurer and URL rotator factory. Gson fills them from JSON
 * under the serialized names. A field is null when its key is missing, and the getters return each
 * field exactly as it is.
 */
package unified.vpn.sdk;

import androidx.annotation.Nullable;

import com.anchorfree.toolkit.clz.ClassSpec;
import com.google.gson.annotations.SerializedName;

class DepsData {

    public DepsData() {
    }

    @SerializedName("keyValueStorage")
    @Nullable
    ClassSpec<KeyValueStorage> keyValueStorageClassSpec;


    @SerializedName("logger")
    @Nullable
    ClassSpec<UnifiedLogDelegate> loggerClassSpec;

    @SerializedName("notificationDelegate")
    @Nullable
    ClassSpec<NotificationDelegate> notificationDelegate;

    @SerializedName("okHttpConfigurer")
    @Nullable
    ClassSpec<HttpClientConfigurer> okHttpConfigurer;

    /**
     * The JSON key is "urlRotator", but the spec it holds is for a UrlRotatorFactory, not a
     * rotator.
     */
    @SerializedName("urlRotator")
    @Nullable
    ClassSpec<UrlRotatorFactory> rotatorFactoryClassSpec;

    @Nullable
    public ClassSpec<KeyValueStorage> getKeyValueStorageClassSpec() {
        return keyValueStorageClassSpec;
    }

    @Nullable
    public ClassSpec<UnifiedLogDelegate> getLoggerClassSpec() {
        return loggerClassSpec;
    }

    @Nullable
    public ClassSpec<NotificationDelegate> getNotificationDelegate() {
        return notificationDelegate;
    }

    @Nullable
    public ClassSpec<HttpClientConfigurer> getOkHttpConfigurer() {
        return okHttpConfigurer;
    }

    @Nullable
    public ClassSpec<UrlRotatorFactory> getRotatorFactoryClassSpec() {
        return rotatorFactoryClassSpec;
    }
}
