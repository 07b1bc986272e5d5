/*
 * Lists the user's chat groups in a recycler with a single page and opens a group chat when one is
 * tapped. The recycler base calls loadingData, which requests the list with the stored token. Both
 * the success and failure callbacks stop the refresh indicator. A null or empty result leaves any
 * items the adapter already held.
 */
package com.selmedor.tyhz.ui.activity.chat;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.ChatGroupEntity;
import com.selmedor.tyhz.ui.adapter.GroupListAdapter;
import com.selmedor.tyhz.ui.presenter.GroupListPresenter;
import com.selmedor.tyhz.ui.view.GroupListView;
import com.selmedor.tyhz.utils.ChatUtils;

import java.util.List;

/**
 * @description: 群组列表页
 */

public class GroupListActivity extends BaseRecyclerActivity<ChatGroupEntity> implements GroupListView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private GroupListPresenter groupListPresenter;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("群列表");
        groupListPresenter = new GroupListPresenter(this);
        // Paging is off, so the whole list comes back in one request.
        setLoadMore(false);
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new GroupListAdapter(this);
    }

    @Override
    public void itemClick(Object o, int position) {
        // Taps count only while isActivityResume is true; otherwise nothing opens.
        if (isActivityResume) {
            ChatGroupEntity chatGroupEntity = baseRecyclerAdapter.getItem(position);
            ChatUtils.getInstance().startGroupChat(this, chatGroupEntity.getGroup_id(), chatGroupEntity.getGroup_name());
        }
    }

    @Override
    public void itemLongClick(Object o, int position) {

    }

    @Override
    public void loadingData() {
        getGroupList();
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        animFinish();
    }

    @Override
    public void getGroupList() {
        groupListPresenter.getGroupList(PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getGroupListSuccess(List<ChatGroupEntity> chatGroupEntities) {
        // Only a non-empty result replaces the adapter's list; an empty reply keeps what was shown
        // before.
        if (chatGroupEntities != null && chatGroupEntities.size() > 0) {
            baseRecyclerAdapter.setList(chatGroupEntities);
        }
        stopRefreshView();
    }

    @Override
    public void getGroupListFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
        stopRefreshView();
    }
}
