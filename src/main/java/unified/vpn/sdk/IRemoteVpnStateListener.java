/*
 * Delivers VPN state changes and errors from a service process back to a listener;
 * IVpnControlService.listenVpnState and removeVpnStateListener take these listeners. The Proxy
 * writes a presence flag and the VpnState or ExceptionContainer under its own transaction code.
 * The Stub's onTransact switches on that code, rebuilds the object through its CREATOR and calls
 * the matching method on the implementing subclass. Both sides depend on the two codes and the
 * field order staying in step.
 */
package unified.vpn.sdk;

public interface IRemoteVpnStateListener extends android.os.IInterface {
    void vpnStateChanged(VpnState state) throws android.os.RemoteException;
    void vpnError(ExceptionContainer e) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IRemoteVpnStateListener {
        private static final java.lang.String DESCRIPTOR = "unified.vpn.sdk.IRemoteVpnStateListener";
        /**
         * Codes are positional: vpnStateChanged is FIRST_CALL_TRANSACTION + 0 and vpnError + 1,
         * that is 1 and 2; swapping them on one side only would hand a parcel to the wrong reader.
         */
        static final int TRANSACTION_vpnStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_vpnError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local implementation when queryLocalInterface finds
         * one, and otherwise a new Proxy around the remote binder.
         */
        public static IRemoteVpnStateListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteVpnStateListener))) {
                return ((IRemoteVpnStateListener) iin);
            }
            return new IRemoteVpnStateListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only application call codes carry an interface token; INTERFACE_TRANSACTION and the
            // framework's other codes fall outside this range and are not checked.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_vpnStateChanged: {
                    // A null state on the sending side was written as 0, so vpnStateChanged can
                    // receive null.
                    VpnState _arg0 = ((0 != data.readInt()) ? VpnState.CREATOR.createFromParcel(data) : null);
                    this.vpnStateChanged(_arg0);
                    // The reply is marked exception-free only after the listener returns normally;
                    // this header is what readException on the Proxy side consumes.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_vpnError: {
                    ExceptionContainer _arg0 = ((0 != data.readInt()) ? ExceptionContainer.CREATOR.createFromParcel(data) : null);
                    this.vpnError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not handled here go to Binder.onTransact, which serves the framework's
                    // own transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteVpnStateListener {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void vpnStateChanged(VpnState state) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((state) != null) {
                        _data.writeInt(1);
                        state.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_vpnStateChanged, _data, _reply, 0);
                    // Rethrows, on the caller's thread, an exception the receiver recorded in the
                    // reply; a clean header lets the call return.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void vpnError(ExceptionContainer e) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((e) != null) {
                        _data.writeInt(1);
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_vpnError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
