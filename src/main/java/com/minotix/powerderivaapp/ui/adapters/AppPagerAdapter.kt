package com.minotix.powerderivaapp.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

/**
 * Pages are shown in the order they were added, and a pager position is used directly as an index
 * into this list. After the activity is recreated, the list holds the fragments the pager shows.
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

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val fragment = super.instantiateItem(container, position) as Fragment
    fragments[position] = fragment
    return fragment
  }

  override fun getCount(): Int {
    return fragments.size
  }
}
