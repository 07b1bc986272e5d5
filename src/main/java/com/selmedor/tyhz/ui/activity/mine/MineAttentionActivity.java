/*
 * Shows the users that the signed-in user follows, as one unpaged list with refresh and load-more
 * turned off. AttentionListPresenter fills the list, and each row's follow button toggles
 * following through AttentionPresenter. That presenter's success callbacks flip the row's
 * attention flag by position and redraw the list. Item clicks open the person's home page in
 * WebDetailActivity, and every request carries the "token" preference.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.FriendEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.MineAttentionAdapter;
import com.selmedor.tyhz.ui.presenter.AttentionListPresenter;
import com.selmedor.tyhz.ui.presenter.AttentionPresenter;
import com.selmedor.tyhz.ui.view.AttentionListView;
import com.selmedor.tyhz.ui.view.AttentionView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**我的关注*/
public class MineAttentionActivity extends BaseRecyclerActivity<FriendEntity> implements AttentionListView, AttentionView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private AttentionListPresenter attentionListPresenter;
    private AttentionPresenter attentionPresenter;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.my_attention);
        attentionListPresenter = new AttentionListPresenter(this);
        attentionPresenter = new AttentionPresenter(this);
        // With load-more and refresh off, the list comes only from loadingData.
        setLoadMore(false);
        setRefresh(false);
    }

    @Override
    protected void initData() {
        super.initData();
        ((MineAttentionAdapter)baseRecyclerAdapter).setOnAttentionClickListener((position, friendEntity) -> {
            // A row already followed sends a cancel; otherwise it sends a follow.
            if (friendEntity.isAttention()){
                //取消关注
                cancelAttention(position, friendEntity.getUser_id());
            } else {
                attention(position, friendEntity.getUser_id());
            }
        });
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new MineAttentionAdapter(this);
    }

    @Override
    public void itemClick(Object data, int position) {
        if (!isActivityResume) return;
        FriendEntity friendEntity = baseRecyclerAdapter.getItem(position);
        // The home page URL is built from the user id and token, with the title "个人详情".
        WebDetailActivity.startActivity(this, WebUrl.getHomePageDetail(friendEntity.getUser_id(),
                PreferencesUtils.getStringValues(this, "token")), "个人详情");
    }

    @Override
    public void itemLongClick(Object data, int position) {

    }

    @Override
    public void loadingData() {
        getAttentionList();
    }

    @OnClick({R.id.btnLeft})
    public void onClick(){
        animFinish();
    }

    @Override
    public void getAttentionList() {
        attentionListPresenter.getAttentionList(PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getAttentionListSuccess(List<FriendEntity> friendEntities) {
        // A null or empty result leaves the adapter unchanged.
        if (friendEntities != null && friendEntities.size() > 0){
            baseRecyclerAdapter.setList(friendEntities);
        }
    }

    @Override
    public void getAttentionListFailed(ApiException ex) {
        // List failures go to ExitUtils.exitCode, while follow and unfollow failures only show a
        // toast.
        ExitUtils.exitCode(this, ex);
    }

    @Override
    public void attention(int position, String uid) {
        attentionPresenter.attention(position, uid, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void cancelAttention(int position, String uid) {
        attentionPresenter.cancelAttention(position, uid,
                PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void attentionSuccess(int position) {
        ToastUtils.getInstance().showCenter("关注成功");
        // Only the local flag changes; the list is not fetched again after a follow.
        baseRecyclerAdapter.getItem(position).setAttention(true);
        // The whole list is redrawn so that the row's button reflects the new flag.
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void attentionFailed(ApiException ex) {
        ToastUtils.getInstance().showCenter(ex.getMsg());
    }

    @Override
    public void cancelAttentionSuccess(int position) {
        ToastUtils.getInstance().showCenter("取消关注成功");
        baseRecyclerAdapter.getItem(position).setAttention(false);
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancelAttentionFailed(ApiException ex) {
        ToastUtils.getInstance().showCenter(ex.getMsg());
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both presenters are cleared after the base class destroy.
        attentionListPresenter.clearView();
        attentionPresenter.clearView();
    }
}
