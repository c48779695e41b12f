// Stand-in for FirebaseApp (com.google.firebase.FirebaseApp): holds the application context and the Crashlytics component.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FirebaseApp {
    private static FirebaseApp instance;

    public final Context applicationContext;
    private final FirebaseCrashlytics crashlytics = new FirebaseCrashlytics();

    private FirebaseApp(Context context) {
        Context app = context.getApplicationContext();
        this.applicationContext = app != null ? app : context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Each call here replaces the instance, while the real initializeApp returns the existing
        // default app.
        instance = new FirebaseApp(context);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public void checkNotDeleted() {
    }

    public <T> T get(Class<T> type) {
        return type == FirebaseCrashlytics.class ? type.cast(crashlytics) : null;
    }
}
