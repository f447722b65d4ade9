/*
 * Runs the app end to end. It feeds the microphone a WAV file and launches the manifest's launcher
 * activity. Once the splash asks for the next activity, it builds the tuner from that intent and
 * waits until a non-zero frequency shows. Then it prints the readings and the checked note buttons
 * and renders the window to a PNG. Native graphics mode makes drawing produce real pixels.
 */
package com.example.megaj.guitartuner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.megaj.guitartuner.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): launches the LAUNCHER activity as a user would, with the microphone
 * playing -Dwav (default: the app's own A2 sample), prints what the tuner shows and writes a
 * screenshot to -Dpng (default target/tuner.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TunerStart {
    @Test
    public void start() throws Exception {
        TestDevice.plugIn(System.getProperty("wav", "src/main/res/raw/string_a2.wav"), true);
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the run follows whatever activity
        // the manifest declares as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The system's part: the activity the splash starts is brought up.
        Intent[] next = new Intent[1];
        // Robolectric does not start requested activities itself; the lambda stores each peeked
        // intent so the one found can be used to build the tuner.
        TestDevice.idleUntil(() -> (next[0] = shadowOf(splash).peekNextStartedActivity()) != null);
        // Removes the intent that was only peeked, leaving the queue empty.
        shadowOf(splash).getNextStartedActivity();
        // Building from the splash's own intent gives the tuner whatever extras the splash sent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        MainActivity tuner = controller.get();
        TextView hz = tuner.findViewById(R.id.textViewFreq);
        // A text that is empty or starts with "0 " counts as no reading yet, so the wait ends at
        // the first non-zero frequency or after 10 s.
        TestDevice.idleUntil(() -> !hz.getText().toString().isEmpty() && !hz.getText().toString().startsWith("0 "));
        String checked = "";
        for (ToggleButton button : tuner.noteButtons) {
            // Appends each checked button's label and a space; trim() below removes the last
            // space.
            checked += button.isChecked() ? button.getText() + " " : "";
        }
        System.out.println("Tuner: " + hz.getText() + ", note " + text(tuner, R.id.tvNote) + ", octave "
                + text(tuner, R.id.tvOctave) + ", " + text(tuner, R.id.tvCents) + ", checked: " + checked.trim());
        View screen = tuner.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it captures the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/tuner.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        // Leaving the screen ends the recording.
        controller.pause().stop().destroy();
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
