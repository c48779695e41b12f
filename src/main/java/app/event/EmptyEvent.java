package app.event;

public class EmptyEvent extends event.EmptyEvent {

    public EmptyEvent(Object content) {
        super(content);
    }
}
