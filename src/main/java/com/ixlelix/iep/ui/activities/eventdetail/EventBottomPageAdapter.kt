/*
 * Serves a fixed list of fragments as pager pages, page n being list element n, with the page
 * count equal to the list size.
 */
package com.ixlelix.iep.ui.activities.eventdetail

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class EventBottomPageAdapter(fragmentManager: FragmentManager, mFragments: List<Fragment>) : FragmentStatePagerAdapter(fragmentManager) {
    var mFragmentList: List<Fragment> =mFragments

    /**
     * position must be below getCount, or the list lookup throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size

    }
}
