package com.yandex.mobile.ads.exo.drm;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

import tuner.ui.TunerUpdater;

// Stand-in for the ads SDK's DRM session event listener and its dispatcher; not the real SDK.
public interface f_2 {
    void onDrmSessionAcquired(int windowIndex, int state);

    final class a_2 {
        public final int windowIndex;
        private final Map<f_2, Handler> listeners = new LinkedHashMap<>();

        public a_2(int windowIndex) {
            this.windowIndex = windowIndex;
        }

        public void addEventListener(Handler handler, f_2 listener) {
            listeners.put(listener, handler);
        }

        // Posts the event to each listener on its own handler.
        public void drmSessionAcquired(int state) {
            for (Map.Entry<f_2, Handler> entry : listeners.entrySet()) {
                // This always posts, whereas the SDK's dispatcher runs the event at once when
                // already on that handler's thread.
                entry.getValue().post(new TunerUpdater(state, this, entry.getKey(), 1));
            }
        }

        public static void b(a_2 dispatcher, f_2 listener, int state) {
            listener.onDrmSessionAcquired(dispatcher.windowIndex, state);
        }
    }
}
