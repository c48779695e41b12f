// Stand-in for the FirebaseMessaging deleteToken success listener: ignores the result.
package e7;

public class k_2 implements n5.g_2 {
    @Override
    public void a(Object result) {
    }
}
