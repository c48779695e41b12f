package lazyinit;

public interface LazyValue<T> extends j9.c_2<T> {
}
