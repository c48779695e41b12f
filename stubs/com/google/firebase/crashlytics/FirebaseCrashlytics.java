// Stand-in for FirebaseCrashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics): keeps the user id; nothing is sent.
package com.google.firebase.crashlytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public class FirebaseCrashlytics {
    public final CrashlyticsCore core = new CrashlyticsCore();
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
