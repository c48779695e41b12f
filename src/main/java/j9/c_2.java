package j9;

public interface c_2<T> extends kotlin.Lazy<T> {
}
