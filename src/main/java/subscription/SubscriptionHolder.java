/*
 * Keeps a list of cancellable subscriptions and leaves adding and removing them to the
 * Subscribable defaults helper, which works on the list that getSubscriptions returns; release
 * only delegates to unsubscribeAll.
 */
package subscription;

import disposables.Cancellable;

import subscription.api.Subscribable;
import subscription.api.SubscribableDefaults;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionHolder implements Subscribable {
    /**
     * The live list is returned rather than a copy, so the defaults helper can change it in place.
     */
    public final ArrayList subscriptions = new ArrayList();

    @Override
    public final void subscribe(Cancellable subscription) {
        SubscribableDefaults.subscribe(this, subscription);
    }

    @Override
    public final void unsubscribeAll() {
        SubscribableDefaults.unsubscribeAll(this);
    }

    @Override
    public final List<Cancellable> getSubscriptions() {
        return this.subscriptions;
    }

    @Override
    public final void release() {
        unsubscribeAll();
    }
}
