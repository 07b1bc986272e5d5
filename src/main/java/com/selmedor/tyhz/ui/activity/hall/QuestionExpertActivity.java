/*
 * Shows a paged list of experts linked to one question, which is identified by the QUESTION_ID
 * entry in the "bundle" extra. Each load sends the page, the question id and the stored token
 * through the presenter. A non-empty reply fills the adapter and advances page, and tapping a row
 * opens that expert's profile page.
 */
package com.selmedor.tyhz.ui.activity.hall;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.QuestionExpertListEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.QuestionExpertAdapter;
import com.selmedor.tyhz.ui.presenter.QuestionExpertPresenter;
import com.selmedor.tyhz.ui.view.QuestionExpertView;
import com.selmedor.tyhz.utils.ToastUtils;

/**
 * 已沟通
 */
public class QuestionExpertActivity extends BaseRecyclerActivity<QuestionExpertListEntity.QuestionExpertBean> implements QuestionExpertView {
    /**
     * Bundle key under which callers pass the question id.
     */
    public static final String QUESTION_ID = "question_id";

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private QuestionExpertPresenter questionExpertPresenter;
    /**
     * Stays "" when no bundle is passed.
     */
    private String questionId = "";

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("已沟通");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle!=null){
            questionId = bundle.getString(QUESTION_ID);
        }
        questionExpertPresenter = new QuestionExpertPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new QuestionExpertAdapter(this);
    }

    @Override
    public void itemClick(Object obj, int position) {
        // Opens only while isActivityResume is true, using the user id nested in the row's
        // user_relation.
        if (isActivityResume){
            QuestionExpertListEntity.QuestionExpertBean entity = baseRecyclerAdapter.getItem(position);
            WebDetailActivity.startActivity(this, WebUrl.getHomePageDetail(
                    entity.getUser_relation().getUser_id(),
                    PreferencesUtils.getStringValues(this, "token")),"个人详情");
        }
    }

    @Override
    public void itemLongClick(Object obj, int position) {

    }

    @Override
    public void loadingData() {
        questionExpertList();
    }

    @OnClick(R.id.btnLeft)
    public void onClick() {
        animFinish();
    }

    @Override
    public void questionExpertList() {
        questionExpertPresenter.getQuestionExpertList(page,questionId,PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void getSuccess(QuestionExpertListEntity entity) {
        // A null reply or empty userdata shows the load-complete toast only after the first page;
        // an empty first page shows nothing.
        if (entity!=null && entity.getUserdata().size()>0){
            baseRecyclerAdapter.setList(entity.getUserdata());
            page++;
        }else if (page>1){
            ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
        }
    }

    @Override
    public void getFailed(ApiException e) {
        // Failures are passed with their exception to ExitUtils.exitCode.
        ExitUtils.exitCode(this,e);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Detaches the presenter's view after the base teardown.
        questionExpertPresenter.clearView();
    }

}
