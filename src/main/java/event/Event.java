package event;

public final class Event extends app.event.EmptyEvent {

    public Event(Object content) {
        super(content);
    }
}
