/*
 * Hosts the four-tab home screen and starts the signed-in user's chat and profile setup. initView
 * builds the tab bar from parallel title and icon arrays, creates the four tab fragments once and
 * adds the first; taps on the grid go through switchFragment, which adds a tab under its index as
 * tag the first time and afterwards only hides and shows. initData connects to RongIM with the
 * stored IM token, then requests the user's details and the industry list; a successful connection
 * registers a user-info provider and loads the group list. Presenter results come back through the
 * view interfaces and feed RongIM's user and group caches or stored preferences.
 */
package com.selmedor.tyhz.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.widget.dialog.PromptDialogInterface;
import com.caltania.library.widget.dialog.ShowPromptDialog;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareAPI;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.app.TYHZApplication;
import com.selmedor.tyhz.entity.ChatGroupEntity;
import com.selmedor.tyhz.entity.HomeItemEntity;
import com.selmedor.tyhz.entity.ScanEntity;
import com.selmedor.tyhz.entity.UserInfoEntity;
import com.selmedor.tyhz.ui.activity.chat.CreateGroupChatActivity;
import com.selmedor.tyhz.ui.activity.chat.GroupListActivity;
import com.selmedor.tyhz.ui.adapter.HomeItemAdapter;
import com.selmedor.tyhz.ui.fragment.HomeCommunityFragment;
import com.selmedor.tyhz.ui.fragment.HomeHallFragment;
import com.selmedor.tyhz.ui.fragment.HomeMineFragment;
import com.selmedor.tyhz.ui.presenter.AttentionPresenter;
import com.selmedor.tyhz.ui.presenter.GroupListPresenter;
import com.selmedor.tyhz.ui.presenter.IndustryPresenter;
import com.selmedor.tyhz.ui.presenter.UserDetailPresenter;
import com.selmedor.tyhz.ui.view.AttentionView;
import com.selmedor.tyhz.ui.view.GroupListView;
import com.selmedor.tyhz.ui.view.IndustryView;
import com.selmedor.tyhz.ui.view.UserDetailView;
import com.selmedor.tyhz.ui.widget.AddFriendPop;
import com.selmedor.tyhz.utils.ToastUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements UserDetailView, GroupListView, AttentionView, IndustryView {
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.container_title)
    RelativeLayout containerTitle;
    @BindView(R.id.btnSearch)
    ImageView btnSearch;
    @BindView(R.id.btnAdd)
    ImageView btnAdd;
    /**
     * Time of the last back press that showed the exit prompt; 0 means none has yet.
     */
    private long currentTimeMillis = 0;
    /**
     * The icon and title arrays are parallel and indexed by tab position, so all three must keep
     * the same length and order.
     */
    private int[] selectIconRes = {
            R.mipmap.icon_message_home,
            R.mipmap.icon_hall_home,
            R.mipmap.icon_community_home,
            R.mipmap.icon_my_home
    };
    private int[] unselectedIconRes = {
            R.mipmap.icon_message_home_no,
            R.mipmap.icon_hall_home_no,
            R.mipmap.icon_community_home_no,
            R.mipmap.icon_my_home_no
    };
    private String[] titles = {"消息",
            "大厅",
            "社区",
            "我"};

    private HomeItemAdapter homeItemAdapter;
    /**
     * Index of the highlighted tab, used to clear the old highlight when another tab is tapped.
     */
    private int selectItemPosition = 0;
    private FragmentManager fragmentManager;
    /**
     * The fragment now visible in fl_container; switchFragment hides it before showing the next
     * one.
     */
    private Fragment defaultFragment;
    /**
     * Order matches tab positions: 0 conversation list, 1 hall, 2 community, 3 mine.
     */
    private List<Fragment> fragmentList;
    private AddFriendPop addFriendPop;
    private UserDetailPresenter userDetailPresenter;
    private GroupListPresenter groupListPresenter;
    private AttentionPresenter attentionPresenter;
    private IndustryPresenter industryPresenter;

    @Override
    protected void initView() {
        userDetailPresenter = new UserDetailPresenter(this);
        groupListPresenter = new GroupListPresenter(this);
        attentionPresenter = new AttentionPresenter(this);
        industryPresenter = new IndustryPresenter(this);
        homeItemAdapter = new HomeItemAdapter(this);
        gridView.setAdapter(homeItemAdapter);
        List<HomeItemEntity> homeItemList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HomeItemEntity homeItemEntity = new HomeItemEntity();
            // Tab 0 starts highlighted, in step with selectItemPosition 0 and the fragment added
            // below.
            if (i == 0) {
                homeItemEntity.setSelect(true);
            }
            homeItemEntity.setTitle(titles[i]);
            homeItemEntity.setUnselectedIconRes(unselectedIconRes[i]);
            homeItemEntity.setSelectIconRes(selectIconRes[i]);
            homeItemList.add(homeItemEntity);
        }
        homeItemAdapter.setList(homeItemList);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            HomeItemEntity item = homeItemAdapter.getItem(position);
            // A tap on the tab that is already selected changes nothing.
            if (!item.isSelect()) {
                HomeItemEntity itemEntity = homeItemAdapter.getItem(selectItemPosition);
                itemEntity.setSelect(false);
                item.setSelect(true);
                selectItemPosition = position;
                // The title bar holding the search and add buttons is shown only on tab 0.
                if (position == 0) {
                    containerTitle.setVisibility(View.VISIBLE);
                } else {
                    containerTitle.setVisibility(View.GONE);
                }
                switchFragment(position);
                homeItemAdapter.notifyDataSetChanged();
            }
        });
        fragmentManager = getSupportFragmentManager();
        // Must run before the block below, which reads fragmentList.get(0).
        createFragmentList();
        // Tab 0 is added with tag "0", matching the tags switchFragment uses. Later it is found by
        // tag and shown or hidden rather than added again. Tabs that the manager restored after a
        // rotation or a process restore are removed first, as the selection starts again at tab 0.
        if (defaultFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(i));
                if (restored != null) {
                    transaction.remove(restored);
                }
            }
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fl_container, fragmentList.get(0), "0").commitAllowingStateLoss();
            defaultFragment = fragmentList.get(0);
        }

    }

    @Override
    protected void initData() {
        // Both the IM token and the user id come from stored preferences.
        connect(PreferencesUtils.getStringValues(this, "im_token"));
        getUserDetail(PreferencesUtils.getStringValues(this, "user_id"));
        getIndustry();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @OnClick({R.id.btnSearch, R.id.btnAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSearch:
                ToastUtils.getInstance().showCenter("search");
                break;
            case R.id.btnAdd:
                // The popup and its listener are built on the first tap and reused after that.
                if (addFriendPop == null) {
                    addFriendPop = new AddFriendPop(this);
                    addFriendPop.setOnItemClickListener(new AddFriendPop.OnItemClickListener() {
                        @Override
                        public void onClickScan() {
                            startActivity(new Intent(MainActivity.this, ScanDataActivity.class));
                        }

                        @Override
                        public void onClickGroup() {
                            startActivity(MainActivity.this, CreateGroupChatActivity.class, null);
                        }

                        @Override
                        public void onClickGroupList() {
                            startActivity(MainActivity.this, GroupListActivity.class, null);
                        }
                    });
                }
                addFriendPop.showAtDropDown(btnAdd);
                break;
        }
    }

    @Override
    public void getUserDetail(String userId) {
        // Sends the API token stored under "token", which is separate from the "im_token" used for
        // RongIM.
        userDetailPresenter.getUserDetail(userId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getUserDetailSuccess(UserInfoEntity userInfoEntity) {
        if (userInfoEntity != null) {
            // Details are saved to preferences only when they belong to the stored user id;
            // connect's onSuccess reads the saved username and header for the current user.
            if (userInfoEntity.getUser_id().equals(PreferencesUtils.getStringValues(this, "user_id"))) {
                //判断是否是本人，保存本人信息
                PreferencesUtils.saveString(this, "username", userInfoEntity.getUser_nick());
                PreferencesUtils.saveString(this, "user_account", userInfoEntity.getUser_phone());
                PreferencesUtils.saveString(this, "user_header", userInfoEntity.getUser_head_img());
                PreferencesUtils.saveIntValues(this, "user_special", userInfoEntity.getUser_special());
            }
            // Every result, the user's own or another's, refreshes RongIM's user cache; this is
            // how lookups through the provider set in connect get answered.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(userInfoEntity.getUser_id()),
                    userInfoEntity.getUser_nick(), Uri.parse(userInfoEntity.getUser_head_img())));

        }
    }

    @Override
    public void getUserDetailFailed(ApiException exception) {
        ExitUtils.exitCode(this, exception);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press, or any press more than 3000 ms after the last prompt, records the
            // time, shows the exit prompt and consumes the key. For example, a prompt at 10000 ms
            // followed by a press at 12000 ms finishes the activity, while a press at 14000 ms
            // would prompt again. Since the field starts at 0, the first press always prompts.
            if (System.currentTimeMillis() - currentTimeMillis > 3000) {
                currentTimeMillis = System.currentTimeMillis();//更新点击时间
                ToastUtils.getInstance().showCenter(getString(R.string.exit_app_string));
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        switch (eventBusEntity.getType()) {
            // 更新消息数
            case EventBusConfig.REFRESH_MESSAGE_UNREAD:
                // The event data must be a boxed Integer for this cast to succeed.
                int unreadCount = (int) eventBusEntity.getData();
                // Item 0 is the message tab, which carries the unread badge.
                HomeItemEntity homeItemEntity = homeItemAdapter.getItem(0);
                homeItemEntity.setMessageNum(unreadCount);
                homeItemAdapter.notifyDataSetChanged();
                break;
            // 扫码结果
            case EventBusConfig.SCAN_ATTENTION:
                // Posted by ScanDataActivity.handleDecode; the dialog asks whether to follow the
                // scanned user.
                ScanEntity scanEntity = (ScanEntity) eventBusEntity.getData();
                if (scanEntity != null) {
                    ShowPromptDialog showPromptDialog = new ShowPromptDialog(this);
                    showPromptDialog.showNoImgAndTitlePrompt(getString(R.string.attention_oher, scanEntity.getNikeName()), getString(R.string.cancel), getString(R.string.confirm), false, new PromptDialogInterface() {
                        @Override
                        public void leftClickInterface() {

                        }

                        @Override
                        public void rightClickInterface() {
                            // Position 0 is passed through, and attentionSuccess does not use it.
                            attention(0, scanEntity.getUserId());
                        }
                    });
                }
                break;
        }
    }

    /**
     * Builds the list only on the first call, so later calls keep the same fragment instances.
     */
    private void createFragmentList() {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            ConversationListFragment conversationListFragment = initConversationList();
            HomeHallFragment homeHallFragment = new HomeHallFragment();
            HomeCommunityFragment homeCommunityFragment = new HomeCommunityFragment();
            HomeMineFragment homeMineFragment = new HomeMineFragment();
            fragmentList.add(conversationListFragment);
            fragmentList.add(homeHallFragment);
            fragmentList.add(homeCommunityFragment);
            fragmentList.add(homeMineFragment);
        }
    }

    /**
     * Uses the tab index as the fragment tag. Going from tab 0 to tab 2 for the first time finds
     * no tag "2", so tab 0 is hidden and tab 2 is added under "2". Going back to 0 finds "0",
     * hides tab 2 and shows tab 0. commitAllowingStateLoss does not throw after state has been
     * saved, but a change made then can be lost on restore.
     */
    public void switchFragment(int position) {
        FragmentTransaction tempTransition = fragmentManager.beginTransaction();
        Fragment tempFragment;
        tempFragment = fragmentManager.findFragmentByTag(String.valueOf(position));
        if (tempFragment == null) {
            tempTransition.hide(defaultFragment);
            tempFragment = fragmentList.get(position);
            tempTransition.add(R.id.fl_container, tempFragment, String.valueOf(position));
            defaultFragment = tempFragment;
        } else {
            tempTransition.hide(defaultFragment).show(tempFragment);
            defaultFragment = tempFragment;
        }
        tempTransition.setTransition(FragmentTransaction.TRANSIT_NONE).commitAllowingStateLoss();
    }

    /**
     * <p>连接融云服务器，仅在主进程中执行。</p>
     *
     * @param token 从服务端获取的用户身份令牌（Token）。
     */
    private void connect(String token) {
        // Only the process whose name equals the package name connects; any other process of the
        // app skips the connection.
        if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    Logger.d("onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    Logger.d(userid);
                    // RongIM calls this when it needs a user's info. It returns null at once and
                    // fetches the details through getUserDetail, whose success refreshes RongIM's
                    // user cache.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String s) {
                            getUserDetail(s);
                            return null;
                        }
                    }, true);
                    // The current user is built from the connected id plus the username and header
                    // saved in preferences.
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid,
                            PreferencesUtils.getStringValues(MainActivity.this, "username"),
                            Uri.parse(PreferencesUtils.getStringValues(MainActivity.this, "user_header"))));
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    // The group list is requested only after the connection succeeds; its result
                    // fills RongIM's group cache.
                    getGroupList();
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.d("error-->>" + errorCode.getValue() + "-->>" + errorCode.getMessage());
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to every non-null fragment the support manager holds, so fragments
        // that asked for permissions through this activity still see the answer.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Cached so that repeated calls to initConversationList return one instance.
     */
    private ConversationListFragment mConversationListFragment = null;

    private ConversationListFragment initConversationList() {
        if (mConversationListFragment == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            listFragment.setAdapter(new ConversationListAdapter(RongContext.getInstance()));
            // The fragment reads this URI to decide which conversation types to list and whether
            // each is listed one by one or folded together.
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//设置群组会话聚合显示
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "true")//设置公共服务号会话聚合显示
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "true")//设置订阅号会话聚合显示
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话聚合显示
                    .build();
            listFragment.setUri(uri);
            mConversationListFragment = listFragment;
            return listFragment;
        } else {
            return mConversationListFragment;
        }

    }

    @Override
    public void getGroupList() {
        groupListPresenter.getGroupList(PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getGroupListSuccess(List<ChatGroupEntity> entities) {
        // A null or empty list leaves the cache unchanged; each group is cached under its id as a
        // string.
        if (entities != null && entities.size() > 0) {
            for (ChatGroupEntity chatGroupEntity : entities) {
                RongIM.getInstance().refreshGroupInfoCache(new Group(String.valueOf(chatGroupEntity.getGroup_id()), chatGroupEntity.getGroup_name(), Uri.parse(chatGroupEntity.getGroup_img())));
            }
        }
    }

    @Override
    public void getGroupListFailed(ApiException exception) {
        ExitUtils.exitCode(this, exception);
    }

    @Override
    public void attention(int position, String userId) {
        // The stored API token goes with the request; the result arrives in attentionSuccess or
        // attentionFailed.
        attentionPresenter.attention(position, userId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void cancelAttention(int position, String userId) {

    }

    @Override
    public void attentionSuccess(int position) {
        ToastUtils.getInstance().showCenter("关注成功");
    }

    @Override
    public void attentionFailed(ApiException exception) {
        ExitUtils.exitCode(this, exception);
    }

    @Override
    public void cancelAttentionSuccess(int position) {

    }

    @Override
    public void cancelAttentionFailed(ApiException exception) {

    }

    @Override
    public void getIndustry() {
        industryPresenter.getIndustry();
    }

    @Override
    public void getIndustrySuccess(String data) {
        // The industry data is kept as the raw string on the application object.
        TYHZApplication.setIndustrys(data);
    }

    @Override
    public void getIndustryFailed(ApiException exception) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share API so share flows started from this
        // screen can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroy() {
        // Each presenter drops its view reference so late results do not call back into the
        // finished activity.
        super.destroy();
        groupListPresenter.clearView();
        attentionPresenter.clearView();
        userDetailPresenter.clearView();
        industryPresenter.clearView();
    }
}
