// Stand-in for the Firebase measurement client: runs each command at once and keeps the logged events in memory.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class MeasurementClient {
    public final List<Bundle> events = new ArrayList<>();

    public void execute(LogEventCommand command) {
        command.run();
    }
}
