package messages;

import android.content.Context;

public enum ServiceMessage {
    MSG_STATE_STOP;

    public void send(Context context) {
        service.ServiceMessage.valueOf(name()).send(context);
    }
}
