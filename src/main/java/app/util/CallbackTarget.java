/*
 * Gives a click handler one method that takes the source id of the clicked view.
 */
package app.util;

public interface CallbackTarget {
    void _internalCallbackOnClick(int sourceId);
}
