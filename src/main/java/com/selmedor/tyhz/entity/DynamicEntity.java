/*
 * Flat camel-case view of one of the user's own posts: author name, head image, level, id and
 * identity, the text and time, share, comment and like counts, the like flag and an ImageEntity
 * list. Every field is set and read directly, with no derived values or checks.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

import java.util.List;

/**
 * 我的动态 (由 ServiceDynamicEntity 转换)
 */
public class DynamicEntity extends BaseEntity {
    private String username;
    private String userHeaderImg;
    /**
     * Level and identity are ints that start at 0 until a setter runs.
     */
    private int userLevel;
    private String userId;
    /**
     * Identity is kept as a bare int; no values are defined in this class.
     */
    private int userIdentity;
    private String content;
    private String createTime;
    /**
     * Share, comment and like counts are independent ints, none worked out from another.
     */
    private int shareNum;
    private int commentNum;
    private int likeNum;
    /**
     * The post id is kept under this field name; getter and setter use the same spelling.
     */
    private String treadsId;
    /** 0 未点赞 */
    private int likeStatus;
    private List<ImageEntity> imageList;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserHeaderImg() {
        return userHeaderImg;
    }

    public void setUserHeaderImg(String userHeaderImg) {
        this.userHeaderImg = userHeaderImg;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getTreadsId() {
        return treadsId;
    }

    public void setTreadsId(String treadsId) {
        this.treadsId = treadsId;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    /**
     * Like flag only; likeNum is not changed along with it.
     */
    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public List<ImageEntity> getImageList() {
        return imageList;
    }

    /**
     * Stores the list as passed; null leaves the post with no image list.
     */
    public void setImageList(List<ImageEntity> imageList) {
        this.imageList = imageList;
    }
}
