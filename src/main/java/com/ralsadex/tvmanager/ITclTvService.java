/*
 * Defines a Binder interface for a TV service with three calls, each returning an int: setting a
 * parameter from a number and two strings, querying by a number, and registering an
 * IEventListener. The nested stub sends incoming transactions to the service's own implementation,
 * and its proxy marshals calls from clients. asInterface picks between the local object and a
 * proxy. A registered listener travels as its binder and is rebuilt on the receiving side through
 * IEventListenerStub.asInterface, so events can flow back to the caller.
 */
package com.ralsadex.tvmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITclTvService extends IInterface {

    public int setParameter(int arg0, String arg1, String arg2) throws RemoteException;

    public int query(int arg0) throws RemoteException;

    public int registerListener(int arg0, IEventListener arg1) throws RemoteException;

    public static abstract class ITclTvServiceStub extends Binder implements ITclTvService {
        /**
         * This token must match the literal the proxy writes and the one each stub case enforces.
         */
        private static final java.lang.String DESCRIPTOR = "com.ralsadex.tvmanager.ITclTvService";
        /**
         * Codes 1 to 3 must match between the proxy's transact calls and the stub's switch;
         * changing only one side would send a call to the wrong method.
         */
        static final int TRANSACTION_registerListener = 1;
        static final int TRANSACTION_query = 2;
        static final int TRANSACTION_setParameter = 3;

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a proxy.
         */
        public static ITclTvService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITclTvService) {
                return (ITclTvService) iin;
            }
            return new TclTvServiceProxy(obj);
        }

        private static class TclTvServiceProxy implements ITclTvService {
            private IBinder remote;

            TclTvServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public int setParameter(int arg0, String arg1, String arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // Writes the token, the int and both strings in that order, which is the order
                    // the stub reads them back. readString gives back null for a null string.
                    _data.writeInterfaceToken("com.ralsadex.tvmanager.ITclTvService");
                    _data.writeInt(arg0);
                    _data.writeString(arg1);
                    _data.writeString(arg2);
                    remote.transact(ITclTvService.ITclTvServiceStub.TRANSACTION_setParameter, _data, _reply, 0);
                    _reply.readException();
                    // The result is read only after readException, so an exception from the
                    // service is thrown here and no result is returned.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Follows the same pattern as setParameter, with a single int argument.
             */
            public int query(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("com.ralsadex.tvmanager.ITclTvService");
                    _data.writeInt(arg0);
                    remote.transact(ITclTvService.ITclTvServiceStub.TRANSACTION_query, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int registerListener(int priority, IEventListener arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("com.ralsadex.tvmanager.ITclTvService");
                    _data.writeInt(priority);
                    // Sends the listener as its binder, or a null binder when the listener is
                    // null, so the service can call onEvent back across processes.
                    _data.writeStrongBinder((arg1 != null) ? arg1.asBinder() : null);
                    remote.transact(ITclTvService.ITclTvServiceStub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public IBinder asBinder() {
                return remote;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerListener: {
                    data.enforceInterface("com.ralsadex.tvmanager.ITclTvService");
                    int priority = data.readInt();
                    // Rebuilds the listener from the received binder: a listener from this process
                    // comes back as itself, one from another process comes back as a proxy, and a
                    // null binder becomes null.
                    IEventListener arg1 = IEventListener.IEventListenerStub.asInterface(data.readStrongBinder());
                    int _result = this.registerListener(priority, arg1);
                    reply.writeNoException();
                    // The implementation's int is written after writeNoException, which matches
                    // the order in which the proxy reads the reply.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_query: {
                    data.enforceInterface("com.ralsadex.tvmanager.ITclTvService");
                    int typeitem = data.readInt();
                    int _result = this.query(typeitem);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setParameter: {
                    data.enforceInterface("com.ralsadex.tvmanager.ITclTvService");
                    int item = data.readInt();
                    java.lang.String content = data.readString();
                    // Strings are read in the same order the proxy wrote them.
                    java.lang.String param = data.readString();
                    int _result = this.setParameter(item, content, param);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Codes not listed go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
