package tuner.ui;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.View;

import com.example.megaj.guitartuner.MainActivity;
import com.megaj.guitartuner.R;

/**
 * Starts or stops a looping reference tone for the selected string.
 */
public final class PlayToneClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PlayToneClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity = this.activity;
        int selected = mainActivity.selectedString;
        // Some string samples are played slightly slower to correct their pitch.
        float speed = selected == 5 ? 0.99654f : selected == 4 ? 0.99769f : selected == 1 ? 0.99885f : 1.0f;
        MediaPlayer mediaPlayer = mainActivity.mediaPlayer;
        // A missing or stopped player means start; a playing one means stop.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            mainActivity.playButton.setImageResource(R.drawable.ic_pause);
            // Each start creates a new player for the selected string's sound.
            mainActivity.mediaPlayer = MediaPlayer.create(mainActivity, mainActivity.noteSoundIds[mainActivity.selectedString]);
            PlaybackParams playbackParams = new PlaybackParams();
            playbackParams.setSpeed(speed);
            mainActivity.mediaPlayer.setPlaybackParams(playbackParams);
            // Looping keeps the tone going until the button is pressed again.
            mainActivity.mediaPlayer.setLooping(true);
            mainActivity.mediaPlayer.start();
            return;
        }
        mainActivity.playButton.setImageResource(R.drawable.ic_play);
        mainActivity.mediaPlayer.stop();
        mainActivity.mediaPlayer.release();
        // Cleared so the next click takes the start branch.
        mainActivity.mediaPlayer = null;
    }
}
