// Stand-in for the ad-measurement SDK's ad session; not the real SDK.
package adtracking;

import android.view.View;

import java.lang.ref.WeakReference;

import sessions.SessionRegistry;

public final class TrackedSession {
    public final WeakReference<View> viewRef;

    public TrackedSession(View adView) {
        this.viewRef = new WeakReference<>(adView);
    }

    public void start() {
        SessionRegistry.register(this);
    }
}
