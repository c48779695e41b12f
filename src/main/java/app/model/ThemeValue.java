package app.model;

public final class ThemeValue extends config.ThemeValue {

    public ThemeValue(Object value) {
        super(value);
    }
}
