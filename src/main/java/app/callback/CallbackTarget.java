/*
 * Called by this package's CallbackListener with the source id fixed when that listener was built.
 */
package app.callback;

public interface CallbackTarget {
    void handleCallback(int sourceId);
}
