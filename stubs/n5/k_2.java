// Stand-in for TaskExecutors (com.google.android.gms.tasks.TaskExecutors): the main-thread executor.
package n5;

public class k_2 {
    public static final f4.p_2 a = new f4.p_2();
}
