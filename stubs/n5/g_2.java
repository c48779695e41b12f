// Stand-in for OnSuccessListener (com.google.android.gms.tasks.OnSuccessListener).
package n5;

public interface g_2 {
    void a(Object result);
}
