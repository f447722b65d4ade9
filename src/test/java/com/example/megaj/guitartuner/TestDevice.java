/*
 * Fakes the device for Robolectric tests. It grants the microphone permission on request and gives
 * every media source a fixed length. Audio recording reads return samples from a WAV file, or
 * silence, looping at real-time pace. idleUntil lets a test wait for background threads while
 * still driving the main looper.
 */
package com.example.megaj.guitartuner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the device's part for the start and the tests: the microphone plays a 16-bit mono
 * 44.1 kHz WAV file in a loop, at its real pace, and the media player knows the raw files.
 */
final class TestDevice {
    static void plugIn(String wavPath, boolean grantMicrophone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (grantMicrophone) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Every media source reports a 1000 ms duration and no preparation delay, so raw files
        // play without real decoding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A null path gives 44100 zero samples, which is one second of silence at 44.1 kHz.
        short[] wav = wavPath == null ? new short[44100] : readWav(wavPath);
        // A one-element array lets the anonymous reader advance a position that persists across
        // reads, so each read carries on where the last one stopped.
        int[] position = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // The modulo wraps back to the first sample, so the file plays in a loop.
                    data[offset + i] = wav[position[0]++ % wav.length];
                }
                try {
                    // Sleeps for as long as the samples last: a 4410-sample read sleeps 100 ms, so
                    // audio arrives at its real pace.
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see the
                    // request and stop.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    static short[] readWav(String path) throws Exception {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(path))) {
            // Only the audio data after the header is read, and it is taken as little-endian
            // 16-bit; the format is not checked, so the file must already be 16-bit mono.
            ByteBuffer bytes = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
            // Integer division drops an odd trailing byte.
            short[] samples = new short[bytes.remaining() / 2];
            bytes.asShortBuffer().get(samples);
            return samples;
        }
    }

    /** Runs the main looper, in 100 ms steps, until the condition holds or 10 s have passed. */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            // Each round advances the looper clock 100 ms and sleeps 100 ms of real time, so
            // delayed posts and other threads both progress; 100 rounds make up the 10 s.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // This runs whatever the last step queued even when the condition never held, so callers
        // must check their result themselves.
        ShadowLooper.idleMainLooper();
    }
}
