/*
 * Exposes methods that script in a web page can call. Each call either finishes or starts
 * activities for comments, detail pages, expert lists, an image gallery or settings, or hands
 * share and chat requests to an OnWebClickListener set by the host. Every launch goes through the
 * Activity given to the constructor. Several calls cast it to BaseActivity, so the host must be
 * one. Detail page URLs are built by WebUrl from the id and the stored token.
 */
package com.selmedor.tyhz.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.entity.ImageEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.CheckAtlasActivity;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.community.ArticleCommentActivity;
import com.selmedor.tyhz.ui.activity.community.DynamicCommentActivity;
import com.selmedor.tyhz.ui.activity.hall.QuestionExpertActivity;
import com.selmedor.tyhz.ui.activity.mine.MineSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class JavascriptClass {

    private Activity activity;

    /**
     * This listener is optional; share and chat calls are dropped silently while it is null.
     */
    private OnWebClickListener onWebClickListener;

    public void setOnWebClickListener(OnWebClickListener onWebClickListener) {
        this.onWebClickListener = onWebClickListener;
    }

    public JavascriptClass(Activity activity){
        this.activity = activity;
    }

    public interface OnWebClickListener{
        void onShare(String taskId);
        void onPrivateFriendChat(String userId);
        void onPrivateChat(String questionId);
    }

    @JavascriptInterface
    public void closeBillPage(){
        activity.finish();
    }

    @JavascriptInterface
    public void share(String taskId){
        if (onWebClickListener != null){
            onWebClickListener.onShare(taskId);
        }
    }

    /**
     * Only "article" and "community" open a comment list, each under its own bundle key. Any other
     * type does nothing.
     */
    @JavascriptInterface
    public void moreComment(String type, String id){
        BaseActivity baseActivity = (BaseActivity) this.activity;
        Bundle bundle = new Bundle();
        switch (type){
            case "article":
                bundle.putString("article_id", id);
                baseActivity.startActivity(activity, ArticleCommentActivity.class, bundle);
                break;
            case "community":
                bundle.putString("dynamic_id", id);
                baseActivity.startActivity(activity, DynamicCommentActivity.class, bundle);
                break;
        }
    }

    /**
     * 0 opens a consultation, 1 a user's home page and 2 an article, each with the token read at
     * call time. Other values are ignored.
     */
    @JavascriptInterface
    public void clickSearch(int type, String id){
        switch (type){
            case 0:
                //问诊
                WebDetailActivity.startActivity(activity, WebUrl.getQuestionDetail(id, PreferencesUtils.getStringValues(activity, Setting.TOKEN)), "咨询详情");
                break;
            case 1:
                //个人主页
                WebDetailActivity.startActivity(activity, WebUrl.getHomePageDetail(id, PreferencesUtils.getStringValues(activity, Setting.TOKEN)), "个人详情");
                break;
            case 2:
                //文章
                WebDetailActivity.startActivity(activity, WebUrl.getArticleDetail(id, PreferencesUtils.getStringValues(activity, Setting.TOKEN)), "文章详情");
                break;
        }
    }

    /**
     * targetName is not used; only the user id reaches the listener.
     */
    @JavascriptInterface
    public void communication(String targetUserId, String targetName){
        if (onWebClickListener != null){
            onWebClickListener.onPrivateFriendChat(targetUserId);
        }
    }

    @JavascriptInterface
    public void moreExpert(String questionId){
        Bundle bundle = new Bundle();
        bundle.putString("question_id", questionId);
        BaseActivity baseActivity = (BaseActivity) activity;
        baseActivity.startActivity(activity, QuestionExpertActivity.class, bundle);
    }

    /**
     * The id received as targetUserId is passed as the listener's questionId argument.
     */
    @JavascriptInterface
    public void questionCommunication(String targetUserId){
        if (onWebClickListener != null){
            onWebClickListener.onPrivateChat(targetUserId);
        }
    }

    /**
     * For example, "a.jpg,b.jpg" with position 1 opens a two-image gallery at the second entry.
     * position is not checked against the list size.
     */
    @JavascriptInterface
    public void clickImages(String imgUrls, int position) {
        List<ImageEntity> imgList = getImageList(imgUrls);
        if (imgList != null && imgList.size()>0){
            CheckAtlasActivity.startCheckAtlas(activity, imgList, position, false);
        }
    }

    /**
     * 编辑个人主页
     */
    @JavascriptInterface
    public void editorHomepage(String userId, String username){
        // Both arguments are ignored. Settings opens with no extras, and the calling activity is
        // finished behind it.
        BaseActivity baseActivity = (BaseActivity) activity;
        baseActivity.startActivity(activity, MineSettingActivity.class, null);
        baseActivity.finish();
    }

    /**
     * Returns null, not an empty list, for null or empty input. split drops trailing empty pieces
     * but keeps inner ones, so "a,,b" gives three entries, the middle one with an empty URL.
     */
    private List<ImageEntity> getImageList(String imgUrls) {
        List<ImageEntity> imgList = null;
        if (!TextUtils.isEmpty(imgUrls)){
            imgList = new ArrayList<>();
            String[] strs = imgUrls.split(",");
            for (String str : strs){
                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setImgUrl(str);
                imgList.add(imageEntity);
            }
        }
        return imgList;
    }
}
