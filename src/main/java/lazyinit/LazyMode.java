package lazyinit;

public enum LazyMode {
    NONE
}
