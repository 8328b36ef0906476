/*
 * Marshals watcher callbacks onto a binder owned by another process, in the same pattern as
 * RemoteServiceBinderProxy. Each call obtains pooled parcels, writes the interface token and the
 * arguments in the stub's read order, makes a blocking transact, checks for an exception, reads
 * the result and recycles the parcels in finally.
 */
package com.cmcc.wallet.mocam.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteWatcherProxy implements RemoteWatcher {
    private IBinder remote;

    RemoteWatcherProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public void handleMocamResponse(int what, int argFromService, int err, String args)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // Must match the RemoteWatcher stub descriptor, or enforceInterface rejects the call.
            _data.writeInterfaceToken("com.cmcc.wallet.mocam.aidl.RemoteWatcher");
            _data.writeInt(what);
            _data.writeInt(argFromService);
            _data.writeInt(err);
            _data.writeString(args);
            // Flags 0 blocks until the watcher's stub returns; readException rethrows any failure
            // it reports.
            remote.transact(Stub.TRANSACTION_handleMocamResponse, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public int onGetMocamRequest(int what, int taskID, String args) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.cmcc.wallet.mocam.aidl.RemoteWatcher");
            _data.writeInt(what);
            _data.writeInt(taskID);
            _data.writeString(args);
            remote.transact(Stub.TRANSACTION_onGetMocamRequest, _data, _reply, 0);
            _reply.readException();
            // Read after readException, so a reported failure never yields a result.
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
