// Stand-in for the Firebase Analytics KTX holder: the shared analytics instance and its lock.
package com.google.firebase.analytics;

public class AnalyticsHolder {
    public static FirebaseAnalytics instance;
    public static final Object lock = new Object();
}
