package app.event;

// A value that is handled once (LiveData event wrapper).
public class EmptyEvent {
    private final Object content;
    public boolean handled;

    public EmptyEvent(Object content) {
        this.content = content;
    }

    /**
     * The first call returns the content and marks it handled. Every later call returns null.
     */
    public Object getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }

    public boolean getHasBeenHandled() {
        return handled;
    }
}
