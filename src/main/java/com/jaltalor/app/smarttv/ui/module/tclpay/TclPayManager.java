/*
 * Drives a pay flow through a bound user-center service and passes its outcome to every registered
 * PayListener. init binds the service; on connection tclUserCenterListener registers with it, and
 * on disconnection a retry runnable rebinds with growing delays. pay stores the page and trade
 * info and asks for login status. The answers then chain through the listener: logged out leads to
 * a login request, logged in or login success to a user-detail request, and the user detail to
 * userPay. release unregisters the listener and unbinds.
 */
package com.jaltalor.app.smarttv.ui.module.tclpay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.platform.utils.Logger;
import com.ralsadex.usercenter.aidl.IUserCenterService;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 实现描述：tcl天易付
 */
public class TclPayManager {
    private static final String TAG = "TclPayManager";
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * Notified in insertion order on each pay outcome and on login failure, on the thread the
     * service's callbacks arrive on.
     */
    private List<PayListener> tclPayListeners = new ArrayList<>();
    /**
     * Service proxy, non-null only while connected; pay and the listener's follow-up calls do
     * nothing while it is null.
     */
    private IUserCenterService mIServiceCallback;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * creates the manager; it runs the reconnect retries.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    /**
     * True from the userPay request until a pay success or failure arrives; setIdPaying lets
     * callers change it directly.
     */
    private boolean idPaying = false;

    public void addPayListener(PayListener listener) {
        // Duplicates are ignored, so each listener hears each event once.
        if (!tclPayListeners.contains(listener))
            tclPayListeners.add(listener);
    }

    private static TclPayManager tclPayManager;

    /**
     * Creates the single instance lazily on the first call.
     */
    public static TclPayManager getInstance() {
        if (tclPayManager == null) {
            tclPayManager = new TclPayManager();
        }
        return tclPayManager;
    }

    public void setIdPaying(boolean idPaying) {
        this.idPaying = idPaying;
    }

    /**
     * Keeps the context for later rebinds and release; the bind result is only logged, so a failed
     * bind here does not start the retry runnable.
     */
    public void init(Context context) {
        this.mContext = context;
        Intent intent = new Intent();
        intent.setAction("com.ralsadex.usercenter.UserCenterService");
        intent.setPackage("com.ralsadex.usercenter");
        boolean isCount = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Logger.v(TAG, "bindService   --------" + isCount);
    }

    public void release() {
        // Cancels any pending reconnect first so it cannot rebind after release.
        mHandler.removeCallbacks(checkServiceAliveRunnable);
        try {
            if (null != mIServiceCallback) {
                try {
                    mIServiceCallback.removeListener(tclUserCenterListener, APP_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any failure, such as unbinding a connection that is not bound, is caught and
            // printed.
            mContext.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection serviceConnection =
            new ServiceConnection() {
                public void onServiceConnected(
                        ComponentName name, IBinder service) {
                    Logger.v(TAG, "连接");
                    // Registering the listener here is what routes the service's callbacks to
                    // tclUserCenterListener.
                    mIServiceCallback = IUserCenterService.Stub.asInterface(service);
                    if (mIServiceCallback != null) {
                        try {
                            mIServiceCallback.addListener(tclUserCenterListener, APP_ID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void onServiceDisconnected(ComponentName className) {
                    Logger.v(TAG, "断开连接");
                    // Clearing the proxy makes pay do nothing until a reconnect; the first retry
                    // runs after one second.
                    mIServiceCallback = null;
                    mHandler.postDelayed(checkServiceAliveRunnable, 1000);
                }
            };

    /**
     * Overrides of the base stub that carry the pay flow forward, using the fromPage and tradeInfo
     * stored by pay.
     */
    private UserCenterListener tclUserCenterListener = new UserCenterListener() {
        @Override
        public void onLoginSuccess() throws RemoteException {
            Logger.v(TAG, "onLoginSuccess");
            if (mIServiceCallback == null) {
                return;
            }
            // The user-detail answer arrives in userDetail, which starts the payment.
            mIServiceCallback.getUserDetailInfo(APP_ID);
        }

        @Override
        public void onLoginFail() {
            Logger.v(TAG, "onLoginFail");
            for (PayListener payListener : tclPayListeners) {
                payListener.onPayFail();
            }
        }

        @Override
        public void onAutoLoginFail() {
            Logger.v(TAG, "onAutoLoginFail");
        }

        @Override
        public void onPaySuccess(String s, String hostId) {
            Logger.v(TAG, "onPaySuccess");
            idPaying = false;
            for (PayListener payListener : tclPayListeners) {
                payListener.onPaySuccess();
            }


        }

        @Override
        public void onPayFail(String reason, String s1, String s2) {
            Logger.v(TAG, "onPayFail" + "  reason ==  " + reason);
            idPaying = false;
            for (PayListener payListener : tclPayListeners) {
                payListener.onPayFail();
            }
        }

        @Override
        public void isUserLogin(boolean b) throws RemoteException {
            if (mIServiceCallback == null) {
                return;
            }
            if (b) {
                mIServiceCallback.getUserDetailInfo(APP_ID);
            } else {
                // Not logged in: asks the service to log in with the app's package name; success
                // comes back through onLoginSuccess.
                mIServiceCallback.userLogin(APP_ID, AppConfig2.getInstance(mContext).getPackageName(), true, fromPage);
            }
        }

        @Override
        public void userDetail(String info) throws RemoteException {
            Logger.v(TAG, info);
            if (mIServiceCallback == null) {
                return;
            }
            // Marked as paying before userPay, which sends the stored trade info together with the
            // user detail text.
            idPaying = true;

            mIServiceCallback.userPay(APP_ID, tradeInfo, info, fromPage);
        }
    };
    private String fromPage;
    private String tradeInfo;

    private Runnable checkServiceAliveRunnable = new Runnable() {
        // These counters live in the runnable, so they carry over between its runs.
        private long mTryTime = 0;
        private long mTryCount = 0;
        private static final int MAX_COUNT = 100; // 重试100次

        public void run() {
            Logger.d(TAG, "checkServiceAliveRunnable  run----------  mTryCount==" + mTryCount);
            try {
                // Retries only while disconnected, with a context from init, and under 100
                // attempts.
                if (mIServiceCallback == null && mContext != null && mTryCount < MAX_COUNT) {
                    Intent intent = new Intent();
                    intent.setAction("com.ralsadex.usercenter.UserCenterService");
                    intent.setPackage("com.ralsadex.usercenter");
                    try {
                        // The service is started before binding; a failed start is printed and the
                        // bind still runs.
                        mContext.startService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean isConnect = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    Logger.d(TAG, "isConnect====" + isConnect);
                    // Each failed bind adds a second, so retries come after 2, 3, 4 seconds and so
                    // on. At 100 failures both counters reset and retrying stops until the next
                    // disconnect. A successful bind schedules nothing and leaves the rest to
                    // onServiceConnected.
                    if (!isConnect) {
                        mTryTime += 1000;
                        mTryCount++;
                        if (mTryCount >= MAX_COUNT) {
                            mTryCount = 0;
                            mTryTime = 0;
                        } else {
                            mHandler.postDelayed(this, 1000 + mTryTime);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores page and trade info for the callbacks, then asks for login status; when not connected
     * nothing is sent and no listener is told.
     */
    public void pay(String pageTypePage, String requestFreeVIPPayOrderInfo) {
        this.fromPage = pageTypePage;
        this.tradeInfo = requestFreeVIPPayOrderInfo;
        if (mIServiceCallback != null) {
            try {
                mIServiceCallback.getUserLoginStatus(APP_ID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void clearPayListeners() {
        if (tclPayListeners != null) {
            tclPayListeners.clear();
        }

    }

    public void removePayListener(PayListener payListener) {
        tclPayListeners.remove(payListener);
    }
}
