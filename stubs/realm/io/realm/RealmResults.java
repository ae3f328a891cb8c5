/*
 * Stand-in for Realm's RealmResults (not the library's code): a list of found objects that can remove
 * them from the in-memory Realm.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Class<E> clazz;

    RealmResults(Class<E> clazz) {
        this.clazz = clazz;
    }

    public boolean deleteAllFromRealm() {
        synchronized (Realm.STORE) {
            Realm.objects(clazz).removeAll(this);
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
