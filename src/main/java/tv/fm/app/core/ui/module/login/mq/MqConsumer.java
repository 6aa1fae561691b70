/*
 * Runs on the broker client's delivery thread. It decodes each message body as UTF-8 and sends the
 * text, tagged MqMainHandler.MESSAGE, to the UI handler held by the service's MqHandler.
 * MqMainHandler handles that tag and passes the text to the callback registry.
 */
package tv.fm.app.core.ui.module.login.mq;

import android.os.Handler;

import com.jaltalor.app.smarttv.ui.module.login.mq.MQService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.nio.charset.StandardCharsets;

/**
 * Hands each delivered message, as UTF-8 text, from the broker's thread to the service's main
 * thread handler.
 */
public class MqConsumer extends DefaultConsumer {
    private final MQService.MqHandler handler;

    public MqConsumer(MQService.MqHandler handler, Channel channel) {
        super(channel);
        this.handler = handler;
    }

    @Override
    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties,
                               byte[] body) {
        Handler uiHandler = MQService.MqHandler.getUiHandler(handler);
        // Uses the same what constant that MqMainHandler checks, otherwise the message would be
        // dropped there.
        uiHandler.obtainMessage(MqMainHandler.MESSAGE, new String(body, StandardCharsets.UTF_8))
                .sendToTarget();
    }
}
