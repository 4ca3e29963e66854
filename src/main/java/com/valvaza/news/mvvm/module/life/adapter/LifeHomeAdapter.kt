/*
 * Binds each life home card to one shared layout and fills a nested four-column grid with its
 * entrances. A tap on an entrance passes through the inner adapter's item click to the one
 * listener set on the outer adapter. The "more" link stays a child click, which the list's owner
 * handles.
 */
package com.valvaza.news.mvvm.module.life.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mvvm.common.data.model.EntranceCard
import com.valvaza.newspro.R

/**
 * The cards of the life home page: each card's name, its "more" link (a child click) and its entrances in a grid of
 * four columns, each an icon, a title and the server's tip. A tap on an entrance goes to the entrance listener.
 */
class LifeHomeAdapter(data: MutableList<EntranceCard>?) : BaseMultiItemQuickAdapter<EntranceCard, BaseViewHolder>(data) {

    interface EntranceClickListener {
        fun onEntranceClick(entrance: EntranceCard.Entrance)
    }

    private var entranceClickListener: EntranceClickListener? = null

    init {
        // Every type from TYPE_CONVENIENT through TYPE_YELLOW_PAGE maps to the same layout, and a
        // card whose type falls outside this range has no layout registered.
        for (type in EntranceCard.TYPE_CONVENIENT..EntranceCard.TYPE_YELLOW_PAGE) {
            addItemType(type, R.layout.item_life_home_card)
        }
    }

    fun setOnEntranceClickListener(listener: EntranceClickListener) {
        entranceClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: EntranceCard) {
        helper.setText(R.id.tv_card_name, item.name ?: "")
        // setGone's flag means visible, so "more" shows only for a card with a non-empty link.
        helper.setGone(R.id.tv_card_more, !item.link.isNullOrEmpty())
        helper.addOnClickListener(R.id.tv_card_more)
        val grid = helper.getView<RecyclerView>(R.id.rv_card_entrance)
        // The manager and adapter are set again on every bind because a recycled row may have held
        // another card. The entrances are copied into a new list, which is empty when they are
        // null.
        grid.layoutManager = GridLayoutManager(mContext, 4)
        grid.adapter = EntranceAdapter(item.entrance.orEmpty().toMutableList()).apply {
            // The listener is read at tap time, so one set after binding still gets the clicks,
            // and a null item at that position calls nothing.
            setOnItemClickListener { _, _, position -> getItem(position)?.let { entranceClickListener?.onEntranceClick(it) } }
        }
    }

    private class EntranceAdapter(data: MutableList<EntranceCard.Entrance>) :
        BaseQuickAdapter<EntranceCard.Entrance, BaseViewHolder>(R.layout.item_life_entrance, data) {
        override fun convert(helper: BaseViewHolder, item: EntranceCard.Entrance) {
            helper.setText(R.id.tv_entrance_title, item.title ?: "")
            helper.setText(R.id.tv_entrance_tip, item.tip ?: "")
            helper.getView<View>(R.id.tv_entrance_tip).visibility = if (item.tip.isNullOrEmpty()) View.GONE else View.VISIBLE
            ImageLoader.loadImage(mContext, item.icon ?: "", helper.getView(R.id.iv_entrance_icon), R.mipmap.ic_default_photo_news)
        }
    }
}
