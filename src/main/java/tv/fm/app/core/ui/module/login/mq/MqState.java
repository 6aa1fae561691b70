package tv.fm.app.core.ui.module.login.mq;

/**
 * The broker connection's state.
 */
public enum MqState {
    CONNECT, LOADING, FAIL, DISCONNECT
}
