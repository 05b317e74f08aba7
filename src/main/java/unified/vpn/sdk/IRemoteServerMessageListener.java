/*
 * Delivers server message strings across processes over Binder. asInterface hands back the local
 * Stub when in-process, or otherwise a Proxy that parcels each call; Stub.onTransact unpacks the
 * call and invokes onServerMessage on the implementation. It follows the same token, code and
 * reply-marker scheme as IOpenVpnServiceDelegate.
 */
package unified.vpn.sdk;

public interface IRemoteServerMessageListener extends android.os.IInterface {
    void onServerMessage(String message) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IRemoteServerMessageListener {
        private static final java.lang.String DESCRIPTOR = "unified.vpn.sdk.IRemoteServerMessageListener";
        /**
         * The only call code; both peers must use the same offset from FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onServerMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteServerMessageListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In-process binders that implement this interface are used directly, with no
            // parceling.
            if (((iin != null) && (iin instanceof IRemoteServerMessageListener))) {
                return ((IRemoteServerMessageListener) iin);
            }
            return new IRemoteServerMessageListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                // Codes in the user range must carry the matching token, or enforceInterface
                // throws.
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onServerMessage: {
                    // The message may be null, since writeString and readString pass nulls
                    // through.
                    String _arg0 = data.readString();
                    this.onServerMessage(_arg0);
                    // Written even though nothing is returned, so that Proxy's readException has a
                    // marker to read.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteServerMessageListener {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onServerMessage(String message) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    // Flags 0 makes the call block until the listener's method returns.
                    mRemote.transact(Stub.TRANSACTION_onServerMessage, _data, _reply, 0);
                    // Rethrows an exception reported by the remote listener.
                    _reply.readException();
                } finally {
                    // Parcels are recycled in finally, even when the transaction fails.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
