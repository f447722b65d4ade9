package com.applovin.exoplayer2.i;

import java.util.ArrayDeque;

// Stand-in for the media player SDK's subtitle decoder with its pool of output buffers; not the real SDK.
public final class c_2 {
    private final ArrayDeque<k_2> availableOutputBuffers = new ArrayDeque<>();

    public c_2(int outputBufferCount) {
        for (int i = 0; i < outputBufferCount; i++) {
            availableOutputBuffers.add(new k_2(new SharedCallbacks(this)));
        }
    }

    // A free output buffer, or null when all are in use.
    public k_2 dequeueOutputBuffer() {
        // The SDK's decoder hands back only buffers holding decoded output; this one hands out
        // unused buffers directly.
        return availableOutputBuffers.poll();
    }

    public static void a(c_2 decoder, k_2 outputBuffer) {
        decoder.availableOutputBuffers.add(outputBuffer);
    }
}
