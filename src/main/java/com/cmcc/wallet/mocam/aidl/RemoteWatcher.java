/*
 * Defines the callback contract a client hands to the service through registerRemoteWatcher,
 * together with the stub that receives it. The service side holds a RemoteWatcher, which is a
 * RemoteWatcherProxy when the watcher lives in another process. It calls handleMocamResponse or
 * onGetMocamRequest on it. The stub's onTransact unpacks those calls by transaction code and runs
 * them on the client's concrete subclass; only onGetMocamRequest returns a value, an int.
 */
package com.cmcc.wallet.mocam.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteWatcher extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements RemoteWatcher {
        /**
         * Checked by enforceInterface on each call and written as a literal by RemoteWatcherProxy;
         * both texts must match.
         */
        private static final String DESCRIPTOR = "com.cmcc.wallet.mocam.aidl.RemoteWatcher";

        /**
         * These codes are numbered apart from RemoteServiceBinder's codes, since each interface
         * dispatches on its own binder.
         */
        static final int TRANSACTION_handleMocamResponse = 1;
        static final int TRANSACTION_onGetMocamRequest = 2;

        /**
         * Cast an IBinder object into an com.cmcc.wallet.mocam.aidl.RemoteWatcher interface,
         * generating a proxy if needed.
         */
        public static RemoteWatcher asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteWatcher))) {
                return ((RemoteWatcher)iin);
            }
            return new RemoteWatcherProxy(obj);
        }

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_handleMocamResponse: {
                data.enforceInterface(DESCRIPTOR);
                // Read in the proxy's write order: three ints, then the string.
                int _arg0 = (data.readInt());
                int _arg1 = (data.readInt());
                int _arg2 = (data.readInt());
                String _arg3 = (data.readString());
                this.handleMocamResponse(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_onGetMocamRequest: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = (data.readInt());
                int _arg1 = (data.readInt());
                String _arg2 = (data.readString());
                // The int result goes back after the no-exception marker, where the proxy reads
                // it.
                int _result = this.onGetMocamRequest(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            }
            // Other codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }

    /**
     * Invoked when get notification from service.
     */
    public void handleMocamResponse(int what, int argFromService, int err, String args) throws RemoteException;

    /**
     * Invoked when service posts a mocam message to this watcher.
     */
    public int onGetMocamRequest(int what, int taskID, String args) throws RemoteException;
}
