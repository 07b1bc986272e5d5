/*
 * Shows a group chat's settings: a member grid, the group name, and buttons for clearing history,
 * renaming, and leaving or dissolving the group. Four presenters do the network work, each called
 * with the group id and the stored token, and they answer through the view callbacks below. The
 * group detail fetched at start decides ownership by comparing its lord id with the stored user
 * id. Until that detail arrives, chatGroupEntity is null and every owner-only check takes the
 * non-owner branch. The member grid always ends with an empty placeholder GroupMemberEntity that
 * serves as the add-member cell.
 */
package com.selmedor.tyhz.ui.activity.chat;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.caltania.library.widget.CustomGridView;
import com.caltania.library.widget.dialog.PromptDialogInterface;
import com.caltania.library.widget.dialog.ShowPromptDialog;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.ChatGroupEntity;
import com.selmedor.tyhz.entity.GroupMemberEntity;
import com.selmedor.tyhz.ui.adapter.GroupMemberAdapter;
import com.selmedor.tyhz.ui.presenter.ChangeGroupNamePresenter;
import com.selmedor.tyhz.ui.presenter.ChatGroupDetailPresenter;
import com.selmedor.tyhz.ui.presenter.DeleteGroupMemberPresenter;
import com.selmedor.tyhz.ui.presenter.GroupMemberPresenter;
import com.selmedor.tyhz.ui.view.ChangeGroupNameView;
import com.selmedor.tyhz.ui.view.ChatGroupDetailView;
import com.selmedor.tyhz.ui.view.DeleteGroupMemberView;
import com.selmedor.tyhz.ui.view.GroupMemberView;
import com.selmedor.tyhz.ui.widget.ShowInputDialog;
import com.selmedor.tyhz.utils.ChatUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 群聊设置页面
 */

public class GroupChatSettingActivity extends BaseActivity implements GroupMemberView, ChatGroupDetailView, DeleteGroupMemberView, ChangeGroupNameView {

    /**
     * Bundle key for the group id; initView reads it from the bundle stored in the intent extra
     * named "bundle".
     */
    public static final String GROUP_ID = "group_id";
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.gridView)
    CustomGridView gridView;
    @BindView(R.id.btnLogOut)
    TextView btnLogOut;
    @BindView(R.id.tvGroupName)
    TextView tvGroupName;
    @BindView(R.id.btnChangeGroupName)
    RelativeLayout btnChangeGroupName;
    private GroupMemberPresenter groupMemberPresenter;
    /**
     * Holds the members followed by one placeholder entry, so position getCount()-1 is always that
     * placeholder; the item click handler relies on this.
     */
    GroupMemberAdapter groupMemberAdapter;
    /**
     * Null if the intent carried no bundle, empty if the bundle lacked the key; every request
     * method except deleteGroupMember checks it with TextUtils.isEmpty and sends nothing when it
     * is empty.
     */
    private String groupId;
    /**
     * Name last submitted for renaming, kept so changeGroupNameSuccess can apply it once the
     * server confirms.
     */
    private String groupName;
    /**
     * Copy of the loaded members without the placeholder, rebuilt on each list load.
     */
    private List<GroupMemberEntity> listData = new ArrayList<>();
    private ChatGroupDetailPresenter chatGroupDetailPresenter;
    /**
     * Set only by a non-null detail response; while null, every owner check fails.
     */
    private ChatGroupEntity chatGroupEntity;
    private DeleteGroupMemberPresenter deleteGroupMemberPresenter;
    //显示dialog
    private ShowPromptDialog showPromptDialog;
    /**
     * Built on the first rename; its listener is attached then and reused on later openings.
     */
    private ShowInputDialog showInputDialog;
    private ChangeGroupNamePresenter changeGroupNamePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_chat_setting;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            groupId = bundle.getString(GROUP_ID, "");
        }
        groupMemberPresenter = new GroupMemberPresenter(this);
        chatGroupDetailPresenter = new ChatGroupDetailPresenter(this);
        deleteGroupMemberPresenter = new DeleteGroupMemberPresenter(this);
        changeGroupNamePresenter = new ChangeGroupNamePresenter(this);
        tvTitle.setText("群设置");
        groupMemberAdapter = new GroupMemberAdapter(this);
        // The placeholder is added before any data, so the add-member cell shows even if no member
        // list ever loads.
        groupMemberAdapter.addItem(new GroupMemberEntity());
        gridView.setAdapter(groupMemberAdapter);
    }

    @Override
    protected void initData() {
        // The two requests run independently, so the grid can fill before ownership is known;
        // member clicks do nothing until the detail arrives.
        getChatGroupDetail();
        getGroupMemberList();
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The last cell is the placeholder. For example, with 3 members getCount() is 4, so
            // position 3 opens member selection.
            if ((groupMemberAdapter.getCount() - 1) == position) {
                ArrayList<String> list = new ArrayList<>();
                // Collects the user id of every cell, the placeholder included, and passes the ids
                // as already_select.
                for (int i = 0; i < groupMemberAdapter.getCount(); i++) {
                    list.add(groupMemberAdapter.getItem(i).getUser_id());
                }
                Bundle bundle = new Bundle();
                bundle.putString("group_id", groupId);
                bundle.putStringArrayList("already_select", list);
                startActivity(this, SelectGroupMemberActivity.class, bundle);
            } else {
                // Only the owner can remove members; for anyone else a click on a member is
                // ignored.
                if ((chatGroupEntity != null) && chatGroupEntity.getLord_id().equals(PreferencesUtils.getStringValues(this, "user_id"))) {
                    if (showPromptDialog == null) {
                        showPromptDialog = new ShowPromptDialog(context);
                    }
                    String userId = groupMemberAdapter.getItem(position).getUser_id();
                    showPromptDialog.showNoImgAndTitlePrompt("确定把" + groupMemberAdapter.getItem(position).getUser_nick() + "踢出该群吗?",
                            getString(R.string.cancel), getString(R.string.confirm), false,
                            new PromptDialogInterface() {
                                @Override
                                public void leftClickInterface() {

                                }

                                @Override
                                public void rightClickInterface() {
                                    // The member named in the prompt, even if the list has
                                    // reloaded since the dialog opened.
                                    deleteGroupMember(userId);
                                }
                            });
                }
            }
        });
    }

    @OnClick({R.id.btnChangeGroupName, R.id.btnLeft, R.id.btnLogOut, R.id.btnClearMessage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            // Open to every member with no owner check; on confirmation it clears the group
            // conversation's messages through ChatUtils.
            case R.id.btnClearMessage:
                if (showPromptDialog == null) {
                    showPromptDialog = new ShowPromptDialog(context);
                }
                showPromptDialog.showNoImgAndTitlePrompt("确定清空聊天记录吗?",
                        getString(R.string.cancel), getString(R.string.confirm), false,
                        new PromptDialogInterface() {
                            @Override
                            public void leftClickInterface() {

                            }

                            @Override
                            public void rightClickInterface() {
                                ChatUtils.getInstance().clearMessage(Conversation.ConversationType.GROUP, groupId);
                            }
                        });
                break;
            case R.id.btnLogOut:
                // The owner gets a dissolve prompt and everyone else a leave prompt, matching the
                // button label set in getChatGroupDetailSuccess.
                if ((chatGroupEntity != null) && chatGroupEntity.getLord_id().equals(PreferencesUtils.getStringValues(this, "user_id"))) {
                    if (showPromptDialog == null) {
                        showPromptDialog = new ShowPromptDialog(context);
                    }
                    showPromptDialog.showNoImgAndTitlePrompt("确定解散该群吗?",
                            getString(R.string.cancel), getString(R.string.confirm), false,
                            new PromptDialogInterface() {
                                @Override
                                public void leftClickInterface() {

                                }

                                @Override
                                public void rightClickInterface() {
                                    deleteGroup();
                                }
                            });
                } else {
                    if (showPromptDialog == null) {
                        showPromptDialog = new ShowPromptDialog(context);
                    }
                    showPromptDialog.showNoImgAndTitlePrompt("确定退出该群吗?",
                            getString(R.string.cancel), getString(R.string.confirm), false,
                            new PromptDialogInterface() {
                                @Override
                                public void leftClickInterface() {

                                }

                                @Override
                                public void rightClickInterface() {
                                    logoutGroup();
                                }
                            });
                }
                break;
            case R.id.btnChangeGroupName:
                if ((chatGroupEntity != null) && chatGroupEntity.getLord_id().equals(PreferencesUtils.getStringValues(this, "user_id"))) {
                    if (showInputDialog == null) {
                        showInputDialog = new ShowInputDialog(this);
                        showInputDialog.setOnItemClickListener(new ShowInputDialog.onItemClickListener() {
                            @Override
                            public void onLeft() {

                            }

                            @Override
                            public void onRight(String name, String title) {
                                // Empty names are rejected here with a toast and never sent.
                                if (TextUtils.isEmpty(name)) {
                                    ToastUtils.getInstance().showCenter("群名称不能为空");
                                } else {
                                    changeGroupName(name);
                                }
                            }
                        });
                    }
                    showInputDialog.showDialog("修改群名称", "请修改群名称", "",
                            getString(R.string.cancel), getString(R.string.confirm));
                } else {
                    ToastUtils.getInstance().showCenter("你不是群主无法修改群名称");
                }
                break;
        }
    }

    @Override
    public void getGroupMemberList() {
        if (!TextUtils.isEmpty(groupId)) {
            groupMemberPresenter.getGroupMemberList(groupId, PreferencesUtils.getStringValues(this, "token"));
        }
    }

    @Override
    public void getListSuccess(List<GroupMemberEntity> list) {
        // Empties the adapter and refills it, then appends the placeholder again so it stays last;
        // a null or empty list leaves only the placeholder.
        groupMemberAdapter.clear();
        listData.clear();
        if (list != null && list.size() > 0) {
            groupMemberAdapter.setList(list);
            listData.addAll(list);
        }
        groupMemberAdapter.addItem(new GroupMemberEntity());
    }

    @Override
    public void getListFailed(ApiException e) {
        // Every failed request in this screen hands its ApiException to ExitUtils.exitCode.
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void logoutGroup() {
        if (!TextUtils.isEmpty(groupId)) {
            groupMemberPresenter.logoutGroup(groupId, PreferencesUtils.getStringValues(this, "token"));
        }
    }

    @Override
    public void logoutGroupSuccess() {
        ToastUtils.getInstance().showCenter("您已退出该群");
        //移除该群组的会话
        ChatUtils.getInstance().removeGroupConversation(groupId);
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_CHAT_GROUP);
        animFinish();
    }

    @Override
    public void logoutGroupFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void deleteGroup() {
        if (!TextUtils.isEmpty(groupId)) {
            groupMemberPresenter.deleteGroup(groupId, PreferencesUtils.getStringValues(this, "token"));
        }
    }

    @Override
    public void deleteGroupSuccess() {
        // Same cleanup as leaving the group: drop the conversation, broadcast REFRESH_CHAT_GROUP,
        // then close the page.
        ToastUtils.getInstance().showCenter("该群已解散");
        //移除该群组的会话
        ChatUtils.getInstance().removeGroupConversation(groupId);
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_CHAT_GROUP);
        animFinish();
    }

    @Override
    public void deleteGroupFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void getChatGroupDetail() {
        if (!TextUtils.isEmpty(groupId)) {
            chatGroupDetailPresenter.getChatGroupDetail(groupId, PreferencesUtils.getStringValues(this, "token"));
        }
    }

    @Override
    public void getChatGroupDetailSuccess(ChatGroupEntity chatGroupEntity) {
        if (chatGroupEntity != null) {
            // A null name is shown as empty text.
            tvGroupName.setText(chatGroupEntity.getGroup_name() == null ? "" : chatGroupEntity.getGroup_name());
            // Stored only from a non-null response, which turns on the owner-only actions.
            this.chatGroupEntity = chatGroupEntity;
            // Button label: dissolve for the owner, quit-and-delete for others.
            if (chatGroupEntity.getLord_id().equals(PreferencesUtils.getStringValues(this, "user_id"))) {
                btnLogOut.setText("解散该群");
            } else {
                btnLogOut.setText("退出并删除");
            }
        }
    }

    @Override
    public void deleteGroupMember(String userId) {
        // No groupId guard here: this is reached only from the owner branch, which needs a detail
        // response, and that response is requested only when groupId is non-empty.
        deleteGroupMemberPresenter.deleteGroupMember(userId, groupId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void deleteGroupMemberSuccess() {
        ToastUtils.getInstance().showCenter("删除成功");
        // Reloads the members so the removed one drops out and the placeholder is added again.
        getGroupMemberList();
    }

    @Override
    public void deleteGroupMemberFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
        hideLoadingDialog();
    }

    @Override
    public void getChatGroupDetailFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        switch (eventBusEntity.getType()) {
            // Reloads the grid when a REFRESH_ADD_GROUP_MEMBER event arrives.
            case EventBusConfig.REFRESH_ADD_GROUP_MEMBER:
                getGroupMemberList();
                break;
        }
    }

    @Override
    public void destroy() {
        // All four presenters are created in initView, and each one has clearView called here.
        super.destroy();
        groupMemberPresenter.clearView();
        chatGroupDetailPresenter.clearView();
        deleteGroupMemberPresenter.clearView();
        changeGroupNamePresenter.clearView();
    }

    @Override
    public void changeGroupName(String groupName) {
        // Saved before the request so the success callback uses the same name.
        this.groupName = groupName;
        changeGroupNamePresenter.changeGroupName(groupName, groupId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void changeGroupNameSuccess() {
        ToastUtils.getInstance().showCenter("群名称修改成功");
        // Updates RongIM's cached group info with the new name and an empty portrait Uri, then
        // posts REFRESH_GROUP_NAME with the name and updates the label.
        RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, groupName, Uri.parse("")));
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_GROUP_NAME, groupName);
        tvGroupName.setText(groupName);
    }

    @Override
    public void changeGroupNameFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }
}
