/*
 * Suspend function with an empty body that returns without doing any work.
 */
package com.example.ninesol1.islam360.view.activity

internal suspend fun noOpSuspend() {

}
