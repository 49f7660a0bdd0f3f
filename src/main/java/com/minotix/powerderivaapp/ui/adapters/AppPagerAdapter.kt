package com.minotix.powerderivaapp.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

/**
 * Pages are shown in the order they were added, and a pager position is used directly as an index
 * into this list.
 */
class AppPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {

  private val fragments: ArrayList<Fragment> = ArrayList()

  fun addFragment(fragment: Fragment) {
    fragments.add(fragment)
  }

  /**
   * A position outside the added fragments throws IndexOutOfBoundsException.
   */
  override fun getItem(position: Int): Fragment? {
    return fragments[position]
  }

  override fun getCount(): Int {
    return fragments.size
  }
}
