// Stand-in for the measurement log-event command: records the event name and a copy of its params in the client.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class LogEventCommand implements Runnable {
    private final MeasurementClient client;
    private final String eventName;
    private final Bundle params;

    public LogEventCommand(MeasurementClient client, String origin, String eventName, Bundle params, boolean fromApp) {
        this.client = client;
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public void run() {
        Bundle event = params != null ? new Bundle(params) : new Bundle();
        event.putString("name", eventName);
        client.events.add(event);
    }
}
