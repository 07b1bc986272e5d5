/*
 * Models one person in a friend or consultation list: identity, level, verification object, email,
 * follow flag and follower count, region, a description, advisory and question counts, a fee and a
 * list of service names. Region and services use the nested AreaBean and UserExpertServiceBean,
 * which share the plain getter and setter style.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

import java.util.List;

/**
 * 找朋友/阳光咨询
 */
public class FriendConsultEntity extends BaseEntity {
    /**
     * User id as a string; the other fields of this entry describe that user.
     */
    private String user_id;
    private String user_nick;
    private String user_head_img;
    /**
     * Identity and level are bare ints that start at 0 until set.
     */
    private int user_identity;
    private int user_leavel;
    /** 认证信息，null 为未认证 */
    private Object user_auth;
    /**
     * Email may be null when the source gave none; nothing here checks its form.
     */
    private String user_email;
    /** 0 未关注 */
    private int flower_status;
    /**
     * Region object; null when no region was set, so callers check before reading state or city.
     */
    private AreaBean area;
    /** 关注人数 */
    private int flower_relation_count;
    private String user_desc;
    /**
     * Advisory and question counts are separate ints with no link to flower_relation_count.
     */
    private int advisory_num;
    private int question_relation_count;
    /**
     * Fee is text, so format and parsing are left to the caller.
     */
    private String user_fee;
    /**
     * List of service names; null if never set, empty if the user lists none.
     */
    private List<UserExpertServiceBean> user_expert_service;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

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

    public int getUser_identity() {
        return user_identity;
    }

    public void setUser_identity(int user_identity) {
        this.user_identity = user_identity;
    }

    public int getUser_leavel() {
        return user_leavel;
    }

    public void setUser_leavel(int user_leavel) {
        this.user_leavel = user_leavel;
    }

    /**
     * Typed as Object, so the only test the shown code supports is against null; any use of its
     * contents needs a cast.
     */
    public Object getUser_auth() {
        return user_auth;
    }

    public void setUser_auth(Object user_auth) {
        this.user_auth = user_auth;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public int getFlower_status() {
        return flower_status;
    }

    public void setFlower_status(int flower_status) {
        this.flower_status = flower_status;
    }

    /**
     * Returns the stored region object, not a copy.
     */
    public AreaBean getArea() {
        return area;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public int getFlower_relation_count() {
        return flower_relation_count;
    }

    public void setFlower_relation_count(int flower_relation_count) {
        this.flower_relation_count = flower_relation_count;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public void setUser_desc(String user_desc) {
        this.user_desc = user_desc;
    }

    public int getAdvisory_num() {
        return advisory_num;
    }

    public void setAdvisory_num(int advisory_num) {
        this.advisory_num = advisory_num;
    }

    public int getQuestion_relation_count() {
        return question_relation_count;
    }

    public void setQuestion_relation_count(int question_relation_count) {
        this.question_relation_count = question_relation_count;
    }

    public String getUser_fee() {
        return user_fee;
    }

    public void setUser_fee(String user_fee) {
        this.user_fee = user_fee;
    }

    public List<UserExpertServiceBean> getUser_expert_service() {
        return user_expert_service;
    }

    public void setUser_expert_service(List<UserExpertServiceBean> user_expert_service) {
        this.user_expert_service = user_expert_service;
    }

    /**
     * Region of a user as two strings, state and city, either of which may be null.
     */
    public static class AreaBean extends BaseEntity {
        private String state;
        private String city;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    /**
     * One named service area of a user; only the name is kept, with no id.
     */
    public static class UserExpertServiceBean extends BaseEntity {
        private String service_name;

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }
    }
}
