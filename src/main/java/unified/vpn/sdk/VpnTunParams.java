/*
 * Mutable description of a tunnel to establish: MTU, DNS servers, routes, interface addresses and
 * an optional configure intent. Values build up through the setters and add methods, and the
 * getters hand back the live lists.
 */
package unified.vpn.sdk;

import android.app.PendingIntent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class VpnTunParams {

    public static class Address {
        @NonNull
        public final InetAddress address;
        public final int prefixLength;

        public Address(@NonNull InetAddress address, int prefixLength) {
            this.address = address;
            this.prefixLength = prefixLength;
        }
    }

    /**
     * Used unless setMtu is called; no range check is made.
     */
    private int mtu = 1500;
    @NonNull
    private final List<String> dnsServers = new ArrayList<>();
    @NonNull
    private final List<Address> routes = new ArrayList<>();
    @NonNull
    private final List<Address> addresses = new ArrayList<>();
    @Nullable
    private PendingIntent configureIntent;

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public int getMtu() {
        return mtu;
    }

    /**
     * No validation or deduplication is done; an entry added twice appears twice.
     */
    public void addDnsServer(@NonNull String dns) {
        dnsServers.add(dns);
    }

    public void addRoute(@NonNull InetAddress address, int prefixLength) {
        routes.add(new Address(address, prefixLength));
    }

    public void addAddress(@NonNull InetAddress address, int prefixLength) {
        addresses.add(new Address(address, prefixLength));
    }

    @NonNull
    public List<String> getDnsServers() {
        // Returns the internal list itself, so changes made through it alter these params.
        return dnsServers;
    }

    @NonNull
    public List<Address> getRoutes() {
        return routes;
    }

    @NonNull
    public List<Address> getAddresses() {
        return addresses;
    }

    @Nullable
    public PendingIntent getConfigureIntent() {
        return configureIntent;
    }

    public void setConfigureIntent(@Nullable PendingIntent configureIntent) {
        this.configureIntent = configureIntent;
    }
}
