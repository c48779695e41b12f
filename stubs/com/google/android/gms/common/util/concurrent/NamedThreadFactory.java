// Stand-in for NamedThreadFactory (com.google.android.gms.common.util.concurrent.NamedThreadFactory).
package com.google.android.gms.common.util.concurrent;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
