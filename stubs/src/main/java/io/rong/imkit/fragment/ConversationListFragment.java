// Stand-in for RongCloud IMKit (io.rong.imkit.fragment.ConversationListFragment): the conversations of the connected user.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Uri (setUri, else the hosting activity's data) says which types are listed: a query
 * parameter &lt;type name&gt;=false lists that type's conversations one by one, =true shows them
 * as one aggregated row that opens rong://&lt;package&gt;/subconversationlist?type=&lt;type name&gt;;
 * types not named are not listed. A Uri with "type" lists only that type, one by one.
 */
public class ConversationListFragment extends Fragment {

    private ConversationListAdapter mAdapter;
    private Uri mUri;

    private final Runnable mObserver = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        if (mAdapter == null) {
            mAdapter = new ConversationListAdapter(context);
        }
        if (mUri == null && getActivity() != null) {
            mUri = getActivity().getIntent().getData();
        }
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(mAdapter.getItem(position));
            }
        });
        TextView empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setTextColor(Color.parseColor("#9E9E9E"));
        empty.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);

        RongIMClient.addChangeObserver(mObserver);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeChangeObserver(mObserver);
        super.onDestroyView();
    }

    private void refresh() {
        Map<Conversation.ConversationType, Boolean> shown = shownTypes();
        List<UIConversation> rows = new ArrayList<>();
        Map<Conversation.ConversationType, List<Conversation>> aggregated = new LinkedHashMap<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            Boolean aggregate = shown.get(conversation.getConversationType());
            if (aggregate == null) {
                continue;
            }
            if (aggregate) {
                List<Conversation> list = aggregated.get(conversation.getConversationType());
                if (list == null) {
                    list = new ArrayList<>();
                    aggregated.put(conversation.getConversationType(), list);
                    // The aggregated row takes the place of its latest conversation.
                    rows.add(null);
                }
                list.add(conversation);
            } else {
                rows.add(new UIConversation(conversation.getConversationType(), conversation.getTargetId(),
                        titleOf(conversation), summaryOf(conversation.getLatestMessage()),
                        conversation.getUnreadMessageCount(), conversation.getSentTime()));
            }
        }
        int index = 0;
        for (Map.Entry<Conversation.ConversationType, List<Conversation>> entry : aggregated.entrySet()) {
            while (rows.get(index) != null) {
                index++;
            }
            Conversation latest = entry.getValue().get(0);
            int unread = 0;
            for (Conversation conversation : entry.getValue()) {
                unread += conversation.getUnreadMessageCount();
            }
            rows.set(index, new UIConversation(entry.getKey(), null, labelOf(entry.getKey()),
                    summaryOf(latest.getLatestMessage()), unread, latest.getSentTime()));
        }
        mAdapter.setItems(rows);
    }

    /** type -> aggregated, for the types the Uri lists. */
    private Map<Conversation.ConversationType, Boolean> shownTypes() {
        Map<Conversation.ConversationType, Boolean> shown = new LinkedHashMap<>();
        String only = mUri == null ? null : mUri.getQueryParameter("type");
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (only != null) {
                if (type.getName().equals(only)) {
                    shown.put(type, false);
                }
            } else if (mUri == null) {
                shown.put(type, false);
            } else if (mUri.getQueryParameter(type.getName()) != null) {
                shown.put(type, "true".equals(mUri.getQueryParameter(type.getName())));
            }
        }
        return shown;
    }

    private void open(UIConversation item) {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        if (item.isAggregated()) {
            Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                    .appendPath("subconversationlist")
                    .appendQueryParameter("type", item.getConversationType().getName())
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(context.getPackageName());
            startActivity(intent);
        } else {
            RongIM.getInstance().startConversation(context, item.getConversationType(),
                    item.getConversationTargetId(), item.getUIConversationTitle());
        }
    }

    /** Group name for groups, user name otherwise; the target id while the name is unknown. */
    private static String titleOf(Conversation conversation) {
        String name = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(conversation.getTargetId());
            name = group == null ? null : group.getName();
        } else {
            UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
            name = user == null ? null : user.getName();
        }
        return TextUtils.isEmpty(name) ? conversation.getTargetId() : name;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static CharSequence summaryOf(Message message) {
        if (message == null || message.getContent() == null) {
            return "";
        }
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
        return provider == null ? "" : provider.getContentSummary(message.getContent());
    }

    private static String labelOf(Conversation.ConversationType type) {
        switch (type) {
            case PRIVATE:
                return "私聊";
            case GROUP:
                return "群组";
            case PUBLIC_SERVICE:
                return "公共服务号";
            case APP_PUBLIC_SERVICE:
                return "订阅号";
            default:
                return "系统消息";
        }
    }

    /** The type named in a rong:// Uri ("private", "group", ...), or null. */
    static Conversation.ConversationType typeOf(String name) {
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equals(name == null ? null : name.toLowerCase(Locale.US))) {
                return type;
            }
        }
        return null;
    }
}
