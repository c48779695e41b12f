package app.model;

import com.google.gson.JsonObject;

import app.runner.ConfigRunner;

// One config (server profile) of the config list.
public final class ConfigItem {
    public int id;
    public String name;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String mode;
    public String urlCheckUser;
    // server, proxy, payload, sni, tls_version, dns_server and udp_ports as the VPN service reads them
    public JsonObject profile;

    /**
     * Underscores become spaces, so "A_B" gives "A B". A null mode throws here and in the require
     * checks.
     */
    public String getConnectionMode() {
        return mode.replace('_', ' ');
    }

    public String getModeLabel() {
        return getConnectionMode();
    }

    /**
     * Username and password go together: both are needed exactly for modes starting with SSH or
     * SSL.
     */
    public boolean requiresUsername() {
        return mode.startsWith("SSH") || mode.startsWith("SSL");
    }

    public boolean requiresPassword() {
        return requiresUsername();
    }

    public boolean requiresUuid() {
        return mode.startsWith("V2RAY");
    }

    public ConfigRunner runner() {
        return new ConfigRunner(this);
    }
}
