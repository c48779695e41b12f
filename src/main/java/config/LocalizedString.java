package config;

public class LocalizedString extends model.LocalizedString {
    public final String value;

    public LocalizedString(String text) {
        super(text);
        this.value = text;
    }
}
