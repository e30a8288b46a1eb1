/*
 * Callback interface that passes one boolean status to whoever implements it.
 */
package com.example.ninesol1.islam360.interfaces

interface UnzipListener {
    fun unzipStatus(status: Boolean)
}
