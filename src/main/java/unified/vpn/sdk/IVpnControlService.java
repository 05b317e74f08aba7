/*
 * Defines the cross-process control contract for a VPN service: thirty-one blocking calls, each
 * packed by the Proxy into a Parcel, tagged with a positional transaction code and unpacked by the
 * Stub's onTransact into a call on the implementing subclass. A client gets an instance through
 * asInterface on the binder it holds. It then passes listener and callback binders
 * (IRemoteVpnStateListener, IRemoteTrafficListener, IRemoteServerMessageListener,
 * IRemoteVpnDataCallback) so the service side can call back the other way. Every argument and
 * result crosses in a fixed order shared by both sides, with nullable parcelables prefixed by a 0
 * or 1 flag.
 */
package unified.vpn.sdk;

/**
 * Each method declares RemoteException because, through the Proxy, it is a synchronous transaction
 * that fails if the remote process dies or the transport breaks; an implementation reached locally
 * through asInterface is called directly and never parcels.
 */
public interface IVpnControlService extends android.os.IInterface {
    int getSessionScannedConnectionsCount() throws android.os.RemoteException;
    void restart(String virtualLocation, String reason, AppPolicy appPolicy, android.os.Bundle extra, IRemoteCompletableCallback callback) throws android.os.RemoteException;
    void start(String virtualLocation, String reason, AppPolicy appPolicy, android.os.Bundle extra, IRemoteCompletableCallback callback) throws android.os.RemoteException;
    void update(NotificationData connectingNotification) throws android.os.RemoteException;
    void stop(String reason, IRemoteCompletableCallback callback) throws android.os.RemoteException;
    ConnectionStatus getConnectionStatus() throws android.os.RemoteException;
    VpnServiceCredentials getLastStartCredentials() throws android.os.RemoteException;
    String getLogDump() throws android.os.RemoteException;
    VpnState getState() throws android.os.RemoteException;
    long getStartVpnTimestamp() throws android.os.RemoteException;
    TrafficStats getTrafficStats() throws android.os.RemoteException;
    void requestVpnPermission(IRemoteCompletableCallback callback) throws android.os.RemoteException;
    /**
     * Listener and callback registrations come in listen and remove pairs; each argument is a
     * binder-backed object, so the service side gets something it can call back into the client's
     * process.
     */
    void listenVpnState(IRemoteVpnStateListener listener) throws android.os.RemoteException;
    void removeVpnStateListener(IRemoteVpnStateListener listener) throws android.os.RemoteException;
    void listenTraffic(IRemoteTrafficListener listener) throws android.os.RemoteException;
    void removeTrafficListener(IRemoteTrafficListener listener) throws android.os.RemoteException;
    void listenMessages(IRemoteServerMessageListener listener) throws android.os.RemoteException;
    void removeMessageListener(IRemoteServerMessageListener listener) throws android.os.RemoteException;
    void listenVpnCallback(IRemoteVpnDataCallback callback) throws android.os.RemoteException;
    void removeVpnCallback(IRemoteVpnDataCallback callback) throws android.os.RemoteException;
    void performReconnection() throws android.os.RemoteException;
    /**
     * The socket crosses as a ParcelFileDescriptor, which Binder duplicates into the receiving
     * process; the boolean result travels back as an int.
     */
    boolean bypassSocket(android.os.ParcelFileDescriptor fd) throws android.os.RemoteException;
    void performStartVpnAlwaysOn() throws android.os.RemoteException;
    int getScannedConnectionsCount(String fileName) throws android.os.RemoteException;
    void resetScannedConnectionsCount() throws android.os.RemoteException;
    void startPerformanceTest(String ip, String config) throws android.os.RemoteException;
    void abortPerformanceTest() throws android.os.RemoteException;
    /**
     * Takes the same leading arguments as start minus the AppPolicy, so its wire layout differs
     * from start's and needs its own reader.
     */
    void updateConfig(String virtualLocation, String reason, android.os.Bundle extra, IRemoteCompletableCallback callback) throws android.os.RemoteException;
    void crashVpn() throws android.os.RemoteException;
    /**
     * The meaning of each operation value is not fixed by this interface; only the int and an
     * optional Bundle travel, and the returned Bundle may be null.
     */
    android.os.Bundle callBundleOperation(int operation, android.os.Bundle params) throws android.os.RemoteException;
    void callVoidOperation(int operation, android.os.Bundle params) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IVpnControlService {
        /**
         * Written first in every request and checked by enforceInterface; both sides must use this
         * exact string or the receiver rejects the call with a SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "unified.vpn.sdk.IVpnControlService";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, which is 1, so this one is 1
         * and callVoidOperation is 1 + 30 = 31. Client and service must be built from the same
         * list: inserting a method shifts every later code, and a call would then land on another
         * method's reader.
         */
        static final int TRANSACTION_getSessionScannedConnectionsCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_restart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_start = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_update = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getConnectionStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getLastStartCredentials = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getLogDump = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getStartVpnTimestamp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getTrafficStats = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_requestVpnPermission = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_listenVpnState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_removeVpnStateListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_listenTraffic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_removeTrafficListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_listenMessages = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_removeMessageListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_listenVpnCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_removeVpnCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_performReconnection = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_bypassSocket = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_performStartVpnAlwaysOn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_getScannedConnectionsCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_resetScannedConnectionsCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_startPerformanceTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_abortPerformanceTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_updateConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_crashVpn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_callBundleOperation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_callVoidOperation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);

        /**
         * attachInterface ties this object to DESCRIPTOR, so asInterface in the same process
         * returns it directly and no transaction happens.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder and the implementation itself for a binder owned by this
         * process. Otherwise it builds a fresh Proxy, so two calls on the same remote binder yield
         * two distinct Proxy objects.
         */
        public static IVpnControlService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IVpnControlService))) {
                return ((IVpnControlService) iin);
            }
            return new IVpnControlService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Calls in the application range must start with the token the Proxy wrote; reading it
            // also moves data past the token, so the reads below start at the first argument.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // Answers the framework's descriptor query without a token check, since this code
                // lies outside the checked range.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getSessionScannedConnectionsCount: {
                    int _result = this.getSessionScannedConnectionsCount();
                    // writeNoException goes before the int because the Proxy reads the exception
                    // header first and the result second; swapping them would misread both.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_restart: {
                    // Strings come back in the order the Proxy wrote them; a null virtualLocation
                    // or reason arrives as null.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Each nullable parcelable is preceded by a flag. For a start with appPolicy
                    // null and extra present, the stream after the two strings is 0, then 1, then
                    // the Bundle, so _arg2 becomes null and _arg3 is read from the bytes that
                    // follow.
                    AppPolicy _arg2 = ((0 != data.readInt()) ? AppPolicy.CREATOR.createFromParcel(data) : null);
                    android.os.Bundle _arg3 = ((0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    // A null callback was sent as a null binder, and asInterface turns that into
                    // null, so restart can receive a null callback.
                    IRemoteCompletableCallback _arg4 = IRemoteCompletableCallback.Stub.asInterface(data.readStrongBinder());
                    // For a cross-process caller this runs on one of the receiving process's
                    // Binder threads while the caller blocks in transact; if restart throws,
                    // writeNoException is skipped and the framework records the exception in the
                    // reply instead.
                    this.restart(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Same field order as restart, so on the wire the two calls differ only by
                    // transaction code.
                    AppPolicy _arg2 = ((0 != data.readInt()) ? AppPolicy.CREATOR.createFromParcel(data) : null);
                    android.os.Bundle _arg3 = ((0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    IRemoteCompletableCallback _arg4 = IRemoteCompletableCallback.Stub.asInterface(data.readStrongBinder());
                    this.start(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_update: {
                    // A null NotificationData on the sending side arrives here as null.
                    NotificationData _arg0 = ((0 != data.readInt()) ? NotificationData.CREATOR.createFromParcel(data) : null);
                    this.update(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    String _arg0 = data.readString();
                    // Only the reason string and the callback binder are read; stop carries no
                    // policy or Bundle.
                    IRemoteCompletableCallback _arg1 = IRemoteCompletableCallback.Stub.asInterface(data.readStrongBinder());
                    this.stop(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getConnectionStatus: {
                    ConnectionStatus _result = this.getConnectionStatus();
                    reply.writeNoException();
                    // Results use the same presence flag as arguments: 1 followed by the object,
                    // or a bare 0 that the Proxy turns back into null.
                    if ((_result) != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the parcelable it is being written
                        // as a return value, which lets types holding resources release them once
                        // written.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getLastStartCredentials: {
                    VpnServiceCredentials _result = this.getLastStartCredentials();
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getLogDump: {
                    String _result = this.getLogDump();
                    reply.writeNoException();
                    // writeString accepts null, and the Proxy's readString then yields null, so an
                    // absent log dump needs no flag.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getState: {
                    VpnState _result = this.getState();
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getStartVpnTimestamp: {
                    long _result = this.getStartVpnTimestamp();
                    reply.writeNoException();
                    // The timestamp travels as a 64-bit long; the Proxy must read it with readLong
                    // to stay aligned.
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getTrafficStats: {
                    TrafficStats _result = this.getTrafficStats();
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_requestVpnPermission: {
                    // Only the callback binder is read, and nothing but the exception header is
                    // written back.
                    IRemoteCompletableCallback _arg0 = IRemoteCompletableCallback.Stub.asInterface(data.readStrongBinder());
                    this.requestVpnPermission(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_listenVpnState: {
                    // Each call through a remote binder builds a new Proxy, so
                    // removeVpnStateListener receives a different object than listenVpnState did
                    // for the same listener; matching the two works through asBinder(), not object
                    // identity.
                    IRemoteVpnStateListener _arg0 = IRemoteVpnStateListener.Stub.asInterface(data.readStrongBinder());
                    this.listenVpnState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeVpnStateListener: {
                    IRemoteVpnStateListener _arg0 = IRemoteVpnStateListener.Stub.asInterface(data.readStrongBinder());
                    this.removeVpnStateListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_listenTraffic: {
                    // Traffic, message and data-callback listeners use the same binder-in,
                    // nothing-out layout as the state listener, differing only in type and code.
                    IRemoteTrafficListener _arg0 = IRemoteTrafficListener.Stub.asInterface(data.readStrongBinder());
                    this.listenTraffic(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeTrafficListener: {
                    IRemoteTrafficListener _arg0 = IRemoteTrafficListener.Stub.asInterface(data.readStrongBinder());
                    this.removeTrafficListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_listenMessages: {
                    IRemoteServerMessageListener _arg0 = IRemoteServerMessageListener.Stub.asInterface(data.readStrongBinder());
                    this.listenMessages(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeMessageListener: {
                    IRemoteServerMessageListener _arg0 = IRemoteServerMessageListener.Stub.asInterface(data.readStrongBinder());
                    this.removeMessageListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_listenVpnCallback: {
                    IRemoteVpnDataCallback _arg0 = IRemoteVpnDataCallback.Stub.asInterface(data.readStrongBinder());
                    this.listenVpnCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeVpnCallback: {
                    IRemoteVpnDataCallback _arg0 = IRemoteVpnDataCallback.Stub.asInterface(data.readStrongBinder());
                    this.removeVpnCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_performReconnection: {
                    this.performReconnection();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bypassSocket: {
                    // ParcelFileDescriptor is rebuilt through its own CREATOR, and the descriptor
                    // it holds is a duplicate owned by this process.
                    android.os.ParcelFileDescriptor _arg0 = ((0 != data.readInt()) ? android.os.ParcelFileDescriptor.CREATOR.createFromParcel(data) : null);
                    boolean _result = this.bypassSocket(_arg0);
                    reply.writeNoException();
                    // Boolean results travel as an int: true becomes 1 and false 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_performStartVpnAlwaysOn: {
                    this.performStartVpnAlwaysOn();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getScannedConnectionsCount: {
                    String _arg0 = data.readString();
                    // The file name may arrive as null if the caller passed null, since
                    // writeString and readString both allow it.
                    int _result = this.getScannedConnectionsCount(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_resetScannedConnectionsCount: {
                    this.resetScannedConnectionsCount();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startPerformanceTest: {
                    // ip is read first and config second, the order in which the Proxy writes
                    // them.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.startPerformanceTest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_abortPerformanceTest: {
                    this.abortPerformanceTest();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateConfig: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // updateConfig has no AppPolicy, so after the two strings the next int is the
                    // Bundle's flag, not a policy flag; reading it with start's layout would
                    // misparse the stream.
                    android.os.Bundle _arg2 = ((0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    IRemoteCompletableCallback _arg3 = IRemoteCompletableCallback.Stub.asInterface(data.readStrongBinder());
                    this.updateConfig(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_crashVpn: {
                    // The reply is written only if crashVpn returns; if the receiving process dies
                    // first, the caller sees the failure from transact instead.
                    this.crashVpn();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callBundleOperation: {
                    // The operation int comes before the Bundle flag: for operation 5 with a null
                    // Bundle the stream holds 5 then 0, giving _arg0 = 5 and _arg1 = null.
                    int _arg0 = data.readInt();
                    android.os.Bundle _arg1 = ((0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    // A null result Bundle is sent as flag 0, and the Proxy returns null.
                    android.os.Bundle _result = this.callBundleOperation(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_callVoidOperation: {
                    int _arg0 = data.readInt();
                    android.os.Bundle _arg1 = ((0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    // Unlike callBundleOperation above, nothing follows the exception header in
                    // this reply.
                    this.callVoidOperation(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not handled here fall to Binder.onTransact, which serves the
                    // framework's own transactions and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IVpnControlService {
            /**
             * Binder of the remote Stub; every call transacts on it, and it is also what asBinder
             * hands out.
             */
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returning the wrapped binder rather than this Proxy means passing the Proxy on
                // over Binder sends the original remote object.
                return mRemote;
            }

            @Override
            public int getSessionScannedConnectionsCount() throws android.os.RemoteException {
                // Parcels come from a pool and go back in the finally block, on success or
                // failure.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSessionScannedConnectionsCount, _data, _reply, 0);
                    // readException must run before readInt: it consumes the header the Stub wrote
                    // with writeNoException and throws if the Stub reported an exception instead.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Reached only when nothing threw, so _result has always been assigned by this
                // point.
                return _result;
            }

            @Override
            public void restart(String virtualLocation, String reason, AppPolicy appPolicy, android.os.Bundle extra, IRemoteCompletableCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // Void methods still need a reply parcel, since it carries the exception header
                // that readException checks.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The two strings go first and in this order because onTransact reads
                    // virtualLocation, then reason, before any flag.
                    _data.writeString(virtualLocation);
                    _data.writeString(reason);
                    if ((appPolicy) != null) {
                        _data.writeInt(1);
                        appPolicy.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((extra) != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is sent as a null binder; otherwise its asBinder() goes,
                    // which for a local Stub is the Stub itself, so the service can call back into
                    // this process.
                    _data.writeStrongBinder(((((callback) != null)) ? ((callback).asBinder()) : (null)));
                    // Flags 0 make the call two-way: this thread blocks until restart has returned
                    // on the service side.
                    mRemote.transact(Stub.TRANSACTION_restart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start(String virtualLocation, String reason, AppPolicy appPolicy, android.os.Bundle extra, IRemoteCompletableCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(virtualLocation);
                    _data.writeString(reason);
                    if ((appPolicy) != null) {
                        _data.writeInt(1);
                        appPolicy.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((extra) != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Apart from the transaction code, this request is built exactly as in
                    // restart.
                    _data.writeStrongBinder(((((callback) != null)) ? ((callback).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void update(NotificationData connectingNotification) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((connectingNotification) != null) {
                        _data.writeInt(1);
                        // Flags 0 here mean the parcelable writes itself as an argument, not as a
                        // return value.
                        connectingNotification.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_update, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop(String reason, IRemoteCompletableCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(reason);
                    // stop sends just the reason and the callback, matching the two reads in
                    // onTransact.
                    _data.writeStrongBinder(((((callback) != null)) ? ((callback).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ConnectionStatus getConnectionStatus() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                ConnectionStatus _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectionStatus, _data, _reply, 0);
                    _reply.readException();
                    // Flag 0 yields null, so callers must expect a null ConnectionStatus.
                    _result = ((0 != _reply.readInt()) ? ConnectionStatus.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public VpnServiceCredentials getLastStartCredentials() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                VpnServiceCredentials _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLastStartCredentials, _data, _reply, 0);
                    _reply.readException();
                    // As with the other parcelable results, a null from the service comes back as
                    // null, not as an empty object.
                    _result = ((0 != _reply.readInt()) ? VpnServiceCredentials.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getLogDump() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLogDump, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the service sent null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public VpnState getState() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                VpnState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? VpnState.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getStartVpnTimestamp() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStartVpnTimestamp, _data, _reply, 0);
                    _reply.readException();
                    // Read as a long, matching writeLong in onTransact.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public TrafficStats getTrafficStats() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                TrafficStats _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTrafficStats, _data, _reply, 0);
                    _reply.readException();
                    // TrafficStats is rebuilt through its CREATOR from the bytes after the flag.
                    _result = ((0 != _reply.readInt()) ? TrafficStats.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void requestVpnPermission(IRemoteCompletableCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // requestVpnPermission returns nothing directly; any outcome can reach the
                    // caller only through the callback binder, since the reply carries just the
                    // exception header.
                    _data.writeStrongBinder(((((callback) != null)) ? ((callback).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_requestVpnPermission, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void listenVpnState(IRemoteVpnStateListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener crosses as its binder; passing the same listener object to
                    // removeVpnStateListener sends the same binder, which is how the service side
                    // can match the two.
                    _data.writeStrongBinder(((((listener) != null)) ? ((listener).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_listenVpnState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeVpnStateListener(IRemoteVpnStateListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((listener) != null)) ? ((listener).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_removeVpnStateListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void listenTraffic(IRemoteTrafficListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((listener) != null)) ? ((listener).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_listenTraffic, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeTrafficListener(IRemoteTrafficListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((listener) != null)) ? ((listener).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_removeTrafficListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void listenMessages(IRemoteServerMessageListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((listener) != null)) ? ((listener).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_listenMessages, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeMessageListener(IRemoteServerMessageListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((listener) != null)) ? ((listener).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_removeMessageListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void listenVpnCallback(IRemoteVpnDataCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The data callback crosses as its binder, which lets the service call
                    // onVpnCall back in this process.
                    _data.writeStrongBinder(((((callback) != null)) ? ((callback).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_listenVpnCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeVpnCallback(IRemoteVpnDataCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((callback) != null)) ? ((callback).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_removeVpnCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void performReconnection() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments: the request holds only the interface token.
                    mRemote.transact(Stub.TRANSACTION_performReconnection, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean bypassSocket(android.os.ParcelFileDescriptor fd) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((fd) != null) {
                        _data.writeInt(1);
                        // Flags 0 mean writing does not close the caller's descriptor; the caller
                        // still owns it and the receiver gets its own duplicate.
                        fd.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_bypassSocket, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true, so the Stub's 1 gives true and its 0 gives
                    // false.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void performStartVpnAlwaysOn() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_performStartVpnAlwaysOn, _data, _reply, 0);
                    // The reply holds only the exception header, so returning normally means only
                    // that the handler returned without throwing.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getScannedConnectionsCount(String fileName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // fileName is the only argument; a null name is sent and received as null.
                    _data.writeString(fileName);
                    mRemote.transact(Stub.TRANSACTION_getScannedConnectionsCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void resetScannedConnectionsCount() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resetScannedConnectionsCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPerformanceTest(String ip, String config) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ip);
                    _data.writeString(config);
                    mRemote.transact(Stub.TRANSACTION_startPerformanceTest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void abortPerformanceTest() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_abortPerformanceTest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateConfig(String virtualLocation, String reason, android.os.Bundle extra, IRemoteCompletableCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Fields go virtualLocation, reason, Bundle flag, callback, with no AppPolicy,
                    // matching updateConfig's reader in onTransact.
                    _data.writeString(virtualLocation);
                    _data.writeString(reason);
                    if ((extra) != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(((((callback) != null)) ? ((callback).asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_updateConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void crashVpn() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks like the other calls; if the service process dies before replying,
                    // transact throws a DeadObjectException, which is a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_crashVpn, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public android.os.Bundle callBundleOperation(int operation, android.os.Bundle params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The operation is written before the Bundle flag, the order onTransact reads
                    // them back.
                    _data.writeInt(operation);
                    if ((params) != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_callBundleOperation, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero flag means a Bundle follows and is rebuilt from the reply; a null
                    // Bundle from the service comes back as null.
                    _result = ((0 != _reply.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void callVoidOperation(int operation, android.os.Bundle params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(operation);
                    if ((params) != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_callVoidOperation, _data, _reply, 0);
                    // A void operation's reply carries only the exception header, so this read is
                    // the only check that the remote call succeeded.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
