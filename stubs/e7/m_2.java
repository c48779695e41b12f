// Stand-in for the FirebaseMessaging setProxyRetention callback: stores the proxy-retention flag locally.
package e7;

import android.content.Context;
import com.google.firebase.messaging.FirebaseMessaging;

public class m_2 implements n5.g_2 {
    private final FirebaseMessaging messaging;

    public m_2(FirebaseMessaging messaging, int kind) {
        this.messaging = messaging;
    }

    @Override
    public void a(Object result) {
        messaging.b.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .edit().putBoolean("proxy_retention", messaging.h()).apply();
    }
}
