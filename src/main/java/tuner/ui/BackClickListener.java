/*
 * A click hands off to the activity's showInterstitialAndFinish, so whether an interstitial
 * appears and how the screen closes are both decided there, not in this listener.
 */
package tuner.ui;

import android.view.View;

import com.example.megaj.guitartuner.SettingsActivity;

/**
 * The settings back arrow: leaves the screen as the system back does.
 */
public final class BackClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    // SettingsActivity.initialState (0), the only state the arrow is created with.
    public final int state;

    public BackClickListener(SettingsActivity settingsActivity, int state) {
        this.activity = settingsActivity;
        this.state = state;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showInterstitialAndFinish();
    }
}
