package com.example.ninesol1.islam360.callback

import com.example.ninesol1.islam360.model.Prayer
import com.example.ninesol1.islam360.responces.MoveToTopRequest

/**
 * onDelete receives the Prayer and an Int index; its Prayer parameter is named position.
 */
interface PrayItemClicklistener {

    fun onDelete(position: Prayer,position1: Int)
    fun moveTopClicked(item: MoveToTopRequest)
    fun onShareClicked(position: Prayer)

}
