/*
 * Toggles a looping reference tone for the selected string. When no player is playing, it creates
 * one for that string's sound, sets its speed and starts it. Otherwise it stops and releases the
 * player, clears the field and shows the play icon again.
 */
package tuner.ui;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.View;

import com.example.megaj.guitartuner.MainActivity;
import com.megaj.guitartuner.R;

public final class PlayToneClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PlayToneClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        int selected = activity.selectedString;
        // Some string samples are played slightly slower to correct their pitch.
        float speed = selected == 5 ? 0.99654f : selected == 4 ? 0.99769f : selected == 1 ? 0.99885f : 1.0f;
        MediaPlayer mediaPlayer = activity.mediaPlayer;
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            activity.playButton.setImageResource(R.drawable.ic_pause);
            // The selected index must be valid for noteSoundIds. The icon switches to pause before
            // playback begins.
            activity.mediaPlayer = MediaPlayer.create(activity, activity.noteSoundIds[activity.selectedString]);
            PlaybackParams playbackParams = new PlaybackParams();
            // A speed of 0.99654 slows playback by about 0.35 percent.
            playbackParams.setSpeed(speed);
            activity.mediaPlayer.setPlaybackParams(playbackParams);
            // Looping keeps the tone going until the next tap.
            activity.mediaPlayer.setLooping(true);
            activity.mediaPlayer.start();
            return;
        }
        activity.playButton.setImageResource(R.drawable.ic_play);
        activity.mediaPlayer.stop();
        activity.mediaPlayer.release();
        // Clearing the field sends the next tap down the start branch.
        activity.mediaPlayer = null;
    }
}
