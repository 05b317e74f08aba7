/*
 * Delivers transmitted and received byte counts across processes over Binder. asInterface returns
 * the in-process Stub or a Proxy; the Proxy parcels both longs under one transaction code, and
 * Stub.onTransact reads them back and calls onTrafficUpdate on the implementation.
 */
package unified.vpn.sdk;

public interface IRemoteTrafficListener extends android.os.IInterface {
    void onTrafficUpdate(long bytesTx, long bytesRx) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IRemoteTrafficListener {
        private static final java.lang.String DESCRIPTOR = "unified.vpn.sdk.IRemoteTrafficListener";
        /**
         * The sole transaction code; a peer with a different offset would not reach
         * onTrafficUpdate.
         */
        static final int TRANSACTION_onTrafficUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteTrafficListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the implementation itself, so updates skip parceling.
            if (((iin != null) && (iin instanceof IRemoteTrafficListener))) {
                return ((IRemoteTrafficListener) iin);
            }
            return new IRemoteTrafficListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                // A wrong interface token makes enforceInterface throw before any argument is
                // read.
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onTrafficUpdate: {
                    // Reads bytesTx and then bytesRx, the order Proxy writes them; swapping either
                    // side swaps the counts, so 100 sent and 200 received would arrive as 200 and
                    // 100.
                    long _arg0 = data.readLong();
                    long _arg1 = data.readLong();
                    this.onTrafficUpdate(_arg0, _arg1);
                    // The no-exception marker lets Proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteTrafficListener {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onTrafficUpdate(long bytesTx, long bytesRx) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(bytesTx);
                    _data.writeLong(bytesRx);
                    // Flags 0 waits for the reply, so each update blocks until the listener has
                    // handled it.
                    mRemote.transact(Stub.TRANSACTION_onTrafficUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    // Both parcels go back to the pool in finally, also when transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
