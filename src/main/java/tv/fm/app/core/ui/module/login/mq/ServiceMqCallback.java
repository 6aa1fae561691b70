package tv.fm.app.core.ui.module.login.mq;

import com.jaltalor.app.smarttv.ui.module.login.mq.MQService;

/**
 * Passes pushed messages to the service that listens for them.
 */
public class ServiceMqCallback implements MqCallback {
    private final MQService service;

    public ServiceMqCallback(MQService service) {
        this.service = service;
    }

    @Override
    public void onMessage(String msg) {
        service.handleMsg(msg);
    }
}
