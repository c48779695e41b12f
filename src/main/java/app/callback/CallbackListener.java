/*
 * Binds a CallbackTarget to the base click listener, so a click calls handleCallback with the
 * source id fixed here.
 */
package app.callback;

import java.util.function.IntConsumer;

public final class CallbackListener extends callback.CallbackListener {

    public CallbackListener(CallbackTarget target, int sourceId) {
        super((IntConsumer) target::handleCallback, sourceId);
    }
}
