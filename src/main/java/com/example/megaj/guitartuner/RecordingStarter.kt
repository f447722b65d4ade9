/*
 * Opens a mono 16-bit recorder at PitchDetector's rate and starts PitchDetector's loop on a new
 * thread.
 */
package com.example.megaj.guitartuner

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

// Starts the microphone recording that MainActivity.onStop ends, and the pitch detection on its
// own thread. Called once RECORD_AUDIO is held.
class RecordingStarter(val activity: MainActivity) {
    fun start() {
        // onStart and the return from the settings page may both call this: one recorder at a time.
        if (activity.recording) return
        // Sizes are in bytes, so 16384 two-byte samples need 32768; a larger platform minimum
        // wins.
        val bufferSize = maxOf(
            AudioRecord.getMinBufferSize(PitchDetector.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
            PitchDetector.BUFFER_SIZE * 2
        )
        val audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, PitchDetector.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize
        )
        audioRecord.startRecording()
        activity.audioRecord = audioRecord
        // Both fields are set before the thread starts, since the loop ends at once while
        // recording is false.
        activity.recording = true
        Thread(PitchDetector(activity, 1)).start()
    }
}
