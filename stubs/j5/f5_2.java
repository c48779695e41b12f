// Stand-in for the Crashlytics worker's task wrapper: runs the wrapped task.
package j5;

public class f5_2 implements Runnable {
    private final g6.p_2 task;

    public f5_2(e7.x_2 worker, int kind, g6.p_2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
