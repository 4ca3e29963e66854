/*
 * Shows one page of the life page's top icon grid, four icons per page in a four-column grid, and
 * attaches ad labels to icons by position. newPageInstance stores a page number starting at 1, and
 * initView reads it back, cuts that page out of the top life icon layout list and wires clicks to
 * open the icon's target and post a behaviour record. loadData asks the presenter for ad icons,
 * and the presenter delivers them to showAdIcons, which maps them by position into the adapter.
 */
package com.valvaza.news.mctlife.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctdownload.entity.LayoutConfigMore;
import com.valvaza.news.mctmine.model.AdIconEntity;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.feature.adapter.LifeTopIconAdapter;
import com.valvaza.news.presenter.AdIconPresenter;
import com.valvaza.news.welcome.view.AdIconView;
import com.valvaza.newspro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeTopIconFragment extends BaseFragment2<AdIconPresenter> implements AdIconView{

    /**
     * Icons per page; public static and not final, so a change here alters the slice for every
     * later page.
     */
    public static int PAGE_SIZE = 4;

    public static int MODE_ONE = 1;

    public static int MODE_TWO = 2;

    LifeTopIconAdapter iconAdapter;

    /**
     * Stays -1 until initView reads the page argument.
     */
    private int currentPage = -1;
    /**
     * Page numbers start at 1: page 1 covers icons 0 to 3 and page 2 covers icons 4 to 7.
     */
    public static LifeTopIconFragment newPageInstance(int page){
        LifeTopIconFragment fragment = new LifeTopIconFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void showAdIcons(List<AdIconEntity> adIconEntities) {
        // Only entries with category 0 and type lists with rating 1 are used. Each rating's sort
        // starts at 1, so sort 1 becomes key 0, the first icon on the page. A repeated sort
        // overwrites the earlier content in the map, and setAdContents is called once for each
        // matching type list.
        if (adIconEntities != null && adIconEntities.size() > 0){
            for (AdIconEntity entity: adIconEntities){
                if (entity.getCategory() == 0){
                    for (AdIconEntity.TypeListBean typeListBean: entity.getTypeList()){
                        if (typeListBean.getRating() == 1){
                            Map<Integer, String> map = new HashMap<>();
                            for (AdIconEntity.TypeListBean.RatingListBean ratingListBean: typeListBean.getRatingList()){
                                map.put(ratingListBean.getSort()-1, ratingListBean.getAdvertisingContent());
                            }
                            // iconAdapter is null until initView runs, so results that arrive
                            // earlier are dropped.
                            if(iconAdapter != null){
                                iconAdapter.setAdContents(map);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void loadData() {
        // Results come back asynchronously through showAdIcons.
        presenter.loadAdIcons();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        RecyclerView recyclerView = view.findViewById(R.id.rv_life_page_top_icon);
        // Four columns match PAGE_SIZE, so a full page fills one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getLifecycleActivity(), 4));
        iconAdapter = new LifeTopIconAdapter(getLifecycleActivity());
        recyclerView.setAdapter(iconAdapter);
        iconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position counts within this page's slice, not within the whole icon list.
                LayoutConfigMore.LayoutCategoryListBean.LayoutListBean.LayoutInfoBean infoBean = iconAdapter.getItem(position).getLayoutInfo();
                NavigationUtils.openUrlAndLog(getLifecycleActivity(), infoBean.getNativeRedirect(), infoBean.getUrl(), infoBean.getPageType(), 1, infoBean.getNewsType(), infoBean.getNewsId(), "", "", "", "", false, infoBean.getBuriedType());
                // initData fills the shared behaviour object before postBehaviour sends it, so the
                // post carries this click's title.
                BehaviourManager.getInstance().getBehaviour().initData(1,"生活首页/一级分类", iconAdapter.getItem(position).getTitle());
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
            }
        });
        List<LayoutConfigMore.LayoutCategoryListBean.LayoutListBean> lifeIconListBeans = LayoutConfigMore.getTopLifeIconLayoutCategoryListBean();
        if (lifeIconListBeans != null){
            // getArguments() is null for a fragment not built through newPageInstance, and this
            // call would then throw; a missing "page" key gives -1.
            currentPage = getArguments().getInt("page", -1);
            // For page 2, startIndex = 4 and endIndex = 8, or the list size if that is smaller.
            int startIndex = (currentPage-1)*PAGE_SIZE;
            int endIndex = Math.min(currentPage * PAGE_SIZE, lifeIconListBeans.size());
            // The last page may be partial. With 6 icons, page 2 gets endIndex 6 and shows
            // icons 4-5.
            if (startIndex < lifeIconListBeans.size() && endIndex <= lifeIconListBeans.size()){
                // Reached only when startIndex falls inside the list: with 6 icons, page 3 gives
                // startIndex 8, so nothing is set. subList is a view of the shared layout list,
                // not a copy.
                iconAdapter.setNewData(lifeIconListBeans.subList(startIndex, endIndex));
            }
        }
    }

    @Override
    protected AdIconPresenter createPresenter() {
        // The presenter is built with this fragment as its view, which is how its results reach
        // showAdIcons.
        return new AdIconPresenter(this);
    }

    @Override
    protected int getLayoutId() {

        // This layout must contain rv_life_page_top_icon, which initView looks up.
        return R.layout.fragment_life_page_top_icon;
    }
}
