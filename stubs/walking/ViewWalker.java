// Stand-in for the ad-measurement SDK's view tree walker; not the real SDK.
package walking;

import android.view.View;

import com.google.android.gms.internal.ads.d_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import visibility.ViewGroupTraverser;
import visibility.ViewRootTraverser;
import visibility.ViewTraverser;

public final class ViewWalker implements ViewTraverser.Visitor {
    public final boolean sortByZ;

    public ViewWalker(boolean sortByZ) {
        this.sortByZ = sortByZ;
    }

    // Walks the root views of all tracked sessions and returns the state tree.
    public JSONObject walk() {
        ViewRootTraverser rootTraverser = new ViewRootTraverser(new ViewGroupTraverser());
        JSONObject rootState = rootTraverser.getViewState(null);
        rootTraverser.visitChildren(null, rootState, this, true, true);
        return rootState;
    }

    @Override
    public void visit(View view, ViewTraverser traverser, JSONObject parentState, boolean visible) {
        JSONObject state = traverser.getViewState(view);
        try {
            JSONArray children = parentState.optJSONArray("childViews");
            if (children == null) {
                children = new JSONArray();
                parentState.put("childViews", children);
            }
            children.put(state);
        } catch (JSONException exception) {
            d_2.b("Error with adding child view state", exception);
        }
        traverser.visitChildren(view, state, this, sortByZ, visible);
    }
}
