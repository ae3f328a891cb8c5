/*
 * Stand-in for Realm Java (not the library's code): the real one needs its Android native library,
 * which does not load on a desktop JVM. This keeps the objects of each model class in memory, shared
 * by every instance of the process, with the calls the app makes: getDefaultInstance, where,
 * createObject, transactions and close.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (STORE) {
            transaction.execute(this);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            synchronized (STORE) {
                objects(clazz).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public void close() {
    }

    static List<RealmObject> objects(Class<?> clazz) {
        List<RealmObject> list = STORE.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            STORE.put(clazz, list);
        }
        return list;
    }
}
