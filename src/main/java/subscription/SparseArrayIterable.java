/*
 * Lets a SparseArrayCompat be used in a for-each loop: each call to iterator returns a new
 * SparseArrayIterator over the wrapped array.
 */
package subscription;

import androidx.collection.SparseArrayCompat;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class SparseArrayIterable<T> implements Iterable<T>, KMappedMarker {
    public final SparseArrayCompat<T> array;

    public SparseArrayIterable(SparseArrayCompat<T> sparseArrayCompat) {
        this.array = sparseArrayCompat;
    }

    @Override
    public final Iterator<T> iterator() {
        return new SparseArrayIterator<>(this.array);
    }
}
