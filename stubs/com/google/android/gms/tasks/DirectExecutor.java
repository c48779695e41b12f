// Stand-in for the GMS direct Executor: runs each task at once on the calling thread.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class DirectExecutor implements Executor {
    public DirectExecutor(int kind) {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
