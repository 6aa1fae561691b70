/*
 * Defines a Binder callback contract for user-center events (login, logout, auto-login, payment QR
 * codes, payments, address lookup and membership expiry) and the marshalling for both sides of a
 * process boundary. A sender gets an IUserCenterListener from asInterface; across processes that
 * is a Proxy, which writes the interface token and arguments into a Parcel and sends a one-way
 * transaction tagged with a TRANSACTION_ code. In the receiving process, Stub.onTransact checks
 * the token, reads the arguments back in the same order and calls the matching method that a Stub
 * subclass implements. Both sides share only DESCRIPTOR, the codes and the argument order, so all
 * three must change together.
 */
package com.ralsadex.usercenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserCenterListener extends IInterface {
    public void userDetail(String userInfo) throws RemoteException;

    public void onLoginSuccess() throws RemoteException;

    public void onLoginFail() throws RemoteException;

    public void onLogoutSuccess() throws RemoteException;

    public void onLogoutFail() throws RemoteException;

    public void onAutoLoginSuccess(String userInfo) throws RemoteException;

    public void onAutoLoginFail() throws RemoteException;

    /**
     * Sent over the wire as an int, 1 for true and 0 for false.
     */
    public void isUserLogin(boolean isLogin) throws RemoteException;

    public void onPayQRCodeSuccess(String orderId, String merchantOrderNo, String qrCodeUrl)
            throws RemoteException;

    public void onPayQRCodeFail(String orderId, String merchantOrderNo, String reason)
            throws RemoteException;

    /**
     * Unlike the other payment callbacks, merchantOrderNo comes before orderId here, and both
     * Proxy and Stub keep that order.
     */
    public void onPaySuccess(String merchantOrderNo, String orderId) throws RemoteException;

    public void onPayFail(String orderId, String merchantOrderNo, String reason)
            throws RemoteException;

    public void onGetAddressSuccess(String json) throws RemoteException;

    public void onGetAddressFail(String json) throws RemoteException;

    public void onEditAddressFinish() throws RemoteException;


    public void onMemberExpires(String json) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract public class Stub extends Binder implements IUserCenterListener {
        /**
         * Written as the interface token at the start of every proxy call, checked by
         * enforceInterface on receipt and returned for INTERFACE_TRANSACTION; a different value on
         * one side makes every call fail that check.
         */
        private static final String DESCRIPTOR = "com.ralsadex.usercenter.aidl.IUserCenterListener";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION (1), so isUserLogin is 1 and
         * onMemberExpires is 16; each must stay unique and equal on both sides, and the numbering
         * follows this list, not the order of the interface methods.
         */
        static final int TRANSACTION_isUserLogin = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_userDetail = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onGetAddressSuccess = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onGetAddressFail = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onEditAddressFinish = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_onLoginSuccess = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onLoginFail = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onAutoLoginSuccess = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onAutoLoginFail = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_onLogoutSuccess = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_onLogoutFail = (IBinder.FIRST_CALL_TRANSACTION + 10);

        static final int TRANSACTION_onPayQRCodeSuccess = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_onPayQRCodeFail = (IBinder.FIRST_CALL_TRANSACTION + 12);

        static final int TRANSACTION_onPaySuccess = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_onPayFail = (IBinder.FIRST_CALL_TRANSACTION + 14);

        static final int TRANSACTION_onMemberExpires = (IBinder.FIRST_CALL_TRANSACTION + 15);



        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in the
            // same process find it, so asInterface can skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IUserCenterListener interface,
         * generating a proxy if needed.
         */
        public static IUserCenterListener asInterface(IBinder obj) {
            // A null binder yields a null listener rather than an exception.
            if ((obj == null)) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls become direct method
            // calls with no Parcel; the instanceof check guards against an object registered under
            // the same descriptor with another type.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IUserCenterListener))) {
                return ((IUserCenterListener) iin);
            }
            // Otherwise the binder belongs to another process and is wrapped in a new Proxy on
            // each call.
            return new IUserCenterListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so passing it to another process hands over this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case first checks the token and then reads arguments in exactly the order the
            // matching Proxy method wrote them.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // The framework asks for the interface name this way; this is the only case
                    // that writes to reply, since every proxy call is one-way and passes no reply
                    // parcel.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isUserLogin: {
                    // Reads the token the proxy wrote with writeInterfaceToken; a token other than
                    // DESCRIPTOR makes it throw instead of calling the method.
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int becomes true, matching the 1 or 0 the proxy writes.
                    this.isUserLogin(0 != data.readInt());
                    return true;
                }
                case TRANSACTION_userDetail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.userDetail(data.readString());
                    return true;
                }
                case TRANSACTION_onGetAddressSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onGetAddressSuccess(data.readString());
                    return true;
                }
                case TRANSACTION_onGetAddressFail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onGetAddressFail(data.readString());
                    return true;
                }
                case TRANSACTION_onEditAddressFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onEditAddressFinish();
                    return true;
                }
                case TRANSACTION_onLoginSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onLoginSuccess();
                    return true;
                }
                case TRANSACTION_onLoginFail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onLoginFail();
                    return true;
                }
                case TRANSACTION_onAutoLoginSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onAutoLoginSuccess(data.readString());
                    return true;
                }
                case TRANSACTION_onAutoLoginFail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onAutoLoginFail();
                    return true;
                }
                case TRANSACTION_onLogoutSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onLogoutSuccess();
                    return true;
                }
                case TRANSACTION_onLogoutFail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onLogoutFail();
                    return true;
                }
                case TRANSACTION_onPayQRCodeSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three reads fill orderId,
                    // merchantOrderNo and qrCodeUrl in the order the proxy wrote them.
                    this.onPayQRCodeSuccess(data.readString(), data.readString(), data.readString());
                    return true;
                }
                case TRANSACTION_onPayQRCodeFail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPayQRCodeFail(data.readString(), data.readString(), data.readString());
                    return true;
                }
                case TRANSACTION_onPaySuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // The first string read becomes merchantOrderNo, matching the proxy, which
                    // writes merchantOrderNo before orderId.
                    this.onPaySuccess(data.readString(), data.readString());
                    return true;
                }
                case TRANSACTION_onPayFail: {
                    data.enforceInterface(DESCRIPTOR);
                    // As with the QR code callbacks, the three strings map to orderId,
                    // merchantOrderNo and reason in write order.
                    this.onPayFail(data.readString(), data.readString(), data.readString());
                    return true;
                }
                case TRANSACTION_onMemberExpires: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onMemberExpires(data.readString());
                    return true;
                }
            }
            // Codes not listed above, including system codes, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IUserCenterListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on hands over the original
                // object, not a proxy of a proxy.
                return mRemote;
            }

            @Override
            public void isUserLogin(boolean isLogin) throws RemoteException {
                // Each call takes a Parcel from the pool; the finally block returns it even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean travels as an int because the stub reads it back with readInt.
                    _data.writeInt((isLogin ? 1 : 0));
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so the
                    // reply is null and errors thrown inside the receiver's callback do not reach
                    // this caller.
                    mRemote.transact(Stub.TRANSACTION_isUserLogin, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void userDetail(String userInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null userInfo is written as a null string and arrives as null on the other
                    // side.
                    _data.writeString(userInfo);
                    mRemote.transact(Stub.TRANSACTION_userDetail, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            //onGetAddressSuccess
            @Override
            public void onGetAddressSuccess(String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    mRemote.transact(Stub.TRANSACTION_onGetAddressSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            //onGetAddressFail
            @Override
            public void onGetAddressFail(String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    mRemote.transact(Stub.TRANSACTION_onGetAddressFail, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            //onEditAddressFinish
            @Override
            public void onEditAddressFinish() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Calls with no arguments send only the interface token, which is all the stub
                    // reads for them.
                    mRemote.transact(Stub.TRANSACTION_onEditAddressFinish, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onLoginSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLoginSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onLoginFail() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLoginFail, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onAutoLoginSuccess(String userInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userInfo);
                    mRemote.transact(Stub.TRANSACTION_onAutoLoginSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onAutoLoginFail() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onAutoLoginFail, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onLogoutSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLogoutSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onLogoutFail() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLogoutFail, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onPayQRCodeSuccess(String orderId, String merchantOrderNo, String qrCodeUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order orderId, merchantOrderNo, qrCodeUrl is the read order in
                    // onTransact; swapping two lines here would swap the values the receiver sees.
                    _data.writeString(orderId);
                    _data.writeString(merchantOrderNo);
                    _data.writeString(qrCodeUrl);
                    mRemote.transact(Stub.TRANSACTION_onPayQRCodeSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onPayQRCodeFail(String orderId, String merchantOrderNo, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(orderId);
                    _data.writeString(merchantOrderNo);
                    _data.writeString(reason);
                    mRemote.transact(Stub.TRANSACTION_onPayQRCodeFail, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onPaySuccess(String merchantOrderNo, String orderId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // merchantOrderNo goes first to match the method signature and the stub's
                    // first readString.
                    _data.writeString(merchantOrderNo);
                    _data.writeString(orderId);
                    mRemote.transact(Stub.TRANSACTION_onPaySuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onPayFail(String orderId, String merchantOrderNo, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same three-string layout as onPayQRCodeFail, read back in this order by the
                    // stub.
                    _data.writeString(orderId);
                    _data.writeString(merchantOrderNo);
                    _data.writeString(reason);
                    mRemote.transact(Stub.TRANSACTION_onPayFail, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            //onMemberExpires
            @Override
            public void onMemberExpires(String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    // Uses the highest code, 16, the last entry in the Stub's list.
                    mRemote.transact(Stub.TRANSACTION_onMemberExpires, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

    }
}
