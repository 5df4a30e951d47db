/*
 * Feeds a fixed list of fragments to a view pager: the page count is the list's size, and page n
 * is the list's nth fragment.
 */
package com.ixlelix.iep.ui.activities.welcomescreen

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class EventTabPagerAdapter(fragmentManager: FragmentManager?, mFragments: List<Fragment>) : FragmentStatePagerAdapter(fragmentManager) {

    var mFragmentList : List<Fragment> = mFragments
    override fun getCount(): Int {
        return  mFragmentList.size
    }

    /**
     * Position must lie in 0 until the list size, or the list lookup throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

}
