// Stand-in for the GMS direct Executor: runs each task at once on the calling thread.
package l;

import java.util.concurrent.Executor;

public class a_2 implements Executor {
    public a_2(int kind) {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
