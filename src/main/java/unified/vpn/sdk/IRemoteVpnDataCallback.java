/*
 * Carries one Bundle-valued call, onVpnCall, between processes over Binder; IVpnControlService
 * receives these callbacks through listenVpnCallback and removeVpnCallback. The Stub is the
 * receiving side: an implementation extends it, and onTransact unpacks each parcel and calls
 * onVpnCall. The Proxy is the sending side: it writes the same fields in the same order and blocks
 * until the receiver replies. asInterface chooses between them, returning the local object when
 * caller and implementation share a process.
 */
package unified.vpn.sdk;

public interface IRemoteVpnDataCallback extends android.os.IInterface {
    void onVpnCall(android.os.Bundle params) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IRemoteVpnDataCallback {
        /**
         * Written as the interface token by the Proxy and checked by enforceInterface in
         * onTransact, so both sides need the identical string or the call is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "unified.vpn.sdk.IRemoteVpnDataCallback";
        static final int TRANSACTION_onVpnCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object in its own process, so no parceling happens there.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteVpnDataCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteVpnDataCallback))) {
                return ((IRemoteVpnDataCallback) iin);
            }
            return new IRemoteVpnDataCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onVpnCall: {
                    // A leading int says whether a Bundle follows: 0 gives null, any other value
                    // reads the Bundle, matching the 1 the Proxy writes.
                    android.os.Bundle _arg0 = ((0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    this.onVpnCall(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteVpnDataCallback {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onVpnCall(android.os.Bundle params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((params) != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous, so the caller waits for onVpnCall to
                    // return; the finally block recycles both parcels even if transact throws.
                    mRemote.transact(Stub.TRANSACTION_onVpnCall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
