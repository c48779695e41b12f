/*
 * Holds one raw value from ThemeConfig; callers cast it.
 */
package app.model;

public final class ThemeValue {
    public final Object value;

    public ThemeValue(Object value) {
        this.value = value;
    }
}
