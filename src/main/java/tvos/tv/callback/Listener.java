package tvos.tv.callback;

/**
 * interface for reporting the tv events
 */
public interface Listener {
    
}
