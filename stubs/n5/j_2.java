// Stand-in for TaskCompletionSource (com.google.android.gms.tasks.TaskCompletionSource).
package n5;

public class j_2 {
    public final q_2 a = new q_2();

    public void b(Object result) {
        a.setResult(result);
    }
}
