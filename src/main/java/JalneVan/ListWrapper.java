/*
 * Wraps a list so that set, add and remove at an index change it and then call the owner's
 * listChanged; reads pass straight through. AbstractList routes add(Object), addAll and clear
 * through these methods, so each element changed notifies the owner once.
 */
package JalneVan;

import java.util.AbstractList;
import java.util.List;

/**
 * A list that tells its owner about every change made through it.
 */
public class ListWrapper extends AbstractList<Object> {
    private final ListOwner parent;
    private final List<Object> items;

    @SuppressWarnings("unchecked")
    public ListWrapper(ListOwner parent, List<?> items) {
        this.parent = parent;
        // The unchecked cast lets any element type be wrapped; items is the caller's own list, so
        // changes made to it directly reach no owner.
        this.items = (List<Object>) items;
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object set(int index, Object value) {
        Object old = items.set(index, value);
        // The owner is told after the change, so it sees the new contents.
        parent.listChanged(this);
        return old;
    }

    @Override
    public void add(int index, Object value) {
        items.add(index, value);
        parent.listChanged(this);
    }

    @Override
    public Object remove(int index) {
        Object old = items.remove(index);
        parent.listChanged(this);
        return old;
    }
}
