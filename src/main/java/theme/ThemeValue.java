package theme;

public class ThemeValue {
    public final Object value;

    public ThemeValue(Object value) {
        this.value = value;
    }
}
