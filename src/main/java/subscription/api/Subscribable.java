/*
 * Contract for an owner of cancellable subscriptions that can add one, expose its list and remove
 * them all.
 */
package subscription.api;

import disposables.Cancellable;

import java.util.List;

import lifecycle.Releasable;

public interface Subscribable extends Releasable {
    List<Cancellable> getSubscriptions();

    void subscribe(Cancellable subscription);

    void unsubscribeAll();
}
