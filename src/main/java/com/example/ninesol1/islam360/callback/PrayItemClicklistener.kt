package com.example.ninesol1.islam360.callback

import com.example.ninesol1.islam360.model.Prayer
import com.example.ninesol1.islam360.responces.MoveToTopRequest

/**
 * onDelete receives the Prayer and its Int index in the list.
 */
interface PrayItemClicklistener {

    fun onDelete(prayer: Prayer,position: Int)
    fun moveTopClicked(item: MoveToTopRequest)
    fun onShareClicked(prayer: Prayer)

}
