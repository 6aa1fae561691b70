/*
 * Defines a cross-process callback interface with three calls, written by hand in the shape of
 * generated AIDL code. On the calling side, a proxy writes each call into a Parcel and sends it
 * under a transaction code. On the receiving side, the stub reads the Parcel back in the same
 * order and invokes the matching method on its subclass. Both sides must agree on the descriptor
 * string, the three codes and each call's field order, or enforceInterface fails or arguments are
 * misread.
 */
package com.jaltalor.platform.player.audio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.jaltalor.platform.player.audio.entity.Playable;

public interface InterceptorCallback extends IInterface{

    /**
     * The receiving side subclasses this and implements the three callbacks; the Binder it extends
     * delivers incoming transactions to onTransact.
     */
    abstract class InterceptorCallbackStub extends Binder implements InterceptorCallback {

        /**
         * Written as the interface token on every outgoing call and checked by enforceInterface on
         * every incoming one, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.jaltalor.platform.player.audio.IAIDLInterceptorCallback";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION; reordering them changes which method a
         * remote call reaches.
         */
        static final int TRANSACTION_onPlayableIntercept = (Binder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onIntercept = (Binder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onFinish = (Binder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Construct the stub at attach it to the interface.
         */
        public InterceptorCallbackStub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.jaltalor.platform.player.audio.IAIDLInterceptorCallback interface,
         * generating a proxy if needed.
         */
        public static InterceptorCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local hit returns the stub itself, so calls reach the implementation without any
            // Parcel marshalling; a binder from another process gets wrapped in a proxy.
            if (iin != null && iin instanceof InterceptorCallback) {
                return (InterceptorCallback) iin;
            }
            return new InterceptorCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPlayableIntercept: {
                    data.enforceInterface(DESCRIPTOR);
                    Playable _arg0;
                    // A leading int says whether a Playable follows. 0 means null; anything else
                    // means the Playable is read with its CREATOR. This mirrors the 1/0 flag the
                    // proxy writes.
                    if ((0 != data.readInt())) {
                        _arg0 = Playable.CREATOR.createFromParcel(data);
                    } else _arg0 = null;
                    this.onPlayableIntercept(_arg0);
                    // The proxy's readException expects this no-exception marker in the reply
                    // before it returns.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onIntercept: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onIntercept(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onFinish();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class InterceptorCallbackProxy implements InterceptorCallback {
            /**
             * The other process's binder; every proxy call transacts on it.
             */
            private IBinder remote;

            InterceptorCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPlayableIntercept(Playable playable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (playable != null) {
                        data.writeInt(1);
                        playable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a synchronous call: it blocks until the stub has run
                    // onPlayableIntercept and replied, and then readException rethrows any
                    // exception the remote side reported.
                    remote.transact(InterceptorCallbackStub.TRANSACTION_onPlayableIntercept, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool even when the transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onIntercept(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(InterceptorCallbackStub.TRANSACTION_onIntercept, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinish() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(InterceptorCallbackStub.TRANSACTION_onFinish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onPlayableIntercept(Playable playable) throws RemoteException;

    void onIntercept(int interceptType) throws RemoteException;

    void onFinish() throws RemoteException;
}
