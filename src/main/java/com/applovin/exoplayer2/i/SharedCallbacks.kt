/*
 * One object serves several callback roles, and each role reads the same target through its own
 * cast: get needs a VariableController, onPreferenceClick a Context, and releaseOutputBuffer a
 * c_2. Nothing checks the pairing at construction, so a target that does not fit the role in use
 * fails with ClassCastException only when that callback runs.
 */
package com.applovin.exoplayer2.i

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference

import evaluation.Evaluator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import providers.VariableProvider
import state.VariableController

// Shared implementation of several callbacks; `target` holds the object captured for the callback in use.
class SharedCallbacks(val target: Any) :
    com.applovin.exoplayer2.c.i_2.a_2<com.applovin.exoplayer2.c.i_2>,
    VariableProvider,
    Evaluator.VariableLookup,
    Preference.OnPreferenceClickListener {

    /**
     * Throws ClassCastException unless target is a VariableController. Returns null both when no
     * variable has that name and when the variable's value is null.
     */
    override fun get(variableName: String): Any? {
        val variable = (target as VariableController).findVariable(variableName)
        return variable?.getValue()
    }

    /**
     * Always returns true, so the click counts as handled even when target is not an
     * AppCompatActivity and nothing is launched.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = target as Context
        if (context is AppCompatActivity) {
            // The form opens from a new coroutine on the main dispatcher, after this handler has
            // already returned; the scope is made per click and is not tied to any lifecycle.
            CoroutineScope(Dispatchers.Main).launch {
                openPersonalizedAds(context)
            }
        }
        return true
    }

    override fun releaseOutputBuffer(outputBuffer: com.applovin.exoplayer2.c.i_2) {
        // Both casts must hold: target must be a c_2 and the buffer a k_2.
        c_2.a(target as c_2, outputBuffer as k_2)
    }
}
