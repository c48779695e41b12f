package com.bumptech.glide;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import lazyinit.LazyValue;

public final class f_2 {

    // lazy(mode, initializer) for both mode enums (j9.d_2 and lazyinit.LazyMode)
    public static LazyValue l(Enum<?> mode, Function0 initializer) {
        Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.valueOf(mode.name()), initializer);
        return new LazyValue() {
            @Override
            public Object getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }
}
