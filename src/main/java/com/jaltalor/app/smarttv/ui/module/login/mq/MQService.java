/*
 * Background service that keeps a connection to an AMQP message broker and passes on the messages
 * it receives. onStartCommand turns the intent's boolean extra into START or STOP messages for
 * MqHandler. MqHandler does all connect and close work on its own HandlerThread and reports
 * LOADING, CONNECT, FAIL or DISCONNECT through MqStatus.liveData. handleMsg drops login messages
 * whose nonce differs from the one QRCodeViewModel stored, and hands the rest to MQLiveData.
 */
package com.jaltalor.app.smarttv.ui.module.login.mq;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import tv.fm.app.core.ui.module.login.mq.MqCallback;
import tv.fm.app.core.ui.module.login.mq.MqCallbackRegistry;
import tv.fm.app.core.ui.module.login.mq.MqConsumer;
import tv.fm.app.core.ui.module.login.mq.MqMainHandler;
import tv.fm.app.core.ui.module.login.mq.MqState;
import tv.fm.app.core.ui.module.login.mq.MqStatus;
import tv.fm.app.core.ui.module.login.mq.ServiceMqCallback;
import tv.fm.app.core.util.AppPreferences;
import tv.fm.app.core.util.BasePreferences;

import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.Logger;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.json.JSONObject;

import java.net.URI;

public class MQService extends Service {

    /**
     * Intent extra: true starts consuming, and false stops it. startService sets it to true.
     */
    private static final String ACTION_CMD = "key_cmd";

    public MqHandler handler;
    public HandlerThread handlerThread;
    public Handler uiHandler;
    public MqCallback consumerCallback;

    /**
     * The main-looper handler is created here so MqHandler can post back to the UI thread.
     */
    public MQService() {
        uiHandler = new MqMainHandler(this, Looper.getMainLooper());
        consumerCallback = new ServiceMqCallback(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Broker calls block, so they run on this thread rather than on the main one.
        handlerThread = new HandlerThread("MQThread");
        handlerThread.start();
        handler = new MqHandler(handlerThread.getLooper(), uiHandler);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending commands are dropped and STOP is queued. quitSafely still delivers messages
        // already in the queue, so STOP runs and closes the connection before the thread ends.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MqHandler.STOP);
        handlerThread.quitSafely();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves this true, so the connection is started.
        boolean cmd = true;
        // 移除所有预约的消息
        handler.removeCallbacksAndMessages(null);
        if (intent != null) {
            cmd = intent.getBooleanExtra(ACTION_CMD, false);
        }
        Logger.d("MQSerivce", "onStartCommand: cmd " + cmd);
        if (cmd) {
            // The callback is registered before START is queued; on stop, STOP is queued first and
            // then the callback is removed.
            MqCallbackRegistry.Holder.INSTANCE.register(consumerCallback);
            handler.sendEmptyMessage(MqHandler.START);
        } else {
            handler.sendEmptyMessage(MqHandler.STOP);
            MqCallbackRegistry.Holder.INSTANCE.unregister(consumerCallback);
        }
        // After the system kills the service it is not recreated on its own; startService must be
        // called again.
        return START_NOT_STICKY;
    }


    /**
     * 启动服务，接收mq下推的消息
     *
     * @param context 上下文
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, MQService.class);
        intent.putExtra(ACTION_CMD, true);
        context.startService(intent);
    }

    /**
     * Only "user_login" messages are checked. Their nonce must equal the one
     * QRCodeViewModel.requestQrCode saved under "nonce", and on a match the saved one is removed
     * so the same login message cannot pass twice. Other commands go straight on. A login message
     * without a nonce makes getString throw, so it is logged and dropped.
     */
    public void handleMsg(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String cmd = jsonObject.optString("cmd");
            Logger.d("MQSerivce", cmd);
            //判断是否是当前的请求
            BasePreferences sp = new AppPreferences(AppInstance.get());
            String currentNonce = sp.preferences
                    .getString("nonce", "0");
            Logger.d("MQSerivce", currentNonce);
            Logger.d("MQSerivce", "handleMsg() called with: msg = [" + msg + "]  nonce=  "+jsonObject.optString("nonce"));
            if ("user_login".equalsIgnoreCase(cmd)) {
                // 判断nonce 是否一样
                String nonce = jsonObject.getString("nonce");
                if(!currentNonce.equals(nonce)){
                    return;
                }else {
                    sp.preferences.edit().remove("nonce").apply();
                }
            }
            Logger.d("MQSerivce", "handleMsg: send message");
            MQLiveData.postMQMsg(msg);
        } catch (Exception e) {
            Logger.d("MQSerivce","这里发送错误");
            e.printStackTrace();
        }

    }

    /**
     * Runs each START and STOP on the looper it is given, one at a time, so connecting and closing
     * never overlap.
     */
    public static final class MqHandler extends Handler {
        public Connection connection;
        public Channel channel;
        public boolean connected = false;
        public static final int START = 1000;
        public static final int STOP = 1001;
        public Handler uiHandler;

        public MqHandler(Looper looper, Handler uiHandler) {
            super(looper);
            this.uiHandler = uiHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START:
                    // A repeated START while connected only publishes CONNECT again, so observers
                    // that came late still see the state.
                    if (connected) {
                        Logger.w("MQSerivce", "startMQ: 已经start了");
                        MqStatus.liveData.postValue(MqState.CONNECT);
                    } else {
                        Logger.i("MQSerivce", "startMQ");
                        MqStatus.liveData.postValue(MqState.LOADING);
                        try {
                            // One queue per app key and device: key "k1" and device "d1" give
                            // "jaltalor.k1.device.d1".
                            String queueName = String.format("jaltalor.%s.device.%s",
                                    AppConfig2.getInstance(AppInstance.get()).getAppKey(), DeviceIdUtil.get(AppInstance.get()).deviceId());

                            ConnectionFactory factory = new ConnectionFactory();
                            // the host setting, where given, points the broker at its host too
                            factory.setHost(URI.create(HostSetting.rewrite("amqp://mq.broker.example/")).getHost());
                            factory.setPort(5672);
                            factory.setUsername("YOUR_MQ_USERNAME");
                            factory.setPassword("YOUR_MQ_PASSWORD");
                            //配置自动重连
                            factory.setAutomaticRecoveryEnabled(true);
                            factory.setRequestedChannelMax(6);
                            factory.setRequestedHeartbeat(10);

                            //Recv the message
                            connection = factory.newConnection();
                            channel = connection.createChannel();

                            channel.exchangeDeclare("xxm.device", BuiltinExchangeType.DIRECT);
                            // The queue is durable and not exclusive, and it is deleted once its
                            // last consumer is gone.
                            channel.queueDeclare(queueName, true, false, true, null);
                            MqConsumer consumer = new MqConsumer(this, channel);
                            // With autoAck true the broker counts each message as acknowledged on
                            // delivery, so a failure while handling it does not bring the message
                            // back.
                            channel.basicConsume(queueName, true, consumer);
                            connected = true;
                            Logger.i("MQSerivce", "initMQ: Success");
                            MqStatus.liveData.postValue(MqState.CONNECT);
                        } catch (Exception e) {
                            // A half-made connection is aborted and the fields reset, so the next
                            // START begins from scratch.
                            connected = false;
                            if (connection != null) {
                                connection.abort();
                                connection = null;
                            }
                            channel = null;
                            MqStatus.liveData.postValue(MqState.FAIL);
                            e.printStackTrace();
                            Logger.i("MQSerivce", "MQError");
                        }
                    }

                    break;
                case STOP:
                    Logger.i("MQSerivce", "stopMQ");
                    // With neither channel nor connection set there is nothing to close, so a STOP
                    // after a failed START does nothing.
                    if (channel != null || connection != null) {
                        try {
                            if (channel != null && channel.isOpen()) {
                                try {
                                    // Channel close errors are logged and ignored so the
                                    // connection still gets closed.
                                    channel.close();
                                } catch (Exception e) {
                                    Logger.e("MQSerivce", "stop MQ Error: ", e);
                                }
                            }
                            channel = null;
                            if (connection != null) {
                                connection.close();
                            }
                            connection = null;
                            connected = false;
                            MqStatus.liveData.postValue(MqState.DISCONNECT);

                            Logger.i("MQSerivce", "stop MQ Success");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e("MQSerivce", "stop MQ Error: ", e);
                        }
                    }
                    break;
            }
        }

        public static Handler getUiHandler(MqHandler mqHandler) {
            return mqHandler.uiHandler;
        }
    }
}
