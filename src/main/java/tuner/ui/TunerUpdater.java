/*
 * Runnable whose job is chosen by kind. Kind 0 redraws the tuner screen of the activity held in
 * target. It takes the activity's current frequency and the saved auto_tuner_ and app_mode_ flags,
 * and from them works out a note name, an octave and a cents deviation, either chromatically or
 * against the activity's string table. It then fills the text views, sets the note buttons,
 * colours the needle and animates its rotation. The sample buffer in data and count decide only
 * whether the input is loud enough. Any other kind forwards target, data and count to a static
 * call.
 */
package tuner.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.example.megaj.guitartuner.MainActivity;
import com.megaj.guitartuner.R;

import java.util.Arrays;
import java.util.List;

public final class TunerUpdater implements Runnable {
    public final int kind;

    public final Object target;

    public final Object data;
    /**
     * Number of valid samples at the start of the data buffer. It must not exceed the buffer's
     * length, and 0 counts as silence.
     */
    public final int count;

    @Override
    public final void run() {
        int needleColor;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                short[] samples = (short[]) data;
                double frequency = mainActivity.currentFrequency;
                // The cast truncates, so 82.9 Hz is shown as 82.
                String hzText = mainActivity.getString(R.string.hz, (int) frequency);
                ((TextView) mainActivity.findViewById(R.id.textViewFreq)).setText(hzText);
                // When the keys were never saved, auto mode defaults to on and chromatic mode to
                // off.
                boolean autoTuner = mainActivity.prefs.preferences.getBoolean("auto_tuner_", true);
                boolean chromaticMode = mainActivity.prefs.preferences.getBoolean("app_mode_", false);
                String note;
                String octave;
                int cents;
                if (chromaticMode) {
                    note = "";
                    if (frequency != 0.0d) {
                        String[] noteNames = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
                        double pitch = mainActivity.toOctaves(frequency);
                        // Only the fractional part of the octave count decides the note. For
                        // example, a fraction of 0.25 gives 300 cents, which lands in the band
                        // from 250 to 350 and so gives D#.
                        double centsInOctave = (pitch - Math.floor(pitch)) * 1200.0d;
                        // C owns both ends of the octave, below 50 cents and from 1150 up, so its
                        // band wraps around.
                        if (centsInOctave < 50.0d || centsInOctave >= 1150.0d) {
                            note = "C";
                        } else {
                            // Each note covers 100 cents centred on its pitch.
                            double lowerBound = 50.0d;
                            for (int index = 1; index <= 11; index++) {
                                if (centsInOctave >= lowerBound && centsInOctave < lowerBound + 100.0d) {
                                    note = noteNames[index];
                                    break;
                                }
                                lowerBound += 100.0d;
                            }
                        }
                    }
                    int octaveNumber;
                    if (frequency == 0.0d) {
                        octaveNumber = 0;
                    } else {
                        double pitch = mainActivity.toOctaves(frequency);
                        double floor = Math.floor(pitch);
                        // A pitch less than 50 cents below the next octave is named C of that next
                        // octave, matching the note rule. For example, 3.96 octaves is 1152 cents
                        // into octave 3, so the octave shown is 4.
                        octaveNumber = (int) ((pitch - floor) * 1200.0d >= 1150.0d ? floor + 1.0d : floor);
                    }
                    octave = Integer.toString(octaveNumber);
                    cents = mainActivity.getCentsOffset(frequency);
                } else {
                    double[] frequencies = mainActivity.stringFrequencies;
                    String[] stringNotes = mainActivity.noteNames;
                    // Without auto mode the note is the selected string's name, whatever frequency
                    // was heard.
                    if (!autoTuner) {
                        note = stringNotes[mainActivity.selectedString];
                    } else {
                        // The search moves forward while the next string frequency is closer and
                        // stops at the first one that is not, so the table must be in ascending
                        // order; nearest ends one past the chosen index. For example, with 100,
                        // 200 and 300 and a reading of 190 Hz, 200 beats 100 and 300 does not, so
                        // index 1 is chosen.
                        double nearestDistance = Math.abs(frequency - frequencies[0]);
                        int nearest = 1;
                        while (nearest < frequencies.length && Math.abs(frequencies[nearest] - frequency) < nearestDistance) {
                            nearestDistance = Math.abs(frequencies[nearest] - frequency);
                            nearest++;
                        }
                        note = stringNotes[nearest - 1];
                    }
                    // In string mode the octave comes from the nearest string by the same search,
                    // even when a string was selected by hand.
                    double octaveDistance = Math.abs(frequency - frequencies[0]);
                    int nearestString = 1;
                    while (nearestString < frequencies.length && Math.abs(frequencies[nearestString] - frequency) < octaveDistance) {
                        octaveDistance = Math.abs(frequencies[nearestString] - frequency);
                        nearestString++;
                    }
                    octave = Integer.toString(mainActivity.stringOctaves[nearestString - 1]);
                    if (frequency == 0.0d) {
                        cents = 0;
                    } else {
                        double reference;
                        // The reference is the nearest string in auto mode and the activity's
                        // target frequency otherwise.
                        if (autoTuner) {
                            double referenceDistance = Math.abs(frequency - frequencies[0]);
                            int nearest = 1;
                            while (nearest < frequencies.length && Math.abs(frequencies[nearest] - frequency) < referenceDistance) {
                                referenceDistance = Math.abs(frequencies[nearest] - frequency);
                                nearest++;
                            }
                            reference = frequencies[nearest - 1];
                        } else {
                            reference = mainActivity.targetFrequency;
                        }
                        // Cents are 1200 times the base-2 log of the ratio, truncated toward zero.
                        // For example, a reading 1 percent above the reference gives 17.2, which
                        // becomes 17.
                        cents = (int) ((Math.log(frequency / reference) * 1200.0d) / Math.log(2.0d));
                    }
                }
                // Chromatic mode disables and unchecks every string button; string mode only
                // enables them again.
                for (ToggleButton toggleButton : mainActivity.noteButtons) {
                    toggleButton.setEnabled(!chromaticMode);
                    if (chromaticMode) {
                        toggleButton.setChecked(false);
                    }
                }
                ((TextView) mainActivity.findViewById(R.id.tvNote)).setText(note);
                TextView flatView = mainActivity.findViewById(R.id.tvNoteFlat);
                String[] chromaticNames = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
                // The flat label shows the name before the note, wrapping from C to B. An empty or
                // unknown note runs the index up to 12, which also shows B.
                int noteIndex = 0;
                while (noteIndex < 12 && !note.equals(chromaticNames[noteIndex])) {
                    noteIndex++;
                }
                flatView.setText(noteIndex == 0 ? chromaticNames[11] : chromaticNames[noteIndex - 1]);
                TextView sharpView = mainActivity.findViewById(R.id.tvNoteSharp);
                // The extra B at the front makes B wrap to C, because indexOf finds that first B.
                // An empty note leaves the sharp label empty.
                List<String> sharpNames = Arrays.asList("B", "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B");
                String sharp = "";
                if (sharpNames.contains(note)) {
                    int next = sharpNames.indexOf(note) + 1;
                    if (next < sharpNames.size()) {
                        sharp = sharpNames.get(next);
                    }
                }
                sharpView.setText(sharp);
                ((TextView) mainActivity.findViewById(R.id.tvOctave)).setText(octave);
                String centsText = cents + "c";
                // Values of zero or more get a plus sign, so 0 shows as +0c and -7 as -7c.
                String signedCents = cents >= 0 ? "+" + centsText : centsText;
                ((TextView) mainActivity.findViewById(R.id.tvCents)).setText(signedCents);
                ImageView imageView = mainActivity.findViewById(R.id.imgNeedle);
                int inTuneColor = ContextCompat.getColor(mainActivity, R.color.colorInTune);
                int outOfTuneColor = ContextCompat.getColor(mainActivity, R.color.colorOutOfTune);
                int veryOutOfTuneColor = ContextCompat.getColor(mainActivity, R.color.colorVeryOutOfTune);
                Drawable drawable = AppCompatResources.getDrawable(mainActivity.getApplicationContext(), R.drawable.needle_very_out_tune);
                // Scales the absolute cents to the range 0 to 1, capped at 45 cents. For example,
                // 9 cents gives 0.2.
                float deviation = Math.min(Math.abs(cents), 45.0f) / 45.0f;
                // The input counts as a signal only when its average amplitude is loud enough.
                boolean hasSignal = false;
                // The average absolute sample, after integer division, must reach 600. For
                // example, a count of 4 with a sum of 2400 gives 600/100 = 6, a signal, while a
                // sum of 2396 gives 599/100 = 5, not a signal. The count check avoids dividing by
                // zero.
                if (count > 0) {
                    int amplitudeSum = 0;
                    for (int index = 0; index < count; index++) {
                        amplitudeSum += Math.abs(samples[index]);
                    }
                    if (amplitudeSum / count / 100 > 5) {
                        hasSignal = true;
                    }
                }
                if (hasSignal) {
                    mainActivity.highlightNearestNote(chromaticMode, autoTuner, frequency);
                    // Up to 9 cents the colour blends from in-tune to out-of-tune; beyond that it
                    // blends on toward very out-of-tune. For example, 27 cents gives a deviation
                    // of 0.6, halfway between the last two colours.
                    if (deviation <= 0.2f) {
                        needleColor = ColorUtils.blendARGB(inTuneColor, outOfTuneColor, deviation / 0.2f);
                    } else {
                        needleColor = ColorUtils.blendARGB(outOfTuneColor, veryOutOfTuneColor, (deviation - 0.2f) / 0.8f);
                    }
                } else {
                    // Quiet input highlights as if the frequency were 0, greys the needle and
                    // resets the Hz label to 0, replacing the value set earlier.
                    mainActivity.highlightNearestNote(chromaticMode, autoTuner, 0.0d);
                    needleColor = ContextCompat.getColor(mainActivity, R.color.grey_500);
                    ((TextView) mainActivity.findViewById(R.id.textViewFreq)).setText(mainActivity.getString(R.string.hz, 0));
                }
                drawable.setColorFilter(needleColor, PorterDuff.Mode.SRC_IN);
                imageView.setImageDrawable(drawable);
                imageView.clearAnimation();
                // The needle turns at most 68 degrees, reached at 50 cents.
                // Rotation stays at -68 for -50 cents or lower and whenever the input is quiet.
                // For example, 25 cents gives 34 degrees.
                double rotation = -68.0d;
                if (cents > -50.0d) {
                    boolean loud = false;
                    // The loudness test repeats the same threshold, so it agrees with hasSignal.
                    if (count > 0) {
                        int amplitudeSum = 0;
                        for (int index = 0; index < count; index++) {
                            amplitudeSum += Math.abs(samples[index]);
                        }
                        if (amplitudeSum / count / 100 > 5) {
                            loud = true;
                        }
                    }
                    if (loud) {
                        rotation = cents >= 50.0d ? 68.0d : (cents * 68.0d) / 50.0d;
                    }
                }
                imageView.setPivotX(imageView.getMeasuredWidth() / 2.0f);
                // The pivot sits 10 dp below the bottom edge of the image, converted to pixels
                // with densityDpi / 160; at 320 dpi that is 20 px.
                imageView.setPivotY(imageView.getMeasuredHeight() + mainActivity.getResources().getDisplayMetrics().densityDpi / 160.0f * 10.0f);
                ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", (float) rotation);
                rotationAnimator.setDuration(400);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(rotationAnimator);
                animatorSet.start();
                rotationAnimator.start();
                return;
            default:
                // The casts require target and data to match the types this call expects.
                com.yandex.mobile.ads.exo.drm.f_2.a_2.b((com.yandex.mobile.ads.exo.drm.f_2.a_2) target,
                        (com.yandex.mobile.ads.exo.drm.f_2) data, count);
                return;
        }
    }

    /**
     * The argument order differs from the field order: count comes first and kind last.
     */
    public TunerUpdater(int count, Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.count = count;
    }
}
