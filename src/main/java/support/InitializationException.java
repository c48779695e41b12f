/*
 * An unchecked exception that wraps a cause, taking its message from that cause.
 */
package support;

public final class InitializationException extends RuntimeException {

    public InitializationException(Throwable cause) {
        super(cause);
    }
}
