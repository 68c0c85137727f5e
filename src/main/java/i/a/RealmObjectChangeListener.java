package i.a;

/**
 * T is the observed object's type, and the change set describes what changed.
 */
public interface RealmObjectChangeListener<T> {
    /**
     * Callback that gets a value of type T together with its ObjectChangeSet.
     */
    void onChange(T t, io.realm.ObjectChangeSet changeSet);
}
