// Stand-in for FirebaseCrashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics): keeps the user id; nothing is sent.
package c6;

public class c_2 {
    public final d_2 a = new d_2();
    private String userId;

    public void a(String userId) {
        this.userId = userId;
    }
}
