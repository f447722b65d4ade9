package com.applovin.exoplayer2.c;

// Stand-in for the media player SDK's decoder output buffer; not the real SDK.
public abstract class i_2 {
    // The owner a buffer goes back to when its user releases it.
    public interface a_2<T extends i_2> {
        void releaseOutputBuffer(T outputBuffer);
    }

    public abstract void release();
}
