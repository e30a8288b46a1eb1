/*
 * Feeds a pager with two fragments, the reading view at page 0 and the translation view at page 1;
 * both are created once with the adapter and returned by index.
 */
package com.example.ninesol1.islam360.view.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.example.ninesol1.islam360.view.fragments.QuranTranslationFragment
import com.example.ninesol1.islam360.view.fragments.QuranViewReadFragment

class QuranViewReadingActivityAdapter(fm : FragmentManager) : SmartFragmentStatePagerAdapter(fm){


    private val data = mutableListOf<Fragment>(
        QuranViewReadFragment.newInstance(), QuranTranslationFragment.newInstance()
    )
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Fragment {
        return data[position]
    }
}
