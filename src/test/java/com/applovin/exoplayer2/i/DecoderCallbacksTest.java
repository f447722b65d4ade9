/*
 * One test releases the only buffer taken from c_2(1) and expects to dequeue it again. The other
 * reads a controller's variables through SharedCallbacks.
 */
package com.applovin.exoplayer2.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import evaluation.Evaluator;

import org.junit.Test;

import state.Variable;
import state.VariableController;

public class DecoderCallbacksTest {
    @Test
    public void releasedOutputBufferGoesBackToItsDecoder() {
        c_2 decoder = new c_2(1);
        k_2 buffer = decoder.dequeueOutputBuffer();
        // Null here shows that no other buffer was free, so the buffer dequeued after release is
        // the released one.
        assertNull(decoder.dequeueOutputBuffer());
        buffer.release();
        assertSame(buffer, decoder.dequeueOutputBuffer());
    }

    @Test
    public void variableLookupReadsTheControllersVariables() {
        Evaluator.VariableLookup lookup = new SharedCallbacks(new VariableController(new Variable("gain", 3)));
        assertEquals(3, lookup.get("gain"));
        assertNull(lookup.get("missing"));
    }
}
