/*
 * Lists the signed-in user's consultation questions page by page, sending the "token" preference
 * with each request, and gets the results back through the MineAdvisoryView callbacks. Edit clicks
 * in a row fetch that question's detail through a second presenter, and on success they open
 * ModificationQuestionActivity with the detail. Item clicks open a web detail page instead. Audio
 * clicks play through MediaManager and animate the row's icon, and the shared animation field
 * tracks the one row that is currently animating. Release-consult and refresh-question events
 * trigger an auto refresh, and media is released on pause and on destroy.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseCommAdapter;
import com.caltania.library.base.BaseListActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.media.MediaManager;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.QuestionDetailEntity;
import com.selmedor.tyhz.entity.QuestionEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.hall.ReleaseConsultActivity;
import com.selmedor.tyhz.ui.adapter.QuestionAdapter;
import com.selmedor.tyhz.ui.presenter.MineAdvisoryPresenter;
import com.selmedor.tyhz.ui.presenter.QuestionDetailPresenter;
import com.selmedor.tyhz.ui.view.MineAdvisoryView;
import com.selmedor.tyhz.ui.view.QuestionDetailView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**我的咨询*/
public class MineAdvisoryActivity extends BaseListActivity<QuestionEntity> implements MineAdvisoryView, QuestionDetailView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private MineAdvisoryPresenter mineAdvisoryPresenter;
    private QuestionDetailPresenter questionDetailPresenter;
    /**
     * Frame animation of the row whose audio is playing; kept in a field so that when another row
     * starts, the previous one is stopped first.
     */
    private AnimationDrawable animation;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.my_advisory);
        mineAdvisoryPresenter = new MineAdvisoryPresenter(this);
        // Both presenters report back to this activity, one through MineAdvisoryView and the other
        // through QuestionDetailView.
        questionDetailPresenter = new QuestionDetailPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ((QuestionAdapter)baseCommAdapter).setOnEditClickListener(new QuestionAdapter.OnEditClickListener() {
            @Override
            public void onclick(int position, QuestionEntity questionEntity) {
                // A null row entity is ignored, so no detail request is sent.
                if (questionEntity != null){
                    getQuestionDetail(questionEntity.getQuestion_id());
                }
            }

            @Override
            public void onAudioClick(int position, String path, int duration, ImageView imageView, TextView tvDuration) {
                //点击播放音频
                MediaManager.releaseActivity();
                // MediaManager.releaseActivity is called before every play, the same call made in
                // pause and destroy.
                MediaManager.play(path, new MediaManager.OnPlayListener() {
                    @Override
                    public void onLoading() {
                        // The loading text stays until a later callback writes the duration back,
                        // e.g. a duration of 12 shows "12s".
                        tvDuration.setText("正在加载中...");
                    }

                    @Override
                    public void onPlay() {
                        tvDuration.setText(duration+"s");
                        if (animation != null) {
                            animation.stop();
                        }
                        // The tapped ImageView's background must be an AnimationDrawable, or this
                        // cast fails.
                        animation = (AnimationDrawable) imageView.getBackground();
                        animation.start();
                    }

                    @Override
                    public void onPlayIng(int times) {
                        // The progress value times is not shown; the label keeps the total
                        // duration.
                        tvDuration.setText(duration+"s");
                    }

                    @Override
                    public void onStop() {
                        //播放停止
                        tvDuration.setText(duration+"s");
                        if (animation != null){
                            animation.stop();
                            // Resetting to frame 0 leaves the icon in its first frame rather than
                            // wherever the animation stopped.
                            animation.selectDrawable(0);
                        }
                    }

                    @Override
                    public void onError() {
                        tvDuration.setText(duration+"s");
                        if (animation != null){
                            animation.stop();
                            animation.selectDrawable(0);
                        }
                    }
                });
            }
        });
    }

    @Override
    public BaseCommAdapter getAdapter() {
        return new QuestionAdapter(this);
    }

    @Override
    public void itemClick(Object data, int position) {
        // isActivityResume, from the base class, blocks clicks while the activity is not resumed.
        if (!isActivityResume) return;
        QuestionEntity questionEntity = baseCommAdapter.getItem(position);
        // The URL is built from the question id and token; the fourth argument is the detail body,
        // or an empty string when either the relation or its body is null.
        WebDetailActivity.startActivity(this, WebUrl.getQuestionDetail(questionEntity.getQuestion_id(),
                PreferencesUtils.getStringValues(this, "token")), "咨询详情",
                questionEntity.getDetails_relation() == null || questionEntity.getDetails_relation().getBody() == null ? "" :
                        questionEntity.getDetails_relation().getBody());
    }

    @Override
    public void loadingData() {
        getQuestionList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_advisory;
    }

    @OnClick({R.id.btnLeft, R.id.btnQuestion})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnQuestion:
                // Same resumed-state guard as item clicks, so the release screen is not opened
                // while this one is not resumed.
                if (!isActivityResume) return;
                startActivity(MineAdvisoryActivity.this, ReleaseConsultActivity.class, null);
                break;
        }
    }

    @Override
    public void getQuestionList() {
        // page comes from the base class and is advanced only in questionListSuccess when a
        // non-empty page arrives.
        mineAdvisoryPresenter.getQuestionList(page,
                PreferencesUtils.getStringValues(MineAdvisoryActivity.this, "token"));
    }

    @Override
    public void questionListSuccess(List<QuestionEntity> questionEntities) {
        // Example: at page 1 a non-empty result is passed to setList and page becomes 2; an empty
        // result at page 2 shows the load-complete toast; an empty result at page 1 shows nothing.
        if (questionEntities != null && questionEntities.size() > 0 ){
            baseCommAdapter.setList(questionEntities);
            page ++;
        } else {
            if (page > 1){
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void questionListFailed(ApiException ex) {
        // List failures go to ExitUtils.exitCode with the exception, while detail failures only
        // show a toast.
        ExitUtils.exitCode(this, ex);
    }

    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        // Both event types lead to the same auto refresh of the list.
        if (eventBusEntity.getType() == EventBusConfig.RELEASE_CONSULT_SUCCESS){
            refreshLayout.autoRefresh();
        } else if (eventBusEntity.getType() == EventBusConfig.REFRESH_QUESTION){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Media is released before the presenters' clearView calls.
        MediaManager.releaseActivity();
        if (mineAdvisoryPresenter != null){
            mineAdvisoryPresenter.clearView();
        }
        questionDetailPresenter.clearView();
    }

    @Override
    public void pause() {
        super.pause();
        // Audio is released on pause as well as on destroy.
        MediaManager.releaseActivity();
    }

    @Override
    public void getQuestionDetail(String questionId) {
        questionDetailPresenter.getQuestionDetail(questionId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void QuestionDetailSuccess(QuestionDetailEntity questionDetailEntity) {
        if (questionDetailEntity != null){
            Bundle bundle = new Bundle();
            // The detail entity is passed as a Serializable under the key "question_detail".
            bundle.putSerializable("question_detail", questionDetailEntity);
            startActivity(this, ModificationQuestionActivity.class, bundle);
        }
    }

    @Override
    public void QuestionDetailFailed(ApiException ex) {
        ToastUtils.getInstance().showCenter(ex.getMsg());
    }

}
