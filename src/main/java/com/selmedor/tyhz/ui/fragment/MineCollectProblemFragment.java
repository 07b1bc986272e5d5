/*
 * Lists the user's collected questions as pages, with voice-clip playback and delete. Loading and
 * deleting follow the same presenter flow as the article list. For audio, MediaManager is released
 * before each new clip, on reload, on pause and on destroy. The animation field holds the
 * play-icon animation of the row currently playing, so it can be stopped when another clip starts
 * or playback ends. A failed delete only shows the server's message in a toast, while a failed
 * load goes to ExitUtils.
 */
package com.selmedor.tyhz.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerFragment;
import com.caltania.library.http.ApiException;
import com.caltania.library.media.MediaManager;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.MineCollectQuestionEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.MineCollectQuestionAdapter;
import com.selmedor.tyhz.ui.presenter.DeleteCollectPresenter;
import com.selmedor.tyhz.ui.presenter.MineProblemPresenter;
import com.selmedor.tyhz.ui.view.DeleteCollectView;
import com.selmedor.tyhz.ui.view.MineCollectProblemView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**
 * @Description 我收藏的咨询页面
 */

public class MineCollectProblemFragment extends BaseRecyclerFragment<MineCollectQuestionEntity> implements MineCollectProblemView, DeleteCollectView {

    /**
     * Frame animation of the play icon started most recently. It is shared across rows so that
     * starting a clip on one row stops the icon on another.
     */
    private AnimationDrawable animation;

    private MineProblemPresenter mineProblemPresenter;
    private DeleteCollectPresenter deleteCollectPresenter;

    @Override
    protected void initView(View view) {
        super.initView(view);

        mineProblemPresenter = new MineProblemPresenter(this);
        deleteCollectPresenter = new DeleteCollectPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ((MineCollectQuestionAdapter) baseRecyclerAdapter).setOnItemMultiClickListener(new MineCollectQuestionAdapter.OnItemMultiClickListener() {
            //播放录音
            @Override
            public void onAudioClick(int position, String audiourl, final int duration, final ImageView ivPlay, final TextView tvDuration) {

                //播放下一个录音的时候，要停止正在播放的录音
                MediaManager.releaseActivity();
                // The listener updates only the clicked row's duration label and play icon, which
                // are passed in by the adapter.
                MediaManager.play(audiourl, new MediaManager.OnPlayListener() {
                    @Override
                    public void onLoading() {
                        // This loading text stays until onPlay or onError replaces it.
                        tvDuration.setText("正在加载中...");
                    }

                    @Override
                    public void onPlay() {
                        // Restores the label to the clip length in seconds, for example 12 becomes
                        // "12s".
                        tvDuration.setText(duration + "s");
                        if (animation != null) {
                            animation.stop();
                        }
                        // The play icon's background must be an AnimationDrawable for this cast.
                        // From here on the field points at this row's animation.
                        animation = (AnimationDrawable) ivPlay.getBackground();
                        animation.start();
                    }

                    @Override
                    public void onPlayIng(int currentPosition) {
                        // During playback the label keeps showing the total length;
                        // currentPosition is not displayed.
                        tvDuration.setText(duration + "s");
                    }

                    @Override
                    public void onStop() {
                        tvDuration.setText(duration + "s");
                        if (animation != null) {
                            animation.stop();
                            // selectDrawable(0) returns the icon to its first frame, so it shows
                            // the idle image again.
                            animation.selectDrawable(0);
                        }
                    }

                    @Override
                    public void onError() {
                        // An error resets the label and icon the same way onStop does.
                        tvDuration.setText(duration + "s");
                        if (animation != null) {
                            animation.stop();
                            animation.selectDrawable(0);
                        }
                    }
                });

            }

            //删除点击事件
            @Override
            public void onDelete(int position) {
                MineCollectQuestionEntity collectQuestionEntity = baseRecyclerAdapter.getItem(position);
                // Sends the delete for the collect id of the item at the tapped position.
                deleteCollect(collectQuestionEntity.getCollect_id(), position);
            }
        });
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new MineCollectQuestionAdapter(getContext());
    }

    @Override
    public void itemClick(Object item, int position) {
        // Taps are ignored unless the fragment is resumed.
        if (isFragmentResume) {
            MineCollectQuestionEntity problemEntity = baseRecyclerAdapter.getItem(position);

            // The question detail URL is built from the nested question id plus the token, with
            // "咨询详情" as the title.
            WebDetailActivity.startActivity(getActivity(),
                    WebUrl.getQuestionDetail(problemEntity.getCollect_question().getQuestion_id(), PreferencesUtils.getStringValues(getContext(), "token")),
                    "咨询详情");
        }
    }

    @Override
    public void itemLongClick(Object item, int position) {

    }

    @Override
    public void loadingData() {
        // Stops any clip before reloading, so audio does not keep playing for rows that are about
        // to be rebuilt.
        MediaManager.releaseActivity();
        getProblemList();
    }

    @Override
    public void getProblemList() {
        // Requests the current page; page moves forward only in getSuccess.
        mineProblemPresenter.getCollectProblemList(page, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void getSuccess(List<MineCollectQuestionEntity> list) {
        // Non-empty pages advance page. An empty result shows the load-complete toast only after
        // the first page.
        if (list != null && list.size() > 0) {
            baseRecyclerAdapter.setList(list);
            page++;
        } else {
            if (page > 1) {
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void getFailed(ApiException apiException) {
        ExitUtils.exitCode(getContext(), apiException);
    }

    @Override
    public void deleteCollect(String collect_id, int position) {
        deleteCollectPresenter.deleteCollect(position, collect_id, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void deleteCollectSuccess(int position) {
        ToastUtils.getInstance().showCenter(getString(R.string.delete_success));
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteCollectFailed(ApiException apiException) {
        // Delete failures show the server's message in a toast instead of going to ExitUtils.
        ToastUtils.getInstance().showCenter(apiException.getMsg());
    }

    /*==============================================生命周期==============================================*/
    @Override
    public void pause() {
        super.pause();
        // Stops audio when the fragment pauses. notifyDataSetChanged then rebinds every row, so
        // play icons and labels are redrawn.
        MediaManager.releaseActivity();
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases audio again at teardown, then calls clearView on both presenters.
        MediaManager.releaseActivity();
        mineProblemPresenter.clearView();
        deleteCollectPresenter.clearView();
    }


}
