/*
 * Both ends of a Binder interface. Stub runs in the service: it checks the token, decodes the
 * arguments in declared order and calls the abstract methods. Proxy runs in the client: it encodes
 * the arguments through one shared call helper and blocks until the reply arrives. asInterface
 * chooses between a local Stub and a new Proxy. Both sides must agree on DESCRIPTOR, on the
 * transaction codes and on the order of arguments, so a change made on one side only breaks every
 * call.
 */
package com.ralsadex.usercenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the TV's user-center service: login, user detail and pay. Every answer comes
 * back through the IUserCenterListener added for the app id.
 */
public interface IUserCenterService extends IInterface {
    /**
     * The listener travels as a strong binder, and the service receives it back as a proxy through
     * IUserCenterListener.Stub.asInterface.
     */
    public void addListener(IUserCenterListener listener, String appId) throws RemoteException;

    public void removeListener(IUserCenterListener listener, String appId) throws RemoteException;

    public void getUserLoginStatus(String appId) throws RemoteException;

    public void getUserDetailInfo(String appId) throws RemoteException;

    /**
     * showPage crosses the process boundary as an int: 1 for true, 0 for false.
     */
    public void userLogin(String appId, String packageName, boolean showPage, String fromPage)
            throws RemoteException;

    public void userPay(String appId, String tradeInfo, String userInfo, String fromPage)
            throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract public class Stub extends Binder implements IUserCenterService {
        /**
         * Written first by every proxy call and checked by enforceInterface before any argument is
         * read.
         */
        private static final String DESCRIPTOR = "com.ralsadex.usercenter.aidl.IUserCenterService";

        /**
         * Codes in the order the methods are declared.
         */
        static final int TRANSACTION_addListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * The range check in onTransact and the listener test in call both rely on these codes
         * being consecutive, with the two listener methods first.
         */
        static final int TRANSACTION_removeListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getUserLoginStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getUserDetailInfo = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_userLogin = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_userPay = (IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * Attached so that a service in the same process is returned by asInterface itself.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from the same process is returned as itself, so calls
         * skip marshalling. Any other binder gets a new Proxy on each call.
         */
        public static IUserCenterService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IUserCenterService))) {
                return ((IUserCenterService) iin);
            }
            return new IUserCenterService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Answered before the token check, so a caller can ask for the interface name without
            // sending a token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the six declared ones, such as the framework's own ping or dump codes,
            // go to Binder's default handling.
            if (code < TRANSACTION_addListener || code > TRANSACTION_userPay) {
                return super.onTransact(code, data, reply, flags);
            }
            // A token that differs from DESCRIPTOR throws SecurityException before anything is
            // read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_addListener:
                    // The reads must follow the order Proxy.call writes in: the binder first, then
                    // the strings.
                    this.addListener(IUserCenterListener.Stub.asInterface(data.readStrongBinder()),
                            data.readString());
                    break;
                case TRANSACTION_removeListener:
                    this.removeListener(IUserCenterListener.Stub.asInterface(data.readStrongBinder()),
                            data.readString());
                    break;
                case TRANSACTION_getUserLoginStatus:
                    this.getUserLoginStatus(data.readString());
                    break;
                case TRANSACTION_getUserDetailInfo:
                    this.getUserDetailInfo(data.readString());
                    break;
                case TRANSACTION_userLogin:
                    // Any nonzero int reads as true, matching the 1 or 0 that the proxy writes.
                    this.userLogin(data.readString(), data.readString(), 0 != data.readInt(),
                            data.readString());
                    break;
                // Only userPay can reach this branch, because the range check above has already
                // sent every other code elsewhere.
                default:
                    this.userPay(data.readString(), data.readString(), data.readString(),
                            data.readString());
                    break;
            }
            // The proxy's readException finds this marker and returns normally. No value follows,
            // since every method returns void.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IUserCenterService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Writes the token and the arguments in order (a listener as its binder, a boolean as
             * 1 or 0) and waits for the reply, which rethrows the service's exception.
             */
            private void call(int code, IUserCenterListener listener, Object... args)
                    throws RemoteException {
                // Both Parcels come from the shared pool, and the finally block returns them to it
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only addListener and removeListener have a binder slot. For example,
                    // getUserLoginStatus has code FIRST_CALL_TRANSACTION + 2, which is above
                    // removeListener's code, so it writes no binder. A null listener is written as
                    // a null binder.
                    if (code <= TRANSACTION_removeListener) {
                        _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    }
                    // A null argument is not a Boolean, so it goes to writeString as a null
                    // string. An argument of any type other than Boolean or String makes the cast
                    // throw ClassCastException.
                    for (Object arg : args) {
                        if (arg instanceof Boolean) {
                            _data.writeInt(((Boolean) arg) ? 1 : 0);
                        } else {
                            _data.writeString((String) arg);
                        }
                    }
                    // Flag 0 makes the call synchronous, so this thread waits for the service's
                    // reply.
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addListener(IUserCenterListener listener, String appId) throws RemoteException {
                call(Stub.TRANSACTION_addListener, listener, appId);
            }

            @Override
            public void removeListener(IUserCenterListener listener, String appId)
                    throws RemoteException {
                call(Stub.TRANSACTION_removeListener, listener, appId);
            }

            @Override
            public void getUserLoginStatus(String appId) throws RemoteException {
                call(Stub.TRANSACTION_getUserLoginStatus, null, appId);
            }

            @Override
            public void getUserDetailInfo(String appId) throws RemoteException {
                call(Stub.TRANSACTION_getUserDetailInfo, null, appId);
            }

            @Override
            public void userLogin(String appId, String packageName, boolean showPage, String fromPage)
                    throws RemoteException {
                // showPage is boxed to a Boolean here, which is how call knows to write it as an
                // int.
                call(Stub.TRANSACTION_userLogin, null, appId, packageName, showPage, fromPage);
            }

            @Override
            public void userPay(String appId, String tradeInfo, String userInfo, String fromPage)
                    throws RemoteException {
                call(Stub.TRANSACTION_userPay, null, appId, tradeInfo, userInfo, fromPage);
            }
        }
    }
}
