/*
 * Stand-in for Realm's RealmObject (not the library's code): the base of the model classes that the
 * in-memory Realm stores.
 */
package io.realm;

public abstract class RealmObject {
}
