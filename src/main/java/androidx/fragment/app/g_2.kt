package androidx.fragment.app

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

import com.applovin.exoplayer2.m.a.j_2
import com.example.megaj.guitartuner.MainActivity

// Starts the microphone recording that MainActivity.onStop ends, and the pitch detection on its
// own thread. Called once RECORD_AUDIO is held.
class g_2(val activity: MainActivity) {
    fun b() {
        // onStart and the return from the settings page may both call this: one recorder at a time.
        if (activity.recording) return
        val bufferSize = maxOf(
            AudioRecord.getMinBufferSize(j_2.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
            j_2.BUFFER_SIZE * 2
        )
        val audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, j_2.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize
        )
        audioRecord.startRecording()
        activity.audioRecord = audioRecord
        activity.recording = true
        Thread(j_2(activity, 1)).start()
    }
}
