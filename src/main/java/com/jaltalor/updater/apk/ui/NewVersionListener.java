package com.jaltalor.updater.apk.ui;

public interface NewVersionListener {
    /**
     * @return true to close the prompt
     */
    boolean onUpdateClick();
}
