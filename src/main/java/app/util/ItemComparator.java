package app.util;

import java.util.Comparator;

import app.model.ConfigItem;

// Orders a category's configs by the key, ascending for 1 and descending for -1.
public final class ItemComparator implements Comparator<ConfigItem> {
    private final SortKeys key;
    private final int order;

    public ItemComparator(SortKeys key, int order) {
        this.key = key;
        this.order = order;
    }

    @Override
    public int compare(ConfigItem a, ConfigItem b) {
        return order * a.name.compareToIgnoreCase(b.name);
    }
}
