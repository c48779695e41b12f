package y8;

import kotlin.jvm.internal.Intrinsics;

public final class z_2 {

    public static boolean i(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static void r(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
