/*
 * Wraps a LifecycleOwner so that subclasses get its lifecycle events through empty overridable
 * hooks and can query its current state. startObserving removes any earlier registration before
 * adding this observer, so repeated calls leave it registered once; stopObserving swallows any
 * failure from removal.
 */
package com.example.ninesol1.islam360.misc.ads

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

open class LifeCycleObserver(private val owner: LifecycleOwner) : LifecycleObserver {

    fun startObserving() {
        stopObserving()
        owner.lifecycle.addObserver(this)
    }

    fun stopObserving() {
        kotlin.runCatching {
            owner.lifecycle.removeObserver(this)
        }
    }

    fun isStarted(): Boolean {
        // isAtLeast compares by state order, so a RESUMED owner also counts as started.
        return owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    fun isResume(): Boolean {
        return owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    fun isDestroyed(): Boolean {
        return owner.lifecycle.currentState == Lifecycle.State.DESTROYED
    }

    fun isInitialized(): Boolean {
        // INITIALIZED sits just above DESTROYED in the state order, so this is false only after
        // destruction.
        return owner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)
    }

    fun getLifeCycleOwner(): LifecycleOwner {
        return owner
    }

    /**
     * The lifecycle library calls these hooks through their annotations; subclasses override only
     * the events they need.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {

    }
}
