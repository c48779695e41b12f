package app.util;

public final class EmptyEvent extends app.event.EmptyEvent {

    public EmptyEvent(Object content) {
        super(content);
    }
}
