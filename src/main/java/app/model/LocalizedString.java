package app.model;

public final class LocalizedString extends config.LocalizedString {

    public LocalizedString(String text) {
        super(text);
    }
}
