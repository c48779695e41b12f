// Stand-in for FirebaseApp (com.google.firebase.FirebaseApp): holds the application context and the Crashlytics component.
package u5;

import android.content.Context;

public class g_2 {
    private static g_2 instance;

    public final Context a;
    private final c6.c_2 crashlytics = new c6.c_2();

    private g_2(Context context) {
        Context app = context.getApplicationContext();
        this.a = app != null ? app : context;
    }

    public static synchronized g_2 initializeApp(Context context) {
        instance = new g_2(context);
        return instance;
    }

    public static synchronized g_2 c() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public void a() {
    }

    public Object b(Class<?> type) {
        return type == c6.c_2.class ? crashlytics : null;
    }
}
