/*
 * Shows one notice for media authors. It reads the "key_notice_id" extra and asks the mine API for
 * that notice through the presenter's subscribeWithErrorToast. When the answer has state 1 and a
 * result, it writes the title, push time and content into the detail layout.
 */
package com.valvaza.news.mctmine.activity;

import android.view.View;
import android.widget.TextView;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.NoticeListEntity;
import com.valvaza.newspro.R;

/**
 * One notice to media authors (extra "key_notice_id"): its title, time and text.
 */
public class NoticeDetailActivity extends BaseActivity<BasePresenter<BaseView>> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_detail;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // An empty anonymous subclass is enough, because the page uses the presenter only to
        // subscribe the notice request.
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
        // If the extra is missing, the id defaults to 0 and that value is still sent to the
        // server.
        long noticeId = getIntent().getLongExtra("key_notice_id", 0);
        presenter.subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().getNoticeDetail(noticeId),
                new CallbackObserver<BaseBean<NoticeListEntity.ListBean>>() {
                    @Override
                    public void onNext(BaseBean<NoticeListEntity.ListBean> value) {
                        NoticeListEntity.ListBean notice = value.getResult();
                        // Any other state, or a missing result, leaves the title, time and content
                        // as the layout defines them.
                        if (value.getState() == 1 && notice != null) {
                            ((TextView) findViewById(R.id.tv_detail_title)).setText(notice.getTitle());
                            ((TextView) findViewById(R.id.tv_detail_time)).setText(notice.getPushTime());
                            ((TextView) findViewById(R.id.tv_detail_content)).setText(notice.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error handler here only prints the stack trace, and the three text
                        // views stay as laid out.
                        e.printStackTrace();
                    }
                });
    }
}
