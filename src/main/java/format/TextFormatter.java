/*
 * An empty final class with no fields or methods.
 */
package format;

public final class TextFormatter {
}
