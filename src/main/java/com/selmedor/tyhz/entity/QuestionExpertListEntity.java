/*
 * Wraps a list of experts for a question: usercount holds a count and userdata holds the entries.
 * Each entry is a QuestionExpertBean that carries only one nested QuestionExpertEntity under
 * user_relation. The count is stored separately and is never derived from, or checked against, the
 * size of the list.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

import java.util.List;

public class QuestionExpertListEntity extends BaseEntity {
    private int usercount;
    private List<QuestionExpertBean> userdata;

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public List<QuestionExpertBean> getUserdata() {
        return userdata;
    }

    public void setUserdata(List<QuestionExpertBean> userdata) {
        this.userdata = userdata;
    }

    public static class QuestionExpertBean extends BaseEntity {
        private QuestionExpertEntity user_relation;

        public QuestionExpertEntity getUser_relation() {
            return user_relation;
        }

        public void setUser_relation(QuestionExpertEntity user_relation) {
            this.user_relation = user_relation;
        }
    }
}
