/*
 * Top-level traverser for visibility tracking. It collects the root view of every tracked
 * session's view that is attached, shown and has no fully transparent ancestor. It hands each
 * distinct root to the visitor in elevation order, together with a ViewGroupTraverser for the
 * levels below. Its state object is an all-zero box that carries a noOutputDevice flag, derived
 * from the UI mode type and the output device status.
 */
package visibility;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewParent;

import adtracking.DeviceType;
import adtracking.OutputStatus;
import adtracking.TrackedSession;

import com.google.android.gms.internal.ads.d_2;
import com.google.android.gms.internal.ads.e;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sessions.SessionRegistry;
import trackingutil.OutputDevice;
import trackingutil.StateJson;
import walking.ViewWalker;

public final class ViewRootTraverser implements ViewTraverser {
    public final ViewTraverser delegate;

    public ViewRootTraverser(ViewGroupTraverser viewGroupTraverser) {
        this.delegate = viewGroupTraverser;
    }

    @Override
    public final void visitChildren(View view, JSONObject info, ViewTraverser.Visitor visitor, boolean isFirstRoot, boolean visible) {
        ArrayList roots = new ArrayList();
        SessionRegistry registry = SessionRegistry.instance;
        // Without a registry instance no roots are collected, so nothing is visited.
        if (registry != null) {
            Collection<TrackedSession> sessions = registry.getSessions();
            // An identity map makes a root shared by several sessions be visited once; the
            // capacity of twice the session count plus 3 only sizes the table.
            IdentityHashMap seenRoots = new IdentityHashMap((sessions.size() * 2) + 3);
            for (TrackedSession session : sessions) {
                // A session whose view reference returns null is skipped.
                View sessionView = session.viewRef.get();
                if (sessionView != null && sessionView.isAttachedToWindow() && sessionView.isShown()) {
                    // A fully transparent ancestor hides the view.
                    boolean opaque = true;
                    View ancestor = sessionView;
                    // Walks up through the parents until one is not a View, such as the top of the
                    // hierarchy.
                    while (ancestor != null) {
                        if (ancestor.getAlpha() == 0.0f) {
                            opaque = false;
                            break;
                        }
                        ViewParent parent = ancestor.getParent();
                        ancestor = parent instanceof View ? (View) parent : null;
                    }
                    if (opaque) {
                        View rootView = sessionView.getRootView();
                        if (rootView != null && !seenRoots.containsKey(rootView)) {
                            seenRoots.put(rootView, rootView);
                            // Keep the roots ordered by elevation.
                            float rootZ = rootView.getZ();
                            // Insertion from the end keeps roots with equal elevation in arrival
                            // order. For example, roots at Z 0 and 2 plus a new root at 1 stop at
                            // index 1, giving the order 0, 1, 2.
                            int index = roots.size();
                            while (index > 0 && ((View) roots.get(index - 1)).getZ() > rootZ) {
                                index--;
                            }
                            roots.add(index, rootView);
                        }
                    }
                }
            }
        }
        // Each root is visited with the group traverser, so the walker goes on to the children
        // through ViewGroupTraverser.
        Iterator iterator = roots.iterator();
        while (iterator.hasNext()) {
            ((ViewWalker) visitor).visit((View) iterator.next(), this.delegate, info, visible);
        }
    }

    @Override
    public final JSONObject getViewState(View view) {
        boolean noOutputDevice = false;
        JSONObject state = StateJson.create(0, 0, 0, 0);
        int currentModeType = e.g.getCurrentModeType();
        // The normal mode type maps to mobile, television to TV, and anything else to other.
        DeviceType deviceType = currentModeType != Configuration.UI_MODE_TYPE_NORMAL
                ? currentModeType != Configuration.UI_MODE_TYPE_TELEVISION ? DeviceType.OTHER : DeviceType.CTV
                : DeviceType.MOBILE;
        // Only connected TV devices report an output device status.
        OutputStatus status = deviceType != DeviceType.CTV ? OutputStatus.UNKNOWN : OutputDevice.status;
        // Only a NOT_DETECTED status sets the flag; UNKNOWN and every other status leave it false.
        switch (status) {
            case NOT_DETECTED:
                noOutputDevice = true;
                break;
            default:
                break;
        }
        // A JSONException is passed with a message to a static call, and the state is still
        // returned, without the flag.
        try {
            state.put("noOutputDevice", noOutputDevice);
        } catch (JSONException exception) {
            d_2.b("Error with setting output device status", exception);
        }
        return state;
    }
}
