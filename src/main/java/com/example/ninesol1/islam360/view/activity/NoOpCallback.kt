/*
 * One shared instance that serves as a default callback where no action is wanted.
 */
package com.example.ninesol1.islam360.view.activity

import kotlin.jvm.internal.Lambda

/**
 * A no-op callback: invoking it does nothing and returns Unit.
 */
internal object NoOpCallback : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {

    }

}
