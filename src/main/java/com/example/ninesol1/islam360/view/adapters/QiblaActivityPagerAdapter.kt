/*
 * Supplies a view pager with two fixed Qibla pages, a compass fragment and a location fragment,
 * both created once when the adapter is built and then returned by position.
 */
package com.example.ninesol1.islam360.view.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.example.ninesol1.islam360.view.fragments.QiblaFragment
import com.example.ninesol1.islam360.view.fragments.QiblaLocationFragment

class QiblaActivityPagerAdapter(fm: FragmentManager) :
    SmartFragmentStatePagerAdapter(fm) {

    private val data = mutableListOf<Fragment>()

    init {
        data.apply {
            add(QiblaFragment())
            add(QiblaLocationFragment.newInstance())
        }
    }

    override fun getCount(): Int = data.size

    /**
     * Position 0 is the compass page and 1 the location page; any other index is outside the list
     * and throws.
     */
    override fun getItem(position: Int): Fragment = data[position]

}
