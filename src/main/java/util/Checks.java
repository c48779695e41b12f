/*
 * Static forms of Kotlin's null checks and Reader.readText for Java code. Each check throws when
 * its value is null, and names the given parameter or expression where one is passed.
 */
package util;

import java.io.Reader;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class Checks {

    public static void checkParameterNotNull(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkExpressionNotNull(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(String name, Object value) {
        Intrinsics.checkNotNull(value, name);
    }

    public static String readText(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
