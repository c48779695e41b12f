// Stand-in for NamedThreadFactory (com.google.android.gms.common.util.concurrent.NamedThreadFactory).
package l;

import java.util.concurrent.ThreadFactory;

public class c_2 implements ThreadFactory {
    private final String name;

    public c_2(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
