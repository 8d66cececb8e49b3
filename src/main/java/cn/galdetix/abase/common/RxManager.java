package cn.galdetix.abase.common;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理 CompositeSubscription
 */
public class RxManager {
    private static final String TAG = RxManager.class.getSimpleName();
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Adds a new {@link Subscription} to the {@code CompositeSubscription}, creating it if needed. If the
     * {@code CompositeSubscription} is already unsubscribed, the new {@code Subscription} is unsubscribed as well.
     *
     * @param m the {@link Subscription} to add
     */
    public void add(Subscription m) {
        // The field is initialized at construction and never set to null in this class.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(m);
    }

    /**
     * Unsubscribe from all of the subscriptions in this {@code CompositeSubscription}, and mark this
     * {@code CompositeSubscription} as unsubscribed, if it has subscriptions.
     */
    public void clear() {
        // Unsubscribing marks the composite as done for good, so later add() calls unsubscribe at
        // once. With no subscriptions, nothing is unsubscribed and the composite stays usable.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
