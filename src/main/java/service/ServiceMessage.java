package service;

import android.content.Context;
import android.content.Intent;

// Commands from the app to the running VPN service (broadcast DT_ACTION_SERVICE).
public enum ServiceMessage {
    MSG_REGISTER_CLIENT,
    MSG_STATE_STOP;

    public void send(Context context) {
        context.sendBroadcast(new Intent("DT_ACTION_SERVICE").setPackage(context.getPackageName()).putExtra("MESSAGE", name()));
    }
}
