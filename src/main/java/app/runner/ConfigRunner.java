package app.runner;

import android.content.Context;

import app.model.ConfigItem;

// Starts the VPN for one config.
public final class ConfigRunner {
    public final ConfigItem config;

    public ConfigRunner(ConfigItem config) {
        this.config = config;
    }

    public void run(Context context, String mode, Boolean enableUdp) {
    }
}
