/*
 * Hosts a one-to-one or group chat screen whose mode, target id and title come from the intent's
 * data URI. onCreate decides between private and group before super.onCreate runs. initView then
 * shows the settings button for groups and asks the presenter for group details when the URI has
 * no title; the success callback updates RongIM's group cache and the title. initData hides the
 * input bar for some private chats. Event-bus messages either rename the title or close the
 * screen.
 */
package com.selmedor.tyhz.ui.activity.chat;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.entity.ChatGroupEntity;
import com.selmedor.tyhz.ui.presenter.ChatGroupDetailPresenter;
import com.selmedor.tyhz.ui.view.ChatGroupDetailView;
import com.selmedor.tyhz.utils.ChatUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Group;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 聊天详细（单/群）
 */
public class ConversationActivity extends BaseActivity implements ChatGroupDetailView{

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    private Uri uri;
    private ChatGroupDetailPresenter chatGroupDetailPresenter;

    /**
     * This stays false when the URI contains neither "private" nor "group", so such a URI is
     * handled as a private chat everywhere.
     */
    private boolean isGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        uri = getIntent().getData();
        // The test is a substring match on the whole URI string, and "private" is checked first,
        // so a URI containing both words counts as private.
        if (uri.toString().contains("private")) {    //个人聊天
            isGroup = false;
            ChatUtils.getInstance().initModule(0);
        } else if (uri.toString().contains("group")){    //群组聊天
            isGroup = true;
            ChatUtils.getInstance().initModule(1);
        }
        // Called after the branch, so isGroup and the ChatUtils module are already set when the
        // base activity's creation runs.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        if(isGroup) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.setting);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        chatGroupDetailPresenter = new ChatGroupDetailPresenter(this);
        String title = "";
        // getQueryParameter returns null when "title" is absent. For a group chat, that starts a
        // detail fetch whose success callback replaces the title later.
        if (uri != null) {
            title = uri.getQueryParameter("title");
            if(isGroup && TextUtils.isEmpty(title)) {
                getChatGroupDetail();
            }
        }
        tvTitle.setText(title);
    }

    @Override
    protected void initData() {
        hintInputEdit();
    }

    public void hintInputEdit() {
        // A targetId that is not numeric makes Integer.parseInt throw NumberFormatException, and
        // nothing here catches it.
        String targetId = uri.getQueryParameter("targetId");
        if(null != targetId) {
            int id = Integer.parseInt(targetId);
            // Only private chats with an id below 5 lose their input bar. For example, targetId
            // "3" hides it, while "5", or any group, keeps it.
            if(!isGroup && id < 5) {
                // 隐藏输入框
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                // Only the first fragment in the manager is checked. The input extension is read
                // from ConversationFragment's private mRongExtension field by reflection, and any
                // failure is printed and leaves the input visible.
                if(fragmentList.size() > 0) {
                    Fragment fragment = fragmentList.get(0);
                    if (fragment instanceof ConversationFragment) {
                        try {
                            Field rongExtension = ConversationFragment.class.getDeclaredField("mRongExtension");
                            rongExtension.setAccessible(true);
                            RongExtension extension = (RongExtension) rongExtension.get(fragment);
                            extension.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    @OnClick({R.id.btnLeft, R.id.tvRight})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tvRight:      //群聊设定
                // Taps on settings are ignored unless the base activity reports itself resumed.
                if(!isActivityResume) { return; }
                Bundle bundle = new Bundle();
                // The conversation's targetId is passed on as the group id for the settings
                // screen.
                bundle.putString("group_id", uri.getQueryParameter("targetId"));
                startActivity(this, GroupChatSettingActivity.class, bundle);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.conversation;
    }

    @Override
    public void onMainEvent(EventBusEntity event) {
        super.onMainEvent(event);
        // A rename event carries the new group name as its data, and a null name is shown as an
        // empty title.
        if(event.getType() == EventBusConfig.REFRESH_GROUP_NAME) {         //设定群聊名称，刷新群名
            String group_name = (String) event.getData();
            tvTitle.setText(group_name == null ? "" : group_name);
        } else if(event.getType() == EventBusConfig.REFRESH_CHAT_GROUP) {          //退出群组关闭聊天框
            finish();
        }
    }

    @Override
    public void getChatGroupDetail() {
        chatGroupDetailPresenter.getChatGroupDetail(uri.getQueryParameter("targetId"), PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getChatGroupDetailSuccess(ChatGroupEntity entity) {
        if(entity != null) {
            // A null group image becomes an empty string before Uri.parse. Refreshing RongIM's
            // cache lets the conversation UI show the server's name and avatar.
            Group group = new Group(String.valueOf(entity.getGroup_id()), entity.getGroup_name(), Uri.parse(entity.getGroup_img() == null ? "" : entity.getGroup_img()));
            RongIM.getInstance().refreshGroupInfoCache(group);
            tvTitle.setText(entity.getGroup_name() == null ? "" : entity.getGroup_name());

        }
    }

    /**
     * Failures are ignored, so the title stays as set in initView.
     */
    @Override
    public void getChatGroupDetailFailed(ApiException e) {

    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
