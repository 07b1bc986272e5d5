/*
 * Sets up process-wide services when the app starts, in order: the static application context, the
 * logger, Umeng, the greenDAO database and the RongIM chat SDK with its custom message types.
 * After onCreate, the static getters give other code the context, the DAO session and an industry
 * string set at runtime. getDaoSession returns null until initDatabase has run. Unread-count
 * changes from RongIM are forwarded as EventBus messages.
 */
package com.selmedor.tyhz.app;

import android.app.Application;
import android.content.Context;

import com.caltania.library.utils.eventbus.EventBusUtils;
import com.caltania.umeng.UmengManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.selmedor.tyhz.BuildConfig;
import com.selmedor.tyhz.dao.gen.DaoMaster;
import com.selmedor.tyhz.dao.gen.DaoSession;
import com.selmedor.tyhz.ui.activity.chat.custom.BusinessCardMessage;
import com.selmedor.tyhz.ui.activity.chat.custom.BusinessCardMessageItemProvider;
import com.selmedor.tyhz.ui.activity.chat.custom.ChatSourceMessage;
import com.selmedor.tyhz.ui.activity.chat.custom.ChatSourceMessageItemProvider;
import com.selmedor.tyhz.ui.activity.chat.custom.OrderMessage;
import com.selmedor.tyhz.ui.activity.chat.custom.OrderMessageItemProvider;
import com.selmedor.tyhz.ui.activity.chat.custom.OrderTypeMessage;
import com.selmedor.tyhz.ui.activity.chat.custom.OrderTypeMessageItemProvider;
import com.selmedor.tyhz.ui.activity.chat.custom.PayOrderMessage;
import com.selmedor.tyhz.ui.activity.chat.custom.PayOrderMessageItemProvider;
import com.selmedor.tyhz.ui.activity.chat.custom.StrangerMessage;
import com.selmedor.tyhz.ui.activity.chat.custom.StrangerMessageItemProvider;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class TYHZApplication extends Application {

    private static final String DB_NAME = "tyhz.db";

    /**
     * Holds the application context, not an Activity, so keeping it in a static field does not
     * hold on to any screen.
     */
    private static Context context;
    /**
     * 服务端返回的行业 xml，为空时使用 assets 中的 industry.xml
     */
    private static String industrys;
    /**
     * Created once in onCreate; code that needs the DAOs reads it through getDaoSession.
     */
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any later setup step that calls getContext gets a value.
        context = getApplicationContext();
        initLogger();
        UmengManager.getInstance().init(this, null);
        initDatabase();
        initIM();
    }

    public static Context getContext() {
        return context;
    }

    public static String getIndustrys() {
        return industrys;
    }

    /**
     * The value is only static memory, so it is null again after the process restarts.
     */
    public static void setIndustrys(String industrys) {
        TYHZApplication.industrys = industrys;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    private void initLogger() {
        // Logger keeps its adapters statically; clearing first keeps one adapter per process.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Logs only in debug builds; in release builds every priority is filtered out.
                return BuildConfig.DEBUG;
            }
        });
    }

    /**
     * 搜索历史数据库
     */
    private void initDatabase() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored rows do not survive such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        // Opens the database on the main thread during startup, creating the file if it does not
        // exist.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * 融云：自定义消息及其显示，未读消息数变化时通知首页 (REFRESH_MESSAGE_UNREAD)
     */
    private void initIM() {
        // RongIM must be initialized before the message types and templates below are registered.
        RongIM.init(this);
        RongIM.registerMessageType(StrangerMessage.class);
        RongIM.registerMessageType(BusinessCardMessage.class);
        RongIM.registerMessageType(ChatSourceMessage.class);
        RongIM.registerMessageType(OrderMessage.class);
        RongIM.registerMessageType(OrderTypeMessage.class);
        RongIM.registerMessageType(PayOrderMessage.class);
        // Each provider supplies the chat-list view for the message type registered above with the
        // matching name.
        RongIM.registerMessageTemplate(new StrangerMessageItemProvider());
        RongIM.registerMessageTemplate(new BusinessCardMessageItemProvider());
        RongIM.registerMessageTemplate(new ChatSourceMessageItemProvider());
        RongIM.registerMessageTemplate(new OrderMessageItemProvider());
        RongIM.registerMessageTemplate(new OrderTypeMessageItemProvider());
        RongIM.registerMessageTemplate(new PayOrderMessageItemProvider());
        // Only the conversation types listed here count toward the unread total that is posted to
        // EventBus.
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
                count -> EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_MESSAGE_UNREAD, count),
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE,
                Conversation.ConversationType.SYSTEM);
    }
}
