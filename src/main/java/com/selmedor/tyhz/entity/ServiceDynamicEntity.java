/*
 * Holds one user's profile fields and a list of that user's feed entries in a single object, with
 * nothing but accessors. Each TrendsdataBean entry carries its text, a creation time kept as a
 * string, three counters, a like status and a list of TrendsRelationBean items that each hold only
 * a savename. The nested beans are static and extend BaseEntity like the outer class, so each can
 * be built and filled on its own before being attached through a setter.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

import java.util.List;

/**
 * 用户动态列表
 */
public class ServiceDynamicEntity extends BaseEntity {
    /**
     * Null until setUser is called; getUser never creates a default.
     */
    private UserBean user;
    /**
     * Null until set, so an unset feed and an empty one are different states for a caller to tell
     * apart.
     */
    private List<TrendsdataBean> trendsdata;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<TrendsdataBean> getTrendsdata() {
        return trendsdata;
    }

    /**
     * Stores the caller's list itself, so later adds or removes on that list show up through
     * getTrendsdata.
     */
    public void setTrendsdata(List<TrendsdataBean> trendsdata) {
        this.trendsdata = trendsdata;
    }

    public static class UserBean extends BaseEntity {
        private String user_nick;
        private String user_head_img;
        private int user_leavel;
        /**
         * An int here, unlike the String user_id in UserInfoEntity, so ids from the two classes
         * need converting before comparison.
         */
        private int user_id;
        private int user_identity;

        public String getUser_nick() {
            return user_nick;
        }

        public void setUser_nick(String user_nick) {
            this.user_nick = user_nick;
        }

        public String getUser_head_img() {
            return user_head_img;
        }

        public void setUser_head_img(String user_head_img) {
            this.user_head_img = user_head_img;
        }

        public int getUser_leavel() {
            return user_leavel;
        }

        public void setUser_leavel(int user_leavel) {
            this.user_leavel = user_leavel;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getUser_identity() {
            return user_identity;
        }

        public void setUser_identity(int user_identity) {
            this.user_identity = user_identity;
        }
    }

    public static class TrendsdataBean extends BaseEntity {
        /**
         * Kept as text; compare with equals, not ==.
         */
        private String trends_id;
        private String content;
        private String create_time;
        /**
         * forward_num, com_num and like_num are independent ints starting at 0; nothing here keeps
         * like_num in step with like_status, so code that changes one must update the other.
         */
        private int forward_num;
        private int com_num;
        private int like_num;
        private int like_status;
        private List<TrendsRelationBean> trends_relation;

        public String getTrends_id() {
            return trends_id;
        }

        public void setTrends_id(String trends_id) {
            this.trends_id = trends_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getForward_num() {
            return forward_num;
        }

        public void setForward_num(int forward_num) {
            this.forward_num = forward_num;
        }

        public int getCom_num() {
            return com_num;
        }

        public void setCom_num(int com_num) {
            this.com_num = com_num;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public int getLike_status() {
            return like_status;
        }

        public void setLike_status(int like_status) {
            this.like_status = like_status;
        }

        public List<TrendsRelationBean> getTrends_relation() {
            return trends_relation;
        }

        public void setTrends_relation(List<TrendsRelationBean> trends_relation) {
            this.trends_relation = trends_relation;
        }

        public static class TrendsRelationBean extends BaseEntity {
            private String savename;

            public String getSavename() {
                return savename;
            }

            public void setSavename(String savename) {
                this.savename = savename;
            }
        }
    }
}
