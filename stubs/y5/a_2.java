// Stand-in for the Firebase Analytics KTX holder: the shared analytics instance and its lock.
package y5;

import com.google.firebase.analytics.FirebaseAnalytics;

public class a_2 {
    public static FirebaseAnalytics a;
    public static final Object b = new Object();
}
