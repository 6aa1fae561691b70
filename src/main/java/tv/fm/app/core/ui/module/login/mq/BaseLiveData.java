package tv.fm.app.core.ui.module.login.mq;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * A LiveData whose value its subclasses set, as messages: an observer gets the values set after it
 * started observing, never one that was set before (a login pushed to an earlier screen).
 */
public class BaseLiveData<T> extends LiveData<T> {
    private int version;

    @Override
    protected void setValue(T value) {
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        int joined = version;
        super.observe(owner, (Observer<T>) value -> {
            if (version > joined) {
                observer.onChanged(value);
            }
        });
    }
}
