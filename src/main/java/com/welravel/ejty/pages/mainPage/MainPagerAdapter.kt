/*
 * Serves a fixed fragment list to a ViewPager by index, taking page titles from a separate array.
 * setTitle must be called before titles are read, and the array must hold at least as many entries
 * as the list.
 */
package com.welravel.ejty.pages.mainPage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainPagerAdapter(var list: List<Fragment>, fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
    override fun getCount() = list.size
    private var titles: Array<String>? = null
    fun setTitle(list: Array<String>) {
        this.titles = list
    }
    override fun getPageTitle(position: Int): CharSequence = titles!![position]
    override fun getItem(position: Int) = list[position]
}
