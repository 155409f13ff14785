/*
 * Small factories for ArrayList, plus a size that treats null as empty.
 */
package com.biz.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class Lists {

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        // Capacity matches the element count, so adding the elements never regrows the list.
        ArrayList<E> list = new ArrayList<>(elements.length);
        Collections.addAll(list, elements);
        return list;
    }

    public static <E> ArrayList<E> newArrayList(Collection<? extends E> elements) {
        // A null collection gives an empty list; otherwise the elements are copied into a new
        // list, so adding to or removing from either later does not show in the other.
        return elements == null ? new ArrayList<>() : new ArrayList<>(elements);
    }

    /**
     * Size of the collection, 0 for null.
     */
    public static int getLength(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
