/*
 * Parcelable set of everything a transport needs to start or update a connection: app policy,
 * optional tunnel params, config text, timeout, custom and tracking bundles, connection attempt
 * id, domain map, certificate, login and first server address. Instances come from the public
 * constructor, which keeps every reference as given, or from CREATOR through the parcel
 * constructor. writeToParcel and the parcel constructor must list the fields in the same order.
 */
package unified.vpn.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class VpnServiceCredentials implements Parcelable {
    @NonNull
    public final AppPolicy appPolicy;
    @Nullable
    public final VpnParams vpnParams;
    @NonNull
    public final String config;
    public final int connectionTimeout;
    @NonNull
    public final Bundle customParams;
    @NonNull
    public final ConnectionAttemptId connectionAttemptId;
    @NonNull
    public final Bundle trackingData;
    /**
     * Private behind getDomainMap, which returns this same map, so changes made through it show in
     * the credentials.
     */
    @NonNull
    private final Map<String, String> domainMap;
    @NonNull
    public final String pkiCert;
    @NonNull
    public final String reason;
    @NonNull
    public final String userName;
    @NonNull
    public final String password;
    @NonNull
    public final String firstServerIp;

    /**
     * No copies are made: the bundles and map passed in are the ones later parcelled and returned.
     */
    public VpnServiceCredentials(@NonNull AppPolicy appPolicy, @Nullable VpnParams vpnParams, @NonNull String config,
                                 int connectionTimeout, @NonNull Bundle customParams,
                                 @NonNull ConnectionAttemptId connectionAttemptId, @NonNull Bundle trackingData,
                                 @NonNull Map<String, String> domainMap, @NonNull String pkiCert, @NonNull String reason,
                                 @NonNull String userName, @NonNull String password, @NonNull String firstServerIp) {
        this.appPolicy = appPolicy;
        this.vpnParams = vpnParams;
        this.config = config;
        this.connectionTimeout = connectionTimeout;
        this.customParams = customParams;
        this.connectionAttemptId = connectionAttemptId;
        this.trackingData = trackingData;
        this.domainMap = domainMap;
        this.pkiCert = pkiCert;
        this.reason = reason;
        this.userName = userName;
        this.password = password;
        this.firstServerIp = firstServerIp;
    }

    /**
     * readMap fills a raw Map, which is why the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    protected VpnServiceCredentials(@NonNull Parcel in) {
        // One class loader serves every nested Parcelable and Bundle read below.
        ClassLoader loader = VpnServiceCredentials.class.getClassLoader();
        appPolicy = in.readParcelable(loader);
        // A null vpnParams is written as a null Parcelable and reads back as null.
        vpnParams = in.readParcelable(loader);
        config = in.readString();
        connectionTimeout = in.readInt();
        customParams = in.readBundle(loader);
        connectionAttemptId = in.readParcelable(loader);
        trackingData = in.readBundle(loader);
        // A fresh HashMap is filled, so the unparcelled object never shares the sender's map
        // instance.
        domainMap = new HashMap<>();
        in.readMap(domainMap, loader);
        pkiCert = in.readString();
        reason = in.readString();
        userName = in.readString();
        password = in.readString();
        firstServerIp = in.readString();
    }

    @NonNull
    public Bundle getTrackingData() {
        return trackingData;
    }

    @NonNull
    public Map<String, String> getDomainMap() {
        return domainMap;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This is the read order of the parcel constructor; adding or moving a field on one side
        // only shifts every later read.
        dest.writeParcelable(appPolicy, flags);
        dest.writeParcelable(vpnParams, flags);
        dest.writeString(config);
        dest.writeInt(connectionTimeout);
        dest.writeBundle(customParams);
        dest.writeParcelable(connectionAttemptId, flags);
        dest.writeBundle(trackingData);
        dest.writeMap(domainMap);
        dest.writeString(pkiCert);
        dest.writeString(reason);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(firstServerIp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only reason, timeout, attempt id and first server IP; config, certificate and
        // login fields are left out.
        return "VpnServiceCredentials{reason='" + reason + "', connectionTimeout=" + connectionTimeout
                + ", connectionAttemptId=" + connectionAttemptId + ", firstServerIp='" + firstServerIp + "'}";
    }

    /**
     * Rebuilds through the protected parcel constructor.
     */
    public static final Creator<VpnServiceCredentials> CREATOR = new Creator<VpnServiceCredentials>() {
        @Override
        public VpnServiceCredentials createFromParcel(@NonNull Parcel in) {
            return new VpnServiceCredentials(in);
        }

        @Override
        public VpnServiceCredentials[] newArray(int size) {
            return new VpnServiceCredentials[size];
        }
    };
}
