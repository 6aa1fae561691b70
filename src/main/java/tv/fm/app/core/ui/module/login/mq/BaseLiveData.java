package tv.fm.app.core.ui.module.login.mq;

import androidx.lifecycle.LiveData;

/**
 * A LiveData whose value its subclasses set.
 */
public class BaseLiveData<T> extends LiveData<T> {
}
