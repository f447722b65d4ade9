/*
 * Visits the direct children of a view group on behalf of a view walker, and reports a view's
 * on-screen box as a state JSON object. Children are visited in layout order. When sortByZ is set,
 * they are instead grouped by elevation and visited from lowest to highest, keeping layout order
 * within each elevation. Each visit passes this traverser, the info object and the visible flag
 * through unchanged.
 */
package visibility;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import trackingutil.StateJson;
import walking.ViewWalker;

public final class ViewGroupTraverser implements ViewTraverser {
    /**
     * Scratch array reused across getViewState calls; each call overwrites it and reads it right
     * away, so no array is allocated per call.
     */
    public final int[] location = new int[2];

    @Override
    public final void visitChildren(View view, JSONObject info, ViewTraverser.Visitor visitor, boolean sortByZ, boolean visible) {
        // A view that is not a ViewGroup has no children here, so nothing is visited.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (!sortByZ) {
                int childCount = viewGroup.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    ((ViewWalker) visitor).visit(viewGroup.getChildAt(index), this, info, visible);
                }
                return;
            }
            // Group the children by elevation and visit them from lowest to highest.
            HashMap childrenByZ = new HashMap();
            int groupChildCount = viewGroup.getChildCount();
            for (int index = 0; index < groupChildCount; index++) {
                View child = viewGroup.getChildAt(index);
                // Keys are boxed Float elevations, so children with equal getZ values share one
                // list.
                Object children = childrenByZ.get(child.getZ());
                if (children == null) {
                    children = new ArrayList();
                    childrenByZ.put(child.getZ(), children);
                }
                ((List) children).add(child);
            }
            ArrayList sortedElevations = new ArrayList(childrenByZ.keySet());
            // Float keys sort in ascending order. For example, children at elevations 4, 0, 4 and
            // 2 are visited as the one at 0, then the one at 2, then both at 4 in layout order.
            Collections.sort(sortedElevations);
            Iterator elevations = sortedElevations.iterator();
            while (elevations.hasNext()) {
                Iterator children = ((List) childrenByZ.get(elevations.next())).iterator();
                while (children.hasNext()) {
                    ((ViewWalker) visitor).visit((View) children.next(), this, info, visible);
                }
            }
        }
    }

    @Override
    public final JSONObject getViewState(View view) {
        // A null view yields an all-zero box instead of an error.
        if (view == null) {
            return StateJson.create(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        int[] screenLocation = this.location;
        view.getLocationOnScreen(screenLocation);
        return StateJson.create(screenLocation[0], screenLocation[1], width, height);
    }
}
