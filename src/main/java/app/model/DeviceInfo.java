package app.model;

import java.util.ArrayList;
import java.util.List;

// A category of the config list.
public final class DeviceInfo {
    public String name;
    public String color;
    public List<ConfigItem> items = new ArrayList<>();
}
