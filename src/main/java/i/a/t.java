package i.a;

public interface t<T> {
    /**
     * Callback that gets a value of type T together with an s.
     */
    void a(T t, io.realm.ObjectChangeSet e);
}
