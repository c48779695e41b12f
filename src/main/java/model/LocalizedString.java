package model;

public class LocalizedString {
    public final String text;

    public LocalizedString(String text) {
        this.text = text;
    }
}
