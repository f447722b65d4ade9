// Stand-in for the premium SDK's link opener; not the real SDK.
package navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import premium.PremiumManager;

public final class ExternalLinks {
    public static void open(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        PremiumManager.Companion.getInstance().markExternalLaunch();
    }
}
