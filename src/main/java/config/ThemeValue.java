package config;

public class ThemeValue extends model.ThemeValue {

    public ThemeValue(Object value) {
        super(value);
    }
}
