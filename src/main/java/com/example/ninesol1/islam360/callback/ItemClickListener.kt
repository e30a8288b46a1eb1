/*
 * Callback for item taps and long presses, each reporting position and type.
 */
package com.example.ninesol1.islam360.callback

interface ItemClickListener
{
    fun onItemClick(pos: Int,type:Int);
    fun onLongClick(type:Int,pos: Int);
}
