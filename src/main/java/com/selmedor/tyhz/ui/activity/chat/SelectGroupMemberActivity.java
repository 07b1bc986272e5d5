/*
 * Lets the user pick people from a fetched friend list and add them to a group chat, using status
 * 0 for unselected, 1 for selected and 2 for already in the group. initView reads the group id and
 * the ids of current members from the incoming bundle and creates both presenters. loadingData
 * then fetches the list with the stored token, and the success callback marks current members with
 * status 2 and keeps the full list in totalList. Taps toggle status, search filters totalList by
 * nickname, and confirm sends the comma-joined ids of selected rows. A successful add shows a
 * toast, posts a refresh event and closes the screen.
 */
package com.selmedor.tyhz.ui.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.caltania.library.widget.ClearEditText;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.FriendEntity;
import com.selmedor.tyhz.ui.adapter.SelectGroupMemberAdapter;
import com.selmedor.tyhz.ui.presenter.AddGroupMemberPresenter;
import com.selmedor.tyhz.ui.presenter.AttentionListPresenter;
import com.selmedor.tyhz.ui.view.AddGroupMemberView;
import com.selmedor.tyhz.ui.view.AttentionListView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择关注的好友邀请加入群聊
 */
public class SelectGroupMemberActivity extends BaseRecyclerActivity<FriendEntity> implements AttentionListView, AddGroupMemberView {

    /**
     * Bundle key for the user ids already in the group; loaded entries whose user id matches one
     * of these are locked at status 2.
     */
    public static final String ALREADY_SELECT = "already_select";
    private AttentionListPresenter attentionListPresenter;
    private AddGroupMemberPresenter addGroupMemberPresenter;

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.title_bar_container)
    RelativeLayout titleBarContainer;
    @BindView(R.id.etSearch)
    ClearEditText etSearch;
    @BindView(R.id.btnSearch)
    TextView btnSearch;

    private List<String> alreadySelect = new ArrayList<>();
    /**
     * Last search text that was applied; the search button only filters again when the box text
     * differs from it.
     */
    private String edContent = "";
    private String groupId;
    /**
     * Full loaded list. search takes its matches from here, and getSelectUserIds reads selection
     * state from here, not from the adapter's current rows.
     */
    private List<FriendEntity> totalList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.common_select_group_member;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without a bundle nothing is preselected and groupId stays null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            List<String> list = bundle.getStringArrayList(ALREADY_SELECT);
            // Defaults to an empty id when the key is missing.
            groupId = bundle.getString("group_id", "");
            if (list != null) {
                alreadySelect.addAll(list);
            }
        }
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.confirm);
        tvTitle.setText("邀请加入群聊");
        attentionListPresenter = new AttentionListPresenter(this);
        addGroupMemberPresenter = new AddGroupMemberPresenter(this);
        // Paging and pull-to-refresh are both off, so the whole list is loaded in one request.
        setLoadMore(false);
        setRefresh(false);
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new SelectGroupMemberAdapter(this);
    }

    /**
     * 切换选中状态：0 未选，1 已选，2 已在群内（不可更改）
     */
    @Override
    public void itemClick(Object o, int pos) {
        // Status 2 matches neither branch, so tapping a current member changes nothing; the whole
        // list is then redrawn.
        FriendEntity entity = baseRecyclerAdapter.getItem(pos);
        if (entity.getSelectStatus() == 0) {
            entity.setSelectStatus(1);
        } else if (entity.getSelectStatus() == 1) {
            entity.setSelectStatus(0);
        }
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void itemLongClick(Object o, int pos) {

    }

    @Override
    public void loadingData() {
        getAttentionList();
    }

    @Override
    public void destroy() {
        super.destroy();
        attentionListPresenter.clearView();
    }

    @Override
    public void getAttentionList() {
        // The request uses the token saved in preferences under "token".
        attentionListPresenter.getAttentionList(PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getAttentionListSuccess(List<FriendEntity> list) {
        // A null or empty result leaves both the adapter and totalList as they were.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FriendEntity entity = list.get(i);
                // Each entry is checked against every already-in-group id; for example, with
                // alreadySelect ["7"], the entry with user id "7" gets status 2 and the inner loop
                // stops.
                for (String userId : alreadySelect) {
                    if (entity.getUser_id().equals(userId)) {
                        entity.setSelectStatus(2);
                        break;
                    }
                }
            }
            this.totalList = list;
            baseRecyclerAdapter.setList(list);
        }
    }

    @Override
    public void getAttentionListFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void addGroupMember(String userIds) {
        // Sends the comma-joined ids together with the group id read from the bundle.
        addGroupMemberPresenter.addGroupMember(userIds, groupId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void addGroupMemberSuccess() {
        ToastUtils.getInstance().showCenter("添加成功");
        // The REFRESH_ADD_GROUP_MEMBER event is sent before the screen closes.
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_ADD_GROUP_MEMBER);
        animFinish();
    }

    @Override
    public void addGroupMemberFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    /**
     * 以逗号拼接已选中用户的 id
     */
    public String getSelectUserIds() {
        // Only status 1 counts, and a comma goes before every id except the first; for example,
        // entries (a, 1), (b, 2), (c, 1) give "a,c".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < totalList.size(); i++) {
            FriendEntity entity = totalList.get(i);
            if (entity.getSelectStatus() == 1) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(entity.getUser_id());
            }
        }
        return sb.toString();
    }

    @OnClick({R.id.btnLeft, R.id.btnSearch, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnSearch:
                // Searching the same text twice in a row is skipped.
                if (!edContent.equals(etSearch.getText().toString())) {
                    edContent = etSearch.getText().toString();
                    search();
                }
                break;
            case R.id.tvRight:
                String userIds = getSelectUserIds();
                // With no row at status 1, a toast is shown and no request is made.
                if (TextUtils.isEmpty(userIds)) {
                    ToastUtils.getInstance().showCenter("请选择人员");
                } else {
                    addGroupMember(userIds);
                }
                break;
        }
    }

    private void search() {
        // The adapter is cleared and then refilled with the same entity objects held in totalList.
        // Toggling a filtered row therefore changes the entry that getSelectUserIds later reads.
        baseRecyclerAdapter.clear();
        if (totalList != null) {
            for (FriendEntity friendEntity : totalList) {
                // Case-sensitive substring match on the nickname.
                if (friendEntity.getUser_nick().contains(edContent)) {
                    baseRecyclerAdapter.addItem(friendEntity);
                }
            }
        }
    }
}
