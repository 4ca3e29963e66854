/*
 * Loads one work from the server and fills the title, time and content views. The work is chosen
 * by the news id and type that openDetail puts into the intent, and the request goes through the
 * page's presenter. Nothing is filled in unless the reply reports state 1 with a result.
 */
package com.valvaza.news.mctmine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.WorksEntity;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.newspro.R;

/**
 * One of the author's works that is not published (checking, unqualified or a draft): its title,
 * time and text.
 */
public class WorksDetailActivity extends BaseActivity<BasePresenter<BaseView>> {

    public static void openDetail(Context context, long newsId, int newsType) {
        Intent intent = new Intent(context, WorksDetailActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("news_type", newsType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_detail;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // An anonymous subclass with no overrides, created so that presenter is not null and
        // subscribeWithErrorToast can be called in initData.
        return new BasePresenter<BaseView>(this) {
        };
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Extras missing from the intent read as 0 for both id and type, and that 0 is sent in the
        // request as is.
        long newsId = getIntent().getLongExtra("news_id", 0);
        int newsType = getIntent().getIntExtra("news_type", 0);
        presenter.subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().getWorksDetail(newsId, newsType),
                new CallbackObserver<BaseBean<WorksEntity.ListBean>>() {
                    @Override
                    public void onNext(BaseBean<WorksEntity.ListBean> value) {
                        WorksEntity.ListBean work = value.getResult();
                        // Any other state, or a null result, leaves the text views as the layout
                        // defines them; an approve time of 0 shows as empty text instead of being
                        // formatted.
                        if (value.getState() == 1 && work != null) {
                            ((TextView) findViewById(R.id.tv_detail_title)).setText(work.getTitle());
                            ((TextView) findViewById(R.id.tv_detail_time)).setText(
                                    work.getApproveTime() != 0 ? TimeUtils.formatTime(work.getApproveTime()) : "");
                            ((TextView) findViewById(R.id.tv_detail_content)).setText(work.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the stack trace is printed here; the views keep whatever the layout
                        // shows.
                        e.printStackTrace();
                    }
                });
    }
}
