/*
 * Implements TabLayout.OnTabSelectedListener with all three callbacks left empty, for places that
 * need a listener but no reaction.
 */
package com.valvaza.news.mvvm.module.video

import com.google.android.material.tabs.TabLayout

/**
 * @Description 空的TabSelectedListener接口实现类
 */

class EmptyTabSelectedListener internal constructor() : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }
}
