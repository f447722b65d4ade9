/*
 * Holds the state of the splash activity's waitForInitComplete suspend function between
 * resumptions, as its debug metadata names it: the activity, the label marking where the function
 * paused, the J$0 and L$0 slots for a long and an object kept across the pause, and the last
 * resume result.
 */
package splash;

import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.zipoapps.premiumhelper.ui.splash.PHSplashActivity", f = "PHSplashActivity.kt", l = {132, 138}, m = "waitForInitComplete")
public final class SplashInitContinuation extends ContinuationImpl {
    public long J$0;
    public Object L$0;
    public int label;
    public Object result;
    public final PHSplashActivity this$0;

    public SplashInitContinuation(PHSplashActivity phSplashActivity, Continuation<? super SplashInitContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = phSplashActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit follows the Kotlin convention that flags this continuation as
        // resumed; the result is stored first, and the activity's static method is then re-entered
        // with this object.
        this.label |= Integer.MIN_VALUE;
        return PHSplashActivity.g(this.this$0, this);
    }
}
