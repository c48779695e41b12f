package androidx.lifecycle;

public class e0_2<T> extends MutableLiveData<T> {

    public e0_2() {
    }

    public e0_2(T value) {
        super(value);
    }

    public T d() {
        return getValue();
    }

    public void i(T value) {
        setValue(value);
    }

    public void g(T value) {
        postValue(value);
    }

    public void e(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }
}
