/*
 * Pages through a list of hadiths with one HadithViewFragment each, titled by 1-based position, so
 * page 0 is titled Hadith 1.
 */
package com.example.ninesol1.islam360.view.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.example.ninesol1.islam360.model.Hadith
import com.example.ninesol1.islam360.view.fragments.HadithViewFragment

class HadithViewAdapter(fm: FragmentManager) : SmartFragmentStatePagerAdapter(fm) {

    private val data = arrayListOf<Fragment>()

    /**
     * Appends one fragment per hadith; no change notification is sent here.
     */
    fun setup(arrayList: ArrayList<Hadith>) {
        for (hadith: Hadith in arrayList) this.data.add(HadithViewFragment.newInstance(hadith))
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Fragment = data[position]

    override fun getPageTitle(position: Int): CharSequence {
        return "Hadith ${position + 1}"
    }
}
