package tv.fm.app.core.ui.module.login.mq;

/**
 * Receives each message the broker pushes, on the main thread.
 */
public interface MqCallback {
    void onMessage(String msg);
}
