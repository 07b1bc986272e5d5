package com.selmedor.tyhz.dao;

import com.selmedor.tyhz.app.TYHZApplication;
import com.selmedor.tyhz.dao.gen.MessageDao;
import com.selmedor.tyhz.entity.Message;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索历史的读写
 */
public class MessageHelper {

    private static MessageHelper instance;

    public static MessageHelper getInstance() {
        if (instance == null) {
            synchronized (MessageHelper.class) {
                if (instance == null) {
                    instance = new MessageHelper();
                }
            }
        }
        return instance;
    }

    private MessageHelper() {
    }

    /**
     * The DAO is taken from the application's session on each call, so it always belongs to the
     * database the running application opened.
     */
    private MessageDao getDao() {
        return TYHZApplication.getDaoSession().getMessageDao();
    }

    public void save(Message message) {
        getDao().insert(message);
    }

    public void deleteAll() {
        getDao().deleteAll();
    }

    public QueryBuilder<Message> queryBuilder() {
        return getDao().queryBuilder();
    }
}
