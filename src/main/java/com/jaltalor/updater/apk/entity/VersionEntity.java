/*
 * Field names must match the server's JSON keys, since Gson maps them by name, so renaming a field
 * silently breaks parsing.
 */
package com.jaltalor.updater.apk.entity;

/**
 * The version server's answer (Gson): code 0 means ok.
 */
public class VersionEntity {
    private int code;
    /**
     * Stays false when the key is absent, like any primitive that Gson leaves unset.
     */
    private boolean isLatest;
    private VersionInfo versionInfo;

    public int getCode() {
        return code;
    }

    public boolean getIsLatest() {
        return isLatest;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public static class VersionInfo {
        /**
         * Held as text, so anything comparing versions must parse it first.
         */
        private String versionnumber;
        private String url;
        private String title;
        private String description;

        public String getVersionnumber() {
            return versionnumber;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
