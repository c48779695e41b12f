/*
 * One looked-up text: the stored value or the caller's fallback.
 */
package app.model;

public final class LocalizedString {
    public final String text;

    public LocalizedString(String text) {
        this.text = text;
    }
}
