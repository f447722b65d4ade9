// Stand-in for the ad-measurement SDK's visibility update tracker; not the real SDK.
package visibility;

import android.os.Handler;
import android.os.Looper;

import com.example.megaj.guitartuner.PitchDetector;

public final class VisibilityActionTracker {
    public interface Listener {
        void onVisibilityChanged();
    }

    public static final class Dispatcher {
        public final Listener listener;

        public Dispatcher(Listener listener) {
            this.listener = listener;
        }
    }

    public final Dispatcher dispatcher;
    public boolean hasPendingUpdate;

    public VisibilityActionTracker(Listener listener) {
        this.dispatcher = new Dispatcher(listener);
    }

    // Posts one update task to the main thread; further requests wait for it to run.
    public void requestUpdate() {
        if (!hasPendingUpdate) {
            hasPendingUpdate = true;
            new Handler(Looper.getMainLooper()).post(new PitchDetector(this, 2));
        }
    }
}
