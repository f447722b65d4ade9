/*
 * Static helpers that act only through holder.getSubscriptions(), so the holder owns the list and
 * nothing is stored here.
 */
package subscription.api;

import disposables.Cancellable;

/**
 * Shared bodies of Subscribable's subscribe and unsubscribeAll.
 */
public final class SubscribableDefaults {
    private SubscribableDefaults() {
    }

    public static void subscribe(Subscribable holder, Cancellable subscription) {
        holder.getSubscriptions().add(subscription);
    }

    // Cancels every subscription, then empties the list.
    public static void unsubscribeAll(Subscribable holder) {
        for (Cancellable subscription : holder.getSubscriptions()) {
            subscription.close();
        }
        // If a close throws, the later subscriptions stay open and the list is not cleared.
        holder.getSubscriptions().clear();
    }
}
