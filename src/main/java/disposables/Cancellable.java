/*
 * Its close is the call that SubscribableDefaults.unsubscribeAll makes on each held subscription.
 */
package disposables;

/**
 * A subscription that can be cancelled.
 */
public interface Cancellable {
    void close();
}
