// Stand-in for the FirebaseMessaging.getInstance() accessor.
package q1;

import com.google.firebase.messaging.FirebaseMessaging;

public class BindingAdapters {
    public static FirebaseMessaging g() {
        return FirebaseMessaging.getInstance();
    }
}
