package app.lang;

public final class Done {
    public static final Done INSTANCE = new Done();
}
