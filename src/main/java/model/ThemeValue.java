package model;

public class ThemeValue extends theme.ThemeValue {

    public ThemeValue(Object value) {
        super(value);
    }
}
