package com.applovin.exoplayer2.i;

import com.applovin.exoplayer2.c.i_2;

// Stand-in for the media player SDK's subtitle decoder output buffer; not the real SDK.
public final class k_2 extends i_2 {
    private final i_2.a_2<i_2> owner;

    public k_2(i_2.a_2<i_2> owner) {
        this.owner = owner;
    }

    @Override
    public void release() {
        owner.releaseOutputBuffer(this);
    }
}
