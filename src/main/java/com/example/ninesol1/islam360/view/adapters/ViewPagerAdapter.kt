/*
 * Supplies the two pages of a ViewPager2. The fragment for each page depends on screenType. With
 * 2, page 0 is a CalanderFragment and page 1 an EventFragment. Any other value gives an
 * EventFragment on both pages.
 */
package com.example.ninesol1.islam360.view.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.example.ninesol1.islam360.view.fragments.CalanderFragment
import com.example.ninesol1.islam360.view.fragments.EventFragment

/**
 * screenType defaults to 1. Only the value 2 changes what page 0 shows.
 */
class ViewPagerAdapter(
    fragmentActivity: FragmentActivity,
    var screenType: Int = 1
) : FragmentStateAdapter(
    fragmentActivity
) {

    override fun createFragment(position: Int): Fragment {
        return if (screenType == 2) {
            if (position == 0) CalanderFragment.newInstance() else EventFragment.newInstance(
                "",
                ""
            )
        } else {
            EventFragment.newInstance(
                "",
                ""
            )
        }
    }

    /**
     * This parameter shadows the property, so the adapter's own screenType is ignored here. For
     * types 1 and 2 it gives the same result as createFragment.
     */
    fun getItem(
        position: Int,
        screenType: Int
    ): Fragment {
        when (screenType) {
            1 -> {
                return if (position == 0) {
                    EventFragment.newInstance(
                        "",
                        ""
                    )
                } else {
                    EventFragment.newInstance(
                        "",
                        ""
                    )
                }
            }

            2 -> {
                return if (position == 0) {
                    CalanderFragment.newInstance()
                } else {
                    EventFragment.newInstance(
                        "",
                        ""
                    )
                }
            }
        }

        // Reached only when screenType is neither 1 nor 2.
        return EventFragment.newInstance(
            "",
            ""
        )
    }

    /**
     * The page count stays at two for every screenType.
     */
    override fun getItemCount(): Int {
        return 2
    }

}
