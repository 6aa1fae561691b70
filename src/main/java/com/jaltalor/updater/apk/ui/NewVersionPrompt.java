package com.jaltalor.updater.apk.ui;

import com.jaltalor.updater.apk.model.VersionInfo;

/**
 * Tells the user about a new version.
 */
public interface NewVersionPrompt {
    void showVersion(VersionInfo info);

    void setListener(NewVersionListener listener);
}
