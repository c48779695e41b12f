/*
 * Sort keys for a category's configs; NAME is the only constant.
 */
package app.util;

public enum SortKeys {
    NAME
}
