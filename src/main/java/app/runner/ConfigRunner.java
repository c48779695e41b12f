/*
 * Builds the JSON the VPN service starts from and passes it to VpnServiceManager.startSsh as a
 * string. That JSON is the config's profile plus its name, the chosen mode and an auth object
 * built from the main screen's login model.
 */
package app.runner;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quatanix.presenter.MainActivity;
import com.velrifen.service.VpnServiceManager;

import app.model.ConfigItem;
import app.viewmodel.LogSettings;

// Starts the VPN for one config with the credentials typed on the main screen.
public final class ConfigRunner {
    public final ConfigItem config;

    public ConfigRunner(ConfigItem config) {
        this.config = config;
    }

    public void run(Context context, String mode, Boolean enableUdp) {
        // The context must be MainActivity.
        LogSettings login = ((MainActivity) context).getFallbackModel().getValue();
        // Works on a deep copy, so the added name, mode and auth never change the config's own
        // profile.
        JsonObject profile = config.profile.deepCopy();
        profile.addProperty("name", config.name);
        profile.addProperty("mode", mode);
        JsonObject auth = new JsonObject();
        auth.addProperty("username", login.username.getValue());
        auth.addProperty("password", login.password.getValue());
        auth.addProperty("uuid", login.uuid.getValue());
        profile.add("auth", auth);
        VpnServiceManager.startSsh(context, profile.toString(), enableUdp);
    }
}
