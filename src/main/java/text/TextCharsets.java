/*
 * Exposes Kotlin's UTF-8 Charset as a Java constant.
 */
package text;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class TextCharsets {
    public static final Charset DEFAULT_CHARSET = Charsets.UTF_8;
}
