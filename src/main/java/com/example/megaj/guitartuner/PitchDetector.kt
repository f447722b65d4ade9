/*
 * Each instance runs one task, chosen by action, on whatever thread calls run. For action 1, which
 * RecordingStarter starts on its own thread, it loops over blocks read from MainActivity's
 * audioRecord, estimates the pitch of each block and posts a TunerUpdater to the UI thread for
 * every block. The loop shares recording, audioRecord and currentFrequency with MainActivity, and
 * it holds the activity's monitor only around the read. The pitch comes from two passes over
 * samples 1000..2199: a coarse autocorrelation search over whole-sample shifts, then a finer
 * search around a multiple of that lag, which gives a sub-sample estimate.
 */
package com.example.megaj.guitartuner

import android.util.Log

import com.applovin.exoplayer2.m.a.i_2

import tuner.ui.TunerUpdater

import visibility.VisibilityActionTracker

// Runs one of several tasks selected by `action`, of which 1 is the tuner's pitch detection loop;
// `target` is the object the task works on.
class PitchDetector(val target: Any, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            // Each action value picks what target is cast to. Any value other than 0 or 1 falls to
            // the VisibilityActionTracker branch.
            0 -> i_2.a(target as i_2)
            1 -> {
                // Each pass allocates a new sample array, so an array already handed to a posted
                // TunerUpdater is never overwritten by a later read. The read blocks while it
                // holds the activity's monitor, so onStop waits for the block in progress before
                // it can release the recorder. A null recorder ends the loop through the break.
                val mainActivity = target as MainActivity
                //number of samples read into the buffer
                var total: Int
                // This loop ends when MainActivity clears recording, which onStop does before
                // releasing audioRecord, or when it finds the recorder already gone.
                while (mainActivity.recording) {
                    //Array of shorts for input recording
                    val audioSample = ShortArray(BUFFER_SIZE)
                    //read input audio samples from mic
                    // onStop releases the recorder under the same lock, and nulls it when done.
                    total = synchronized(mainActivity) { mainActivity.audioRecord?.read(audioSample, 0, BUFFER_SIZE) } ?: break
                    // Energy of the analysed window, as a sum of squares over samples 1000..2199.
                    // It is both the silence threshold and the zero-shift correlation that the 0.8
                    // peak test compares against.
                    var energy = 0.0
                    var sample: Short
                    var a = 1000
                    while (a < 2200) {
                        sample = audioSample[a]
                        // Short times Short gives an Int, and 32768 squared is 2^30, so a single
                        // term cannot overflow.
                        energy += (sample * sample).toDouble()
                        a++
                    }
                    // -1.0 means no pitch, so the last detected frequency is kept.
                    val frequency = detectFrequency(audioSample, energy)
                    // An exact comparison with -1.0 is enough, because a found frequency is factor
                    // * 44100 divided by a positive lag and is never negative.
                    if (frequency != -1.0) {
                        mainActivity.currentFrequency = frequency
                        mainActivity.getCentsOffset(frequency)
                    }
                    // The UI update is posted on every pass, even when no pitch was found.
                    mainActivity.runOnUiThread(
                        TunerUpdater(
                            total,
                            mainActivity,
                            audioSample,
                            0
                        )
                    )
                }
            }
            else -> {
                val tracker = target as VisibilityActionTracker
                tracker.dispatcher.listener.onVisibilityChanged()
                // The flag is cleared only after the listener has been notified.
                tracker.hasPendingUpdate = false
            }
        }
    }

    /**
     * Returns the frequency in Hz, or -1.0 when the window is too quiet or has no correlation
     * peak.
     */
    private fun detectFrequency(audioSample: ShortArray, energy: Double): Double {
        // Only sums below 4800 are rejected. For example, 1200 samples all of magnitude 2 sum to
        // exactly 4800 and go on to the search, while samples of magnitude 1 sum to 1200 and
        // return -1.0.
        if (energy < 4800) {
            Log.d("Tuner: ", "tooSoft? $energy")
            return -1.0
        }

        //If there is enough magnitude in current raw audio buffer, we can proceed with
        //searching frequency.  Our goal is to find a peak correlation value. A highest value of
        //correlation indicates that there is a good self similarity within current buffer of
        //a raw input signal, which means that we get a good match with pattern (the same signal
        //with an specified offset, in the end)
        var lag = -1
        // lag keeps its -1 only when no shift passes the threshold, and that case returns before
        // lag is read.
        var highestCorrelation = 0.0
        var correlation: Double
        var shifter: Int
        var hasPeak = false

        //searching for the best correlation value with shifting a raw buffer from offset 30 up to 1102
        shifter = 30
        // Shifts from 30 to 1101 cover roughly 44100/30 = 1470 Hz down to 44100/1101, about 40 Hz.
        // The largest index read is 2199 + 1102 = 3301, well inside BUFFER_SIZE.
        while (shifter < 1102) {
            // Above 400 this extra step plus the one at the loop end gives a step of 2.
            if (shifter > 400) shifter++ //searching through lower tones, larger step there
            correlation = 0.0
            // Each score sums 1200 products over the same samples as energy, so a zero shift would
            // score exactly energy. As with energy, a single Short product is an Int and cannot
            // overflow.
            for (a in 1000 until 2200) {
                //running through all samples, multiplying a signal sample with a shifted one.
                // This gives us how
                //similar these two signals to one another
                correlation += (audioSample[a] * audioSample[a + shifter]).toDouble()
            }
            // Until the first shift scores above 80% of the zero-shift energy, negative scores
            // skip two more shifts. After that the search climbs while the score rises and stops
            // at the first drop.
            if (!hasPeak) {
                //After we have at least one peak of correlation found, we can start
                //looking for other peaks (a peak means that similarity in a buffer with an
                //offset shift is close to 100% - highly similar). We can limit it for any 0.8+
                //similarity, this will give us a good candidate for the next one step method
                if (correlation > 0.8 * energy) {
                    //set a flag signalling that at least one peak of correlation has been found
                    hasPeak = true
                    highestCorrelation = correlation
                    lag = shifter
                } else if (correlation < 0) {
                    //some optimization to speed up if raw buffer has no correlation
                    // with itself, then we skip few shift samples
                    shifter += 2
                }
            } else {
                //if we already found at least one peak, keep following it
                // while the correlation keeps growing
                if (correlation > highestCorrelation) {
                    //we found another peak of correlation with a higher value
                    highestCorrelation = correlation

                    //found shifter value (an offset between two buffer signals)
                    //should correlate to a tone frequency
                    lag = shifter
                } else {
                    //the correlation stopped growing, so the peak has been passed
                    break
                }
            }
            // With the extra steps, the scored shifts are 30, 31 and so on up to 400, then every
            // second shift from 402. A negative score before the peak jumps further, for example
            // from 30 to 33 or from 402 to 406.
            shifter++
        }

        //if no peaks of correlation found after all shifts, we'll return an "error" frequency
        // value signalling that there was no peak in the raw buffer data
        if (!hasPeak) {
            Log.d("Tuner: ", "findFreqCorr: No peak found")
            return -1.0
        }

        //correlation found its peak, we'll convert "Index" to a frequency
        Log.d("Tuner: ", "PeakFreq W/O Precision: " + SAMPLE_RATE.toDouble() / lag)

        //Use subsample method to improve precision, otherwise it is easy to get error in one
        //semitone which is directly related to a string number
        var factor = 1
        // The coarse lag is scaled so the refined search looks near the factor-th multiple of the
        // period. Dividing by factor at the end gives a resolution of 1/factor sample. The largest
        // scaled lag is about 7000, plus 2199 for the index, still within the buffer.
        when {
            lag < 350 -> {
                factor = 20
                lag *= factor
            }
            // Example: a 110 Hz tone gives a coarse lag near 44100 / 110 ≈ 401, say 402. That
            // takes factor 10 and becomes 4020, so the window below is 4008..4031. A refined lag
            // of 4009 then gives 10 * 44100 / 4009 ≈ 110.0 Hz.
            lag < 700 -> {
                factor = 10
                lag *= factor
            }
            lag < 1400 -> {
                factor = 5
                lag *= factor
            }
            lag < 3500 -> {
                factor = 2
                lag *= factor
            }
        }
        // Half-width of the refinement window. For example, coarse lag 200 gives factor 20, a lag
        // of 4000, and a search over 3978..4021.
        val halfWidth = factor + 2
        val windowEnd = lag + halfWidth
        // Only a positive score replaces the scaled lag. If none is positive, the result equals
        // the coarse estimate SAMPLE_RATE / lag.
        highestCorrelation = 0.0
        // The range is built once from the scaled lag before the loop starts, so assigning lag
        // inside the loop does not move the window.
        for (a in lag - halfWidth until windowEnd) {
            var correl = 0.0
            for (b in 1000 until 2200) {
                // The product is divided by 512 in integer arithmetic, so each term is truncated
                // toward zero before it is summed.
                correl += (audioSample[b] * audioSample[b + a] / 512).toDouble()
            }
            // The comparison is strict, so among equal scores the first and smallest shift is
            // kept.
            if (correl > highestCorrelation) {
                //another peak of correlation with a higher value
                highestCorrelation = correl

                //new found shifter value should correlate to a tone frequency
                lag = a
            }
        }

        //Now we have a frequency of the fundamental harmonic
        val finalFreq =
            factor * SAMPLE_RATE.toDouble() / lag
        // For example, 20 * 44100 / 4000 = 220.5 Hz, and a lag of 4001 gives about 220.45 Hz.
        Log.d("Tuner: ", "Correct frequency= $finalFreq")
        return finalFreq
    }
    /**
     * SAMPLE_RATE also sets the rate of RecordingStarter's recorder, so dividing by it turns a lag
     * in samples into Hz for the audio that was actually recorded. BUFFER_SIZE sets the number of
     * samples per read and, doubled, the recorder's byte buffer.
     */
    companion object {
        //Const for the sample rate
        const val SAMPLE_RATE = 44100
        //Const to specify Audio Record buffer length
        const val BUFFER_SIZE = 16384
    }
}
