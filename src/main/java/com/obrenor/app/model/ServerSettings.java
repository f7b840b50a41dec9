package com.obrenor.app.model;

/** Where the app's server is and how the app introduces itself to it. */
public class ServerSettings {
    private final String host;
    private final String username;
    private final String password;
    private final String version;
    private final String region;

    public ServerSettings(String host, String username, String password, String version, String region) {
        this.host = host;
        this.username = username;
        this.password = password;
        this.version = version;
        this.region = region;
    }

    /** Base url, without a trailing slash. */
    public String getHost() {
        return host;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getVersion() {
        return version;
    }

    public String getRegion() {
        return region;
    }
}
