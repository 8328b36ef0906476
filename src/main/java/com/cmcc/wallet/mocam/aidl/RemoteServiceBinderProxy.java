/*
 * Client-side half of the RemoteServiceBinder contract. Each method packs its arguments into a
 * pooled Parcel behind the interface token and sends it over the wrapped binder with the matching
 * Stub transaction code. It then waits for the reply, rethrows any exception the service reported
 * and reads the result. Stub.asInterface creates instances when the binder belongs to another
 * process.
 */
package com.cmcc.wallet.mocam.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteServiceBinderProxy implements RemoteServiceBinder {
    /**
     * Binder of the remote service; every call goes through its transact.
     */
    private IBinder remote;

    RemoteServiceBinderProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public long doVerifySign(String condition) throws RemoteException {
        // Both parcels come from the platform pool and are recycled in the finally block, so they
        // go back even when transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            // Must equal the Stub descriptor, or enforceInterface rejects the call.
            _data.writeInterfaceToken("com.cmcc.wallet.mocam.aidl.RemoteServiceBinder");
            _data.writeString(condition);
            // Flags 0 makes a two-way call that blocks this thread until the stub has written its
            // reply.
            remote.transact(Stub.TRANSACTION_doVerifySign, _data, _reply, 0);
            // Rethrows an exception the service side wrote into the reply; the result is read only
            // after this passes.
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public void registerRemoteWatcher(long hVepr, RemoteWatcher watcher) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.cmcc.wallet.mocam.aidl.RemoteServiceBinder");
            _data.writeLong(hVepr);
            // A null watcher is sent as a null binder, which the stub turns back into null.
            _data.writeStrongBinder(((watcher != null) ? watcher.asBinder() : null));
            remote.transact(Stub.TRANSACTION_registerRemoteWatcher, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void unRegisterRemoteWatcher(long hVepr) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.cmcc.wallet.mocam.aidl.RemoteServiceBinder");
            _data.writeLong(hVepr);
            remote.transact(Stub.TRANSACTION_unRegisterRemoteWatcher, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public int postMocamRequest(long hVepr, int what, int taskID, String args)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.cmcc.wallet.mocam.aidl.RemoteServiceBinder");
            _data.writeLong(hVepr);
            _data.writeInt(what);
            _data.writeInt(taskID);
            _data.writeString(args);
            remote.transact(Stub.TRANSACTION_postMocamRequest, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * The parameter names differ from the interface, but the wire order what, argFromSlave,
     * errcode, args matches the stub's four reads after the long.
     */
    public void NotificationFromSlave(long hVepr, int what, int argFromSlave, int errcode,
            String args) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.cmcc.wallet.mocam.aidl.RemoteServiceBinder");
            _data.writeLong(hVepr);
            _data.writeInt(what);
            _data.writeInt(argFromSlave);
            _data.writeInt(errcode);
            _data.writeString(args);
            remote.transact(Stub.TRANSACTION_NotificationFromSlave, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Here the int is named what; it fills the slot the interface calls code.
     */
    public String getProfile(long hVepr, int what) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken("com.cmcc.wallet.mocam.aidl.RemoteServiceBinder");
            _data.writeLong(hVepr);
            _data.writeInt(what);
            remote.transact(Stub.TRANSACTION_getProfile, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
