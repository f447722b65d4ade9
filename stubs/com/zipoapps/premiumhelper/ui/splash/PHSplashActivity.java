// Stand-in for the premium SDK's splash screen; not the real SDK.
package com.zipoapps.premiumhelper.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

import com.example.megaj.guitartuner.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.Dispatchers;

import monetization.MonetizationManager;

import splash.SplashInitContinuation;

public class PHSplashActivity extends AppCompatActivity {
    public static final long MIN_SPLASH_MILLIS = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MonetizationManager.Companion.initialize(getApplication());
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> g(this, continuation));
    }

    // waitForInitComplete: waits for the premium initialisation (label 1), then for the rest of
    // the minimum splash time (label 2), then opens the tuner.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object g(PHSplashActivity activity, Continuation continuation) {
        SplashInitContinuation state;
        if (continuation instanceof SplashInitContinuation && (((SplashInitContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (SplashInitContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new SplashInitContinuation(activity, continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (state.label) {
            case 0:
                state.J$0 = SystemClock.uptimeMillis();
                state.L$0 = activity;
                state.label = 1;
                if (MonetizationManager.Companion.getInstance().getInitialized().await(state) == suspended) return suspended;
            case 1:
                ResultKt.throwOnFailure(state.result);
                state.label = 2;
                if (DelayKt.delay(MIN_SPLASH_MILLIS - (SystemClock.uptimeMillis() - state.J$0), state) == suspended) return suspended;
            case 2:
                ResultKt.throwOnFailure(state.result);
                PHSplashActivity splash = (PHSplashActivity) state.L$0;
                splash.startActivity(new Intent(splash, MainActivity.class));
                splash.finish();
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
