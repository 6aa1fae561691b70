package com.jaltalor.httpcore.wrapper;

/**
 * The one setting that points every web host the code names at another server (the local stand-in
 * server on this machine): the system property {@code jaltalor.host}, e.g.
 * {@code http://127.0.0.1:8080}. Without it the code's own hosts stand.
 */
public final class HostSetting {
    public static final String PROPERTY = "jaltalor.host";

    private HostSetting() {
    }

    /**
     * The URL with its scheme, host and port replaced by the setting's, or the URL as it is.
     */
    public static String rewrite(String url) {
        String host = System.getProperty(PROPERTY);
        if (host == null || host.isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        return (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + rest;
    }
}
