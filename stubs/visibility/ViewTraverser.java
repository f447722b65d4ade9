// Stand-in for the ad-measurement SDK's view traverser interface; not the real SDK.
package visibility;

import android.view.View;

import org.json.JSONObject;

public interface ViewTraverser {
    void visitChildren(View view, JSONObject info, Visitor visitor, boolean sortByZ, boolean visible);

    JSONObject getViewState(View view);

    interface Visitor {
        void visit(View view, ViewTraverser traverser, JSONObject parentState, boolean visible);
    }
}
