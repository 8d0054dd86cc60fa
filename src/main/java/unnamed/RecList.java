/*
 * Raw List of Keyed records that keeps an ArrayList for order and a HashMap from each record's key
 * to the record. The add, set and remove methods update both structures, while lookups, iterators
 * and sublists go straight to the ArrayList. Elements must be Keyed: add and set cast to Keyed, so
 * anything else throws ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

@SuppressWarnings("unused")
public class RecList implements List {

    private static final String TAG = "dvs";

    /**
     * Holds the records in insertion order; index-based calls and equals-based searches act on it.
     */
    private ArrayList<Keyed> recs = new ArrayList<>();
    /**
     * Maps getKey() to a record. When two records share a key, only the one put last stays mapped.
     */
    private HashMap<String, Keyed> keyIndex = new HashMap<>();
    
    @Override
    public void add(int index, Object element) {
        this.insertRec(index, (Keyed) element);
    }

    @Override
    public boolean add(Object element) {
        return this.addRec((Keyed) element);
    }

    /**
     * Each element is cast to Keyed and indexed by its key before the whole collection is inserted
     * at index.
     */
    @Override
    public boolean addAll(int index, Collection c) {
        for (Object o : c) {
            keyIndex.put(((Keyed) o).getKey(), (Keyed) o);
        }
        return this.recs.addAll(index, c);
    }

    @Override
    public boolean addAll(Collection c) {
        for (Object o : c) {
            keyIndex.put(((Keyed) o).getKey(), (Keyed) o);
        }
        return this.recs.addAll(c);
    }

    @Override
    public void clear() {
        this.keyIndex.clear();
        this.recs.clear();
    }

    @Override
    public boolean contains(Object o) {
        return this.recs.contains(o);
    }

    @Override
    public boolean containsAll(Collection c) {
        return this.recs.containsAll(c);
    }

    @Override
    public Object get(int index) {
        return this.getRec(index);
    }

    @Override
    public int indexOf(Object o) {
        return this.recs.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return this.recs.isEmpty();
    }

    @Override
    public Iterator<Keyed> iterator() {
        return this.recs.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return this.recs.lastIndexOf(o);
    }

    @Override
    public ListIterator<Keyed> listIterator() {
        return this.recs.listIterator();
    }

    @Override
    public ListIterator<Keyed> listIterator(int index) {
        return this.recs.listIterator(index);
    }

    @Override
    public Object remove(int index) {
        return this.removeRecAt(index);
    }

    /**
     * A non-Keyed argument, null included, returns false without touching either structure. For a
     * Keyed argument, the key entry is dropped and the list removes the first equal element.
     */
    @Override
    public boolean remove(Object o) {
        if (o != null && o instanceof Keyed) {
            Keyed keyed = (Keyed) o;
            this.keyIndex.remove(keyed.getKey());
            return this.recs.remove(keyed);
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection c) {
        for (Object o : c) {
            if (o != null && o instanceof Keyed) {
                Keyed keyed = (Keyed) o;
                this.keyIndex.remove(keyed.getKey());
            }
        }
        return this.recs.removeAll(c);
    }

    /**
     * Before retaining, the keys of records not contained in c are removed from the map, so both
     * structures shrink together. Membership uses c.contains, that is, the records' equals.
     */
    @Override
    public boolean retainAll(Collection c) {
        for (Keyed keyed : this.recs) {
            if (!c.contains(keyed)) {
                this.keyIndex.remove(keyed.getKey());
            }
        }
        return this.recs.retainAll(c);
    }

    /**
     * Indexes the new record's key and returns the record it replaces.
     */
    @Override
    public Object set(int index, Object element) {
        Keyed keyed = (Keyed) element;
        this.keyIndex.put(keyed.getKey(), keyed);
        return this.recs.set(index, keyed);
    }

    @Override
    public int size() {
        return this.recs.size();
    }

    @Override
    public List<Keyed> subList(int fromIndex, int toIndex) {
        return this.recs.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        return this.recs.toArray();
    }

    @Override
    public Object[] toArray(Object[] array) {
        return this.recs.toArray(array);
    }

    public final void insertRec(int index, Keyed rc) {
        this.keyIndex.put(rc.getKey(), rc);
        this.recs.add(index, rc);
    }

    public final boolean addRec(Keyed rc) {
        this.keyIndex.put(rc.getKey(), rc);
        return this.recs.add(rc);
    }

    public final Keyed getRec(int index) {
        return this.recs.get(index);
    }

    /**
     * Removes from the list first, so an invalid index throws before the map changes. The removed
     * record's key is dropped afterwards.
     */
    public final Keyed removeRecAt(int index) {
        Keyed remove = this.recs.remove(index);
        this.keyIndex.remove(remove.getKey());
        return remove;
    }
}
