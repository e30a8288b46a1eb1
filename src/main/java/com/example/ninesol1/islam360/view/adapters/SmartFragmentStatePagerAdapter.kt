package com.example.ninesol1.islam360.view.adapters

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The base of the app's fragment pagers (hadith, Quran reader, Qibla): a FragmentStatePagerAdapter
 * whose subclasses give the page count and the page fragments.
 */
abstract class SmartFragmentStatePagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
