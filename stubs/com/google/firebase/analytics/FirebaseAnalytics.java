// Stand-in for FirebaseAnalytics (com.google.firebase.analytics.FirebaseAnalytics): holds the measurement client; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import com.google.android.gms.internal.measurement.MeasurementClient;

/**
 * getInstance ignores its Context here; the real one builds its instance from it.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final MeasurementClient client = new MeasurementClient();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
