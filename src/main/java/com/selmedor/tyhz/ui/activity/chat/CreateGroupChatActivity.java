/*
 * Lets the user pick people from their followed list and create a group chat with them.
 * loadingData asks the attention presenter for the list. Its success callback fills both
 * totalList, the master copy used for searching, and the recycler adapter. Tapping a row toggles
 * its selection, keeps selectFriendList in step, copies the flag into totalList, and redraws the
 * grid of picked members and the count on the done button. The done button asks for a group name,
 * sends the comma-joined ids to the create presenter, and on success caches the group in RongIM,
 * opens the chat and closes this screen.
 */
package com.selmedor.tyhz.ui.activity.chat;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.widget.ClearEditText;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.ChatGroupEntity;
import com.selmedor.tyhz.entity.FriendEntity;
import com.selmedor.tyhz.ui.adapter.SelectFriendAdapter;
import com.selmedor.tyhz.ui.adapter.SelectPersonAdapter;
import com.selmedor.tyhz.ui.presenter.AttentionListPresenter;
import com.selmedor.tyhz.ui.presenter.CreateGroupPresenter;
import com.selmedor.tyhz.ui.view.AttentionListView;
import com.selmedor.tyhz.ui.view.CreateGroupView;
import com.selmedor.tyhz.ui.widget.ShowInputDialog;
import com.selmedor.tyhz.utils.ChatUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群组
 */
public class CreateGroupChatActivity extends BaseRecyclerActivity<FriendEntity> implements AttentionListView, CreateGroupView{

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.etSearch)
    ClearEditText etSearch;

    private AttentionListPresenter attentionListPresenter;
    private CreateGroupPresenter createGroupPresenter;
    private SelectFriendAdapter selectFriendAdapter;
    /**
     * This list is also given to the grid adapter. Its order is the order of selection, which is
     * the order of ids sent to the server.
     */
    private List<FriendEntity> selectFriendList = new ArrayList<>();    //添加的群友
    private List<FriendEntity> totalList = new ArrayList<>();           //好友列表

    private ShowInputDialog showInputDialog;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("发起群聊");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.common_bg_color));
        tvRight.setText("完成");
        // Refresh and load-more are turned off, so the friend list is fetched only through
        // loadingData.
        setLoadMore(false);
        setRefresh(false);

        attentionListPresenter = new AttentionListPresenter(this);
        createGroupPresenter = new CreateGroupPresenter(this);
        selectFriendAdapter = new SelectFriendAdapter(CreateGroupChatActivity.this);
        selectFriendAdapter.setList(selectFriendList);

        gridView.setAdapter(selectFriendAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new SelectPersonAdapter(this);
    }

    @Override
    public void itemClick(Object object, int position) {
        // Toggles the row: a selected entity is unmarked and removed through List.remove, which
        // relies on the entity's equals; an unselected one is marked and appended.
        FriendEntity entity = (FriendEntity) object;
        if(entity.isSelect()) {
            entity.setSelect(false);
            selectFriendList.remove(entity);
        } else {
            entity.setSelect(true);
            selectFriendList.add(entity);
        }
        // Copies the new flag onto the totalList entry with the same user id, so the row keeps its
        // checked state when an empty search restores the full list. The loop stops at the first
        // match.
        setTotalList(entity);
        refreshNum();
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * With nothing picked, the button shows the plain complete text; otherwise the count fills
     * complete_, so 3 picked gives complete_ formatted with 3. The grid adapter is then cleared
     * and given the selection again.
     */
    private void refreshNum() {
        if(selectFriendList.size() == 0) {
            tvRight.setText(getString(R.string.complete));
        } else {
            tvRight.setText(getString(R.string.complete_, selectFriendList.size()));
        }
        selectFriendAdapter.clear();
        selectFriendAdapter.setList(selectFriendList);
    }

    public void setTotalList(FriendEntity entity) {
        for(FriendEntity friendEntity : totalList) {
            if(friendEntity.getUser_id() == entity.getUser_id()) {
                friendEntity.setSelect(entity.isSelect());
                break;
            }
        }
    }

    @Override
    public void itemLongClick(Object object, int position) {

    }

    @Override
    public void loadingData() {
        getAttentionList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group_chat;
    }

    @OnClick({R.id.btnLeft, R.id.tvRight, R.id.btnSearch})
    public void onViewClicked(View view) {
        switch(view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.tvRight:
                // A group needs at least one picked member. The dialog and its listener are
                // created on the first tap and reused on later taps.
                if(selectFriendList.size() > 0) {
                    if(showInputDialog == null) {
                        showInputDialog = new ShowInputDialog(this);
                        showInputDialog.setOnItemClickListener(new ShowInputDialog.onItemClickListener() {
                            @Override
                            public void onLeft() {

                            }

                            @Override
                            public void onRight(String cont, String title) {
                                // An empty name is rejected with a toast; any other text becomes
                                // the group name in the create request.
                                if(TextUtils.isEmpty(cont)) {
                                    ToastUtils.getInstance().showCenter("群名称不能为空");
                                } else {
                                    createGroup(cont);
                                }
                            }
                        });
                    }
                    showInputDialog.showDialog(getString(R.string.please_input_group_name), getString(R.string.please_input_group_name), null, getString(R.string.cancel), getString(R.string.confirm));
                } else {
                    ToastUtils.getInstance().showCenter("群聊成员不能为空");
                }
                break;
            case R.id.btnSearch:
                // Search rebuilds the recycler list. An empty query restores the whole totalList,
                // and anything else keeps only entries whose nickname contains the query text.
                baseRecyclerAdapter.clear();
                emptyLayoutView.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(etSearch.getText())) {
                    baseRecyclerAdapter.setList(totalList);
                } else {
                    baseRecyclerAdapter.setList(getContainList());
                }
                break;
        }
    }

    private List<FriendEntity> getContainList() {
        List<FriendEntity> list = new ArrayList<>();
        for (FriendEntity friendEntity : totalList) {
            // The match is a case-sensitive substring test, so the query "an" matches "Jan" but
            // not "ANna".
            if(friendEntity.getUser_nick().contains(etSearch.getText())) {
                list.add(friendEntity);
            }
        }
        return list;
    }

    @Override
    public void getAttentionList() {
        attentionListPresenter.getAttentionList(PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getAttentionListSuccess(List<FriendEntity> list) {
        // A null or empty result leaves both lists unchanged. Results are appended to totalList
        // rather than replacing it.
        if(list != null && list.size() > 0) {
            totalList.addAll(list);
            baseRecyclerAdapter.setList(list);
        }
    }

    @Override
    public void getAttentionListFailed(ApiException e) {
        ToastUtils.getInstance().showCenter(e.getMsg());
    }

    @Override
    public void createGroup(String cont) {
        // Sends the comma-joined member ids, the chosen name and the stored login token.
        createGroupPresenter.createGroup(getUserIds(), cont, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void createSuccess(ChatGroupEntity chatGroupEntity) {
        if(chatGroupEntity != null) {
            // A null image becomes an empty Uri. The group is cached in RongIM before the chat
            // opens, so the new chat shows its name, and finishing afterwards means back skips
            // this screen.
            Group group = new Group(String.valueOf(chatGroupEntity.getGroup_id()), chatGroupEntity.getGroup_name(), Uri.parse(chatGroupEntity.getGroup_img() == null ? "" : chatGroupEntity.getGroup_img()));
            RongIM.getInstance().refreshGroupInfoCache(group);
            ChatUtils.getInstance().startGroupChat(this, chatGroupEntity.getGroup_id(), chatGroupEntity.getGroup_name());
            animFinish();
        }
    }

    /**
     * Joins selected user ids with commas and no trailing comma, so ids 12, 7 and 30 give
     * "12,7,30". An empty selection would give "", but the done button only reaches here with a
     * non-empty list.
     */
    private String getUserIds() {
        StringBuilder stringBuilder = new StringBuilder();
        for(int i = 0; i < selectFriendList.size(); i ++) {
            FriendEntity friendEntity = selectFriendList.get(i);
            stringBuilder.append(friendEntity.getUser_id());
            if(i != selectFriendList.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void createFailed(ApiException e) {
        ToastUtils.getInstance().showCenter(e.getMsg());
    }

    @Override
    public void destroy() {
        // Detaches this view from both presenters once the base destroy has run.
        super.destroy();
        attentionListPresenter.clearView();
        createGroupPresenter.clearView();
    }
}
