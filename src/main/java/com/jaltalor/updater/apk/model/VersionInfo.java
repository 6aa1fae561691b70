/*
 * An immutable value handed to NewVersionPrompt.showVersion; ApkUpdater builds it with the
 * server's title and forceUpdate false.
 */
package com.jaltalor.updater.apk.model;

/**
 * What the new-version prompt shows.
 */
public class VersionInfo {
    /**
     * When ApkUpdater builds it, this holds the update's title rather than a version number.
     */
    private final String versionName;
    private final String versionDesc;
    private final boolean forceUpdate;

    public VersionInfo(String versionName, String versionDesc, boolean forceUpdate) {
        this.versionName = versionName;
        this.versionDesc = versionDesc;
        this.forceUpdate = forceUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
