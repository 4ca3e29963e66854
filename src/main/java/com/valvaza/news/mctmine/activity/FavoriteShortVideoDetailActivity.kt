/*
 * Shows favorited short videos in the shared short-video detail screen using a
 * CollectionViewModel. Paging continues from the end of the list, passing the last loaded item's
 * releaseTime to loadFavorites as the cursor.
 */
package com.valvaza.news.mctmine.activity

import androidx.recyclerview.widget.RecyclerView
import com.valvaza.news.ViewIds
import com.valvaza.news.mvvm.module.shortvideo.ShortVideoDetailActivity
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.CollectionViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *   收藏
 */
class FavoriteShortVideoDetailActivity : ShortVideoDetailActivity() {

    override val viewModel: CollectionViewModel by viewModel()

    init {
        //不显示预加载占位
        placeholderFlag = false
    }

    override fun initView() {
        super.initView()
        // With 20 items loaded, the item at index 19 supplies the cursor; when getItem returns
        // null, the safe call passes a null releaseTime instead.
        adapter.setOnLoadMoreListener({ viewModel.loadFavorites(true, adapter.getItem(adapter.data.size - 1)?.releaseTime) }, findViewById<RecyclerView>(ViewIds.rv_short_video))
    }
}
