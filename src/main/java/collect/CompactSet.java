/*
 * Backs a Set with an ArrayList. add rejects an element the list already contains by equals, and
 * AbstractSet builds contains and remove on the list's iterator, so every lookup is a linear scan.
 */
package collect;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A set kept in a plain list, for the few elements it usually holds. Elements keep the order they
 * were first added in.
 */
public class CompactSet<E> extends AbstractSet<E> {
    private final ArrayList<E> elements = new ArrayList<>();

    @Override
    public boolean add(E element) {
        if (elements.contains(element)) {
            // A duplicate leaves the list unchanged, so the element keeps its first position.
            return false;
        }
        return elements.add(element);
    }

    @Override
    public Iterator<E> iterator() {
        return elements.iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }
}
