package com.jaltalor.rxcore.common;

import com.jaltalor.rxcore.Observer;

/**
 * An observer that receives an error as its message only; completion is ignored.
 */
public abstract class CommonObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onError(e.getMessage());
    }

    public abstract void onError(String errorMsg);
}
