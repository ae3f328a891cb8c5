/*
 * Stand-in for Realm's RealmList (not the library's code): a plain list held by a model object.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
