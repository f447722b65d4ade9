/*
 * Tests ViewWalker's JSON snapshot of the view trees under started tracking sessions. Each root is
 * walked once. Views under a transparent ancestor are left out, and children can be ordered by
 * ascending Z. A noOutputDevice flag is set only on a TV with no detected output device. setUp
 * clears static state, and addView makes 10 px high layouts whose width serves as the key find()
 * searches for.
 */
package visibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adtracking.OutputStatus;
import adtracking.TrackedSession;

import com.google.android.gms.internal.ads.e;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sessions.SessionRegistry;
import trackingutil.OutputDevice;
import walking.ViewWalker;

@RunWith(RobolectricTestRunner.class)
public class ViewWalkTest {
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // Static fields outlive a single test, so clearing the registry and output status keeps
        // earlier sessions and status out of this walk.
        SessionRegistry.instance = null;
        OutputDevice.status = OutputStatus.UNKNOWN;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        e.a(activity);
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private View addView(ViewGroup parent, int width) {
        View view = new FrameLayout(activity);
        // Each test gives its views distinct widths, so find() can locate a view's entry by width
        // alone.
        parent.addView(view, new FrameLayout.LayoutParams(width, 10));
        return view;
    }

    private static JSONObject walk(boolean sortByZ) {
        // Idles the main looper first so layout and posted work have run before the snapshot.
        shadowOf(Looper.getMainLooper()).idle();
        return new ViewWalker(sortByZ).walk();
    }

    // The state of the first view in the tree with this width.
    private static JSONObject find(JSONObject state, int width) {
        // optInt gives 0 when the key is missing; the search is depth-first, returns the first
        // match and gives null if none.
        if (state.optInt("width") == width) {
            return state;
        }
        JSONArray children = state.optJSONArray("childViews");
        // A missing childViews array yields null and ends the loop.
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject found = find(children.optJSONObject(i), width);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void walkRecordsTheSessionViewUnderItsRoot() throws Exception {
        View ad = addView(container, 123);
        ad.setTranslationY(7f);
        new TrackedSession(ad).start();
        JSONObject tree = walk(false);
        assertFalse(tree.getBoolean("noOutputDevice"));
        JSONArray roots = tree.getJSONArray("childViews");
        assertEquals(1, roots.length());
        // The only root is the decor view, identified by its width, and the session view lies
        // beneath it.
        assertEquals(activity.getWindow().getDecorView().getWidth(), roots.getJSONObject(0).getInt("width"));
        int[] location = new int[2];
        ad.getLocationOnScreen(location);
        JSONObject adState = find(tree, 123);
        assertEquals(10, adState.getInt("height"));
        // The recorded y equals the on-screen top, which includes the 7 px translation, so the
        // drawn position is what gets recorded.
        assertEquals(location[1], adState.getInt("y"));
    }

    @Test
    public void onlyTvWithoutOutputDeviceReportsNoOutputDevice() throws Exception {
        OutputDevice.status = OutputStatus.NOT_DETECTED;
        // noOutputDevice must be true only when the status is NOT_DETECTED and the mode type is
        // television; with the same status, normal mode clears it.
        shadowOf(e.g).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertTrue(walk(false).getBoolean("noOutputDevice"));
        shadowOf(e.g).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
        assertFalse(walk(false).getBoolean("noOutputDevice"));
    }

    @Test
    public void sessionUnderTransparentAncestorIsSkipped() {
        new TrackedSession(addView(container, 123)).start();
        container.setAlpha(0f);
        // Alpha 0 on the parent hides the session view, so the walk records no children at all.
        assertFalse(walk(false).has("childViews"));
    }

    @Test
    public void sessionsSharingARootWalkItOnce() throws Exception {
        new TrackedSession(addView(container, 101)).start();
        new TrackedSession(addView(container, 102)).start();
        // Two sessions under one root still produce a single root entry.
        assertEquals(1, walk(false).getJSONArray("childViews").length());
    }

    @Test
    public void childrenAreVisitedByAscendingZWhenSorted() throws Exception {
        ViewGroup group = (ViewGroup) addView(container, 150);
        addView(group, 101).setZ(2f);
        addView(group, 102).setZ(0f);
        addView(group, 103).setZ(1f);
        new TrackedSession(group).start();
        JSONArray sorted = find(walk(true), 150).getJSONArray("childViews");
        JSONArray unsorted = find(walk(false), 150).getJSONArray("childViews");
        for (int i = 0; i < 3; i++) {
            // Sorted by Z (0, 1, 2) the widths are 102, 103, 101; unsorted they follow insertion
            // order: 101, 102, 103.
            assertEquals(new int[] {102, 103, 101}[i], sorted.getJSONObject(i).getInt("width"));
            assertEquals(101 + i, unsorted.getJSONObject(i).getInt("width"));
        }
    }
}
