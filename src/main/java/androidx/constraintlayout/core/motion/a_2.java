package androidx.constraintlayout.core.motion;

import disposables.Cancellable;

import subscription.api.Subscribable;

/**
 * Shared bodies of Subscribable's subscribe and unsubscribeAll.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Subscribable holder, Cancellable subscription) {
        holder.getSubscriptions().add(subscription);
    }

    // Cancels every subscription, then empties the list.
    public static void b(Subscribable holder) {
        for (Cancellable subscription : holder.getSubscriptions()) {
            subscription.close();
        }
        holder.getSubscriptions().clear();
    }
}
