/*
 * Defines the service-side binder contract and the stub that receives its calls. A client gets an
 * instance through Stub.asInterface and calls one of the six methods. The call either goes
 * straight to a stub in the same process or is marshalled by RemoteServiceBinderProxy into a
 * Parcel tagged with a transaction code. Stub.onTransact switches on that code, checks the
 * interface token, reads the arguments in the order the proxy wrote them, and calls the abstract
 * method a concrete subclass supplies. It then writes a no-exception marker and any result.
 * Watchers passed to registerRemoteWatcher travel as binders and come back as RemoteWatcher
 * objects.
 */
package com.cmcc.wallet.mocam.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteServiceBinder extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements RemoteServiceBinder {
        /**
         * Interface token: attachInterface registers it, enforceInterface checks it on each call,
         * and the proxy writes the same text as a literal, so the two texts must stay identical.
         */
        private static final String DESCRIPTOR = "com.cmcc.wallet.mocam.aidl.RemoteServiceBinder";

        /**
         * These codes are shared with the proxy, so both sides must agree on every number;
         * renumbering breaks callers still built against the old values.
         */
        static final int TRANSACTION_doVerifySign = 1;
        static final int TRANSACTION_registerRemoteWatcher = 2;
        static final int TRANSACTION_unRegisterRemoteWatcher = 3;
        static final int TRANSACTION_postMocamRequest = 4;
        static final int TRANSACTION_NotificationFromSlave = 5;
        static final int TRANSACTION_getProfile = 6;

        /**
         * Cast an IBinder object into an com.cmcc.wallet.mocam.aidl.RemoteServiceBinder interface,
         * generating a proxy if needed.
         */
        public static RemoteServiceBinder asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process, queryLocalInterface returns the stub registered by
            // attachInterface, so calls go straight to it without parceling; otherwise the binder
            // is wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteServiceBinder))) {
                return ((RemoteServiceBinder)iin);
            }
            return new RemoteServiceBinderProxy(obj);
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

            case TRANSACTION_doVerifySign: {
                // Throws SecurityException when the caller's token differs, before any argument is
                // read.
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = (data.readString());
                long _result = this.doVerifySign(_arg0);
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }

            case TRANSACTION_registerRemoteWatcher: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = (data.readLong());
                // The watcher arrives as a binder, and a null binder yields a null watcher.
                RemoteWatcher _arg1 = (RemoteWatcher)(RemoteWatcher.Stub.asInterface((data
                        .readStrongBinder())));
                this.registerRemoteWatcher(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_unRegisterRemoteWatcher: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = (data.readLong());
                this.unRegisterRemoteWatcher(_arg0);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_postMocamRequest: {
                data.enforceInterface(DESCRIPTOR);
                // Reads mirror the proxy's write order of long, int, int, String; reading out of
                // order would misalign every following value.
                long _arg0 = (data.readLong());
                int _arg1 = (data.readInt());
                int _arg2 = (data.readInt());
                String _arg3 = (data.readString());
                int _result = this.postMocamRequest(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case TRANSACTION_NotificationFromSlave: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = (data.readLong());
                int _arg1 = (data.readInt());
                int _arg2 = (data.readInt());
                int _arg3 = (data.readInt());
                String _arg4 = (data.readString());
                this.NotificationFromSlave(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_getProfile: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0 = (data.readLong());
                int _arg1 = (data.readInt());
                String _result = this.getProfile(_arg0, _arg1);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }

    public long doVerifySign(String condition) throws RemoteException;

    /**
     * Register remote service watcher
     */
    public void registerRemoteWatcher(long hVepr, com.cmcc.wallet.mocam.aidl.RemoteWatcher watcher) throws RemoteException;

    /**
     * Unregister remote service watcher
     */
    public void unRegisterRemoteWatcher(long hVepr) throws RemoteException;

    /**
     * Post mocam message to mocam service
     */
    public int postMocamRequest(long hVepr, int what, int taskID, String args) throws RemoteException;

    /**
     * Send notification to service.
     */
    public void NotificationFromSlave(long hVepr, int what, int arg1, int arg2, String args) throws RemoteException;

    /**
     * The returned string is written as is, so a null result reaches the client as null.
     */
    public String getProfile(long hVepr, int code) throws RemoteException;
}
