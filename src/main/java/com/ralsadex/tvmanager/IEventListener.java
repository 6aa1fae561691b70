/*
 * Defines a one-method Binder interface that delivers an event code with four int arguments, with
 * a stub that receives calls and a proxy that sends them. asInterface returns the local object
 * when the binder lives in the same process, and otherwise wraps the binder in the proxy. The
 * proxy and the stub must write and read the interface token and the five ints in the same order.
 */
package com.ralsadex.tvmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEventListener extends IInterface {

    public void onEvent(int type, int arg1, int arg2, int arg3, int arg4) throws RemoteException;

    /**
     * Subclasses implement onEvent. This stub does not define asBinder, so a concrete subclass
     * must supply that as well.
     */
    public static abstract class IEventListenerStub extends Binder implements IEventListener {
        /**
         * This token is checked by queryLocalInterface and enforceInterface, and the proxy writes
         * the same text as a literal, so the two must change together.
         */
        private static final java.lang.String DESCRIPTOR = "com.ralsadex.tvmanager.IEventListener";
        /**
         * This code is shared by the proxy's transact call and the stub's switch.
         */
        static final int TRANSACTION_onEvent = 1;


        /**
         * Returns null for a null binder. queryLocalInterface only finds an object in the same
         * process, so a remote binder gets a proxy that marshals each call.
         */
        public static IEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IEventListener) {
                return (IEventListener) iin;
            }
            return new EventListenerProxy(obj);
        }

        private static class EventListenerProxy implements IEventListener {
            private IBinder remote;

            EventListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public void onEvent(int msgType, int arg1, int arg2, int arg3, int arg4) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ralsadex.tvmanager.IEventListener");

                    _data.writeInt(msgType);
                    _data.writeInt(arg1);
                    _data.writeInt(arg2);
                    _data.writeInt(arg3);
                    _data.writeInt(arg4);
                    // Flag 0 makes this a blocking two-way call, and readException then rethrows
                    // any exception reported by the receiving side.
                    remote.transact(IEventListenerStub.TRANSACTION_onEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder asBinder() {
                return remote;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onEvent: {
                    // enforceInterface rejects a parcel with a different token; the ints are then
                    // read in the order the proxy wrote them.
                    data.enforceInterface("com.ralsadex.tvmanager.IEventListener");

                    int type = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    int arg4 = data.readInt();
                    this.onEvent(type, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
                // Answers Binder's interface query with the descriptor.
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
