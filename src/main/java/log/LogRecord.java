package log;

// One log line: its time, its text (a format) and the format's arguments.
public class LogRecord {
    public final long time;
    public final String format;
    public final Object[] args;

    public LogRecord(long time, String format, Object[] args) {
        this.time = time;
        this.format = format;
        this.args = args;
    }
}
