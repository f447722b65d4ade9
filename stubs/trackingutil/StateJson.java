// Stand-in for the ad-measurement SDK's view state JSON helper; not the real SDK.
package trackingutil;

import com.google.android.gms.internal.ads.d_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class StateJson {
    public static JSONObject create(int x, int y, int width, int height) {
        JSONObject state = new JSONObject();
        try {
            state.put("x", x);
            state.put("y", y);
            state.put("width", width);
            state.put("height", height);
        } catch (JSONException exception) {
            d_2.b("Error with creating view state", exception);
        }
        return state;
    }
}
