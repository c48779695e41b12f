package app.callback;

// Marks a binding whose text inputs write back into its view model (see app.listener.ViewListener).
public interface DirtyObservable {
}
