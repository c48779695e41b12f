/*
 * A LogRecord built from a time, a format text and varargs arguments.
 */
package logs;

import format.TextFormatter;
import log.LogRecord;

public final class LogItem extends LogRecord {

    public LogItem(TextFormatter formatter, long time, String text, Object... args) {
        super(time, text, args);
    }
}
