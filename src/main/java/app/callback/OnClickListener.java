/*
 * The same adapter as CallbackListener, but for the nested Listener type: each click on the view
 * calls onClick with the stored source id.
 */
package app.callback;

import java.util.function.IntConsumer;

public final class OnClickListener extends callback.CallbackListener {

    public OnClickListener(Listener listener, int sourceId) {
        super((IntConsumer) listener::onClick, sourceId);
    }

    public interface Listener {
        void onClick(int sourceId);
    }
}
