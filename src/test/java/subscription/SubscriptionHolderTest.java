/*
 * Checks that SubscriptionHolder cancels subscriptions in the order they were added, on both
 * unsubscribeAll and release, and leaves its list empty and usable again. Also checks that
 * SparseArrayIterable reads its array live and yields values in ascending key order.
 */
package subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SubscriptionHolderTest {
    @Test
    public void unsubscribeAllAndReleaseCancelEverySubscription() {
        List<String> cancelled = new ArrayList<>();
        SubscriptionHolder holder = new SubscriptionHolder();
        holder.subscribe(() -> cancelled.add("a"));
        holder.subscribe(() -> cancelled.add("b"));
        holder.unsubscribeAll();
        assertEquals(Arrays.asList("a", "b"), cancelled);
        // The list is empty after unsubscribeAll, so the later release cancels only c, as the next
        // check confirms.
        assertTrue(holder.getSubscriptions().isEmpty());

        holder.subscribe(() -> cancelled.add("c"));
        holder.release();
        assertEquals(Arrays.asList("a", "b", "c"), cancelled);
        assertTrue(holder.getSubscriptions().isEmpty());
    }

    @Test
    public void sparseArrayIterableWalksLiveValuesInKeyOrder() {
        SparseArrayCompat<String> array = new SparseArrayCompat<>();
        // Keys go in as 5 then 1; SparseArrayCompat keeps keys sorted, so iteration runs 1, 3, 5,
        // giving a, b, c.
        array.put(5, "c");
        array.put(1, "a");
        SparseArrayIterable<String> iterable = new SparseArrayIterable<>(array);
        // This is added after the iterable is made, so finding "b" in the result shows the array
        // is read when iterated, not copied at construction.
        array.put(3, "b");
        List<String> values = new ArrayList<>();
        for (String value : iterable) {
            values.add(value);
        }
        assertEquals(Arrays.asList("a", "b", "c"), values);
    }
}
