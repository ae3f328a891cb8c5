/*
 * Stand-in for Realm's RealmQuery (not the library's code): the objects of one model class that the
 * in-memory Realm holds.
 */
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(clazz);
        synchronized (Realm.STORE) {
            for (RealmObject object : Realm.objects(clazz)) {
                results.add((E) object);
            }
        }
        return results;
    }
}
