/*
 * Keeps an index that starts at 0, which next reads and then advances, and compares it with the
 * array's size afresh on every call. remove is Iterator's default, which throws
 * UnsupportedOperationException.
 */
package subscription;

import androidx.collection.SparseArrayCompat;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a sparse array's values by index, which is key order.
 */
public final class SparseArrayIterator<T> implements Iterator<T> {
    public final SparseArrayCompat<T> array;
    private int index;

    public SparseArrayIterator(SparseArrayCompat<T> sparseArrayCompat) {
        this.array = sparseArrayCompat;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.array.size();
    }

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return this.array.valueAt(this.index++);
    }
}
