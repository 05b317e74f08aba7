/*
 * Carries ten tun and routing calls over Android Binder. A caller turns an IBinder into this
 * interface with Stub.asInterface: in the same process it gets the local Stub subclass directly,
 * and otherwise it gets a Proxy that packs each call's arguments into a Parcel and sends them
 * under a transaction code. On the serving side, Stub.onTransact checks the interface token,
 * unpacks the arguments in the same order, calls the abstract method on the implementation and
 * writes an exception marker and any result into the reply. Both sides must agree on the
 * descriptor, the codes and the argument order.
 */
package unified.vpn.sdk;

public interface IOpenVpnServiceDelegate extends android.os.IInterface {
    /**
     * Returns a tun descriptor or null; on the wire, null is sent as a single leading int 0.
     */
    android.os.ParcelFileDescriptor openTun() throws android.os.RemoteException;
    /**
     * The descriptor travels as a nullable Parcelable, and the boolean comes back as int 1 or 0.
     */
    boolean protect(android.os.ParcelFileDescriptor fd) throws android.os.RemoteException;
    void addDNS(String dns) throws android.os.RemoteException;
    /**
     * All four strings travel in declared order, so Stub and Proxy must read and write them in
     * that same order.
     */
    void addRoute(String dest, String mask, String gateway, String device) throws android.os.RemoteException;
    void addRoutev6(String network, String device) throws android.os.RemoteException;
    void setDomain(String domain) throws android.os.RemoteException;
    /**
     * The mtu crosses as an int between the string arguments and is read back in the same slot.
     */
    void setLocalIP(String local, String netmask, int mtu, String mode) throws android.os.RemoteException;
    void setLocalIPv6(String ipv6addr) throws android.os.RemoteException;
    String getTunReopenStatus() throws android.os.RemoteException;
    /**
     * Takes no arguments and returns nothing, but the reply still carries an exception marker.
     */
    void processDied() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IOpenVpnServiceDelegate {
        /**
         * Interface token that every Proxy call writes and onTransact checks; both peers must use
         * the same string.
         */
        private static final java.lang.String DESCRIPTOR = "unified.vpn.sdk.IOpenVpnServiceDelegate";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in method order; a peer using different
         * numbers would invoke the wrong method.
         */
        static final int TRANSACTION_openTun = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_protect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_addDNS = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_addRoute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_addRoutev6 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setDomain = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setLocalIP = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setLocalIPv6 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getTunReopenStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_processDied = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it and
            // same-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVpnServiceDelegate asInterface(android.os.IBinder obj) {
            // A null binder yields a null interface rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The local object is returned only if it really implements this interface; otherwise
            // calls go through a Proxy even within the process.
            if (((iin != null) && (iin instanceof IOpenVpnServiceDelegate))) {
                return ((IOpenVpnServiceDelegate) iin);
            }
            // For a remote or foreign binder, wraps it so that each call becomes a Parcel
            // transaction.
            return new IOpenVpnServiceDelegate.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Runs for calls from another process on a Binder thread; in-process callers reach the
         * methods directly through asInterface.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only codes in the user range carry an interface token, so system codes such as
            // INTERFACE_TRANSACTION skip the check; a mismatched token makes enforceInterface
            // throw.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers descriptor queries with the interface name so that peers can
                    // identify this binder.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_openTun: {
                    android.os.ParcelFileDescriptor _result = this.openTun();
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before reading any value.
                    reply.writeNoException();
                    // A leading 1 or 0 tells Proxy whether a descriptor follows, so a null result
                    // is sent as just 0.
                    if ((_result) != null) {
                        reply.writeInt(1);
                        // With PARCELABLE_WRITE_RETURN_VALUE, the ParcelFileDescriptor closes its
                        // local copy after writing, which leaves the caller as owner.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_protect: {
                    // Mirrors Proxy.protect: int 0 means null, and any other value means a
                    // descriptor follows.
                    android.os.ParcelFileDescriptor _arg0 = ((0 != data.readInt()) ? android.os.ParcelFileDescriptor.CREATOR.createFromParcel(data) : null);
                    boolean _result = this.protect(_arg0);
                    reply.writeNoException();
                    // Booleans travel as int 1 for true and 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_addDNS: {
                    String _arg0 = data.readString();
                    this.addDNS(_arg0);
                    // Void methods still write the no-exception marker, because Proxy always calls
                    // readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addRoute: {
                    // Reads dest, mask, gateway and device in the order Proxy wrote them.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.addRoute(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addRoutev6: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.addRoutev6(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDomain: {
                    String _arg0 = data.readString();
                    this.setDomain(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLocalIP: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // The mtu is read as an int in the third slot, matching Proxy.setLocalIP.
                    int _arg2 = data.readInt();
                    String _arg3 = data.readString();
                    this.setLocalIP(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLocalIPv6: {
                    String _arg0 = data.readString();
                    this.setLocalIPv6(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTunReopenStatus: {
                    String _result = this.getTunReopenStatus();
                    reply.writeNoException();
                    // The string may be null; writeString and readString carry nulls through.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_processDied: {
                    this.processDied();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IOpenVpnServiceDelegate {
            /**
             * The remote binder that every call is sent through; asBinder returns it unchanged.
             */
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public android.os.ParcelFileDescriptor openTun() throws android.os.RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.ParcelFileDescriptor _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_openTun, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // result is read.
                    _reply.readException();
                    // The result is null unless the leading int is non-zero, matching Stub's 1/0
                    // marker.
                    _result = ((0 != _reply.readInt()) ? android.os.ParcelFileDescriptor.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    // Recycled parcels go back to the pool and must not be touched after this
                    // point.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean protect(android.os.ParcelFileDescriptor fd) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The marker int comes before the descriptor so that Stub can tell null from a
                    // value.
                    if ((fd) != null) {
                        _data.writeInt(1);
                        // Flags 0 keeps the caller's descriptor open after it is written.
                        fd.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_protect, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int reads as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void addDNS(String dns) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dns);
                    mRemote.transact(Stub.TRANSACTION_addDNS, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addRoute(String dest, String mask, String gateway, String device) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order Stub reads them; any mismatch shifts every later
                    // argument.
                    _data.writeString(dest);
                    _data.writeString(mask);
                    _data.writeString(gateway);
                    _data.writeString(device);
                    mRemote.transact(Stub.TRANSACTION_addRoute, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addRoutev6(String network, String device) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(network);
                    _data.writeString(device);
                    mRemote.transact(Stub.TRANSACTION_addRoutev6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDomain(String domain) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(domain);
                    mRemote.transact(Stub.TRANSACTION_setDomain, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLocalIP(String local, String netmask, int mtu, String mode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(local);
                    _data.writeString(netmask);
                    // This int between strings must stay in this slot, because Stub reads it third
                    // with readInt.
                    _data.writeInt(mtu);
                    _data.writeString(mode);
                    mRemote.transact(Stub.TRANSACTION_setLocalIP, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLocalIPv6(String ipv6addr) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ipv6addr);
                    mRemote.transact(Stub.TRANSACTION_setLocalIPv6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTunReopenStatus() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTunReopenStatus, _data, _reply, 0);
                    _reply.readException();
                    // May be null when the remote side returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void processDied() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Even with no arguments or result, the call blocks until the reply arrives
                    // and surfaces any remote exception.
                    mRemote.transact(Stub.TRANSACTION_processDied, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
