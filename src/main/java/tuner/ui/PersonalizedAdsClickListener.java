/*
 * Calls the top-level openPersonalizedAds from Java through PersonalizedAdsKt, passing the
 * settings screen as its AppCompatActivity. The call is made directly, not through a coroutine as
 * in SharedCallbacks' preference click.
 */
package tuner.ui;

import android.view.View;

import com.applovin.exoplayer2.i.PersonalizedAdsKt;
import com.example.megaj.guitartuner.SettingsActivity;

/**
 * Opens the ad-consent choice from settings.
 */
public final class PersonalizedAdsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public PersonalizedAdsClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        PersonalizedAdsKt.openPersonalizedAds(this.activity);
    }
}
