/*
 * Called with the source id when a CallbackListener built from this target is clicked.
 */
package callback;

public interface CallbackTarget {
    void onClick(int sourceId);
}
