/*
 * Shows a web page whose URL arrives as an intent extra, with an optional title bar and share text
 * taken from further extras. The page calls back into the activity through a JavascriptClass
 * bridge to share itself or to open a private chat; initData attaches the listener that handles
 * those calls. Chat requests go to two presenters that initView creates and destroy clears, and
 * their results come back through the view callbacks below. The Back key walks back through the
 * web history before it closes the activity.
 */
package com.selmedor.tyhz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseWebActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.umeng.share.ShareUtils;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.app.JavascriptClass;
import com.selmedor.tyhz.entity.PrivateUserEntity;
import com.selmedor.tyhz.entity.QuestionPrivateChatEntity;
import com.selmedor.tyhz.ui.presenter.FriendPrivateChatPresenter;
import com.selmedor.tyhz.ui.presenter.QuestionPrivateChatPresenter;
import com.selmedor.tyhz.ui.view.FriendPrivateChatView;
import com.selmedor.tyhz.ui.view.QuestionPrivateChatView;
import com.selmedor.tyhz.ui.widget.SharePop;
import com.selmedor.tyhz.utils.ChatUtils;
import com.selmedor.tyhz.utils.ToastUtils;

public class WebDetailActivity extends BaseWebActivity implements QuestionPrivateChatView, FriendPrivateChatView {
    /**
     * Intent extra keys: getLoadUrl and onShare read URL, while TITLE and CONTENT are optional.
     */
    private static final String URL = "url";
    @BindView(R.id.title_bar_container)
    RelativeLayout titleBarContainer;

    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Created on the first "diy" share and reused for later ones.
     */
    private SharePop sharePop;

    private QuestionPrivateChatPresenter questionPrivateChatPresenter;
    private FriendPrivateChatPresenter friendPrivateChatPresenter;
    /**
     * Hold the CONTENT and TITLE extras, with a missing extra replaced by "", so later code always
     * gets a string and not null.
     */
    private String content = "";
    private String title = "";

    @Override
    protected void initView() {
        super.initView();
        if (null == getIntent().getStringExtra(TITLE)) {
            title = "";
        } else {
            title = getIntent().getStringExtra(TITLE);
        }
        if (null == getIntent().getStringExtra(CONTENT)) {
            content = "";
        } else {
            content = getIntent().getStringExtra(CONTENT);
        }
        // An empty or missing title hides the whole title bar. Otherwise the title goes into
        // tvTitle, which the "diy" share reads back.
        if (TextUtils.isEmpty(title)) {
            titleBarContainer.setVisibility(View.GONE);
        } else {
            titleBarContainer.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        // Each presenter takes this activity as its view, and destroy detaches both.
        questionPrivateChatPresenter = new QuestionPrivateChatPresenter(this);
        friendPrivateChatPresenter = new FriendPrivateChatPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The cast means the base class's javascriptClass field must hold a JavascriptClass
        // instance; getJavascriptClass below returns one.
        JavascriptClass javascript = (JavascriptClass) javascriptClass;
        javascript.setOnWebClickListener(new JavascriptClass.OnWebClickListener() {
            @Override
            public void onShare(String type) {
                // The share link is the load URL with its last path segment cut off. For "x/y/z",
                // lastIndexOf("/") gives 3 and substring(0, 3) yields "x/y".
                String url = getIntent().getStringExtra(URL);
                int endIndex = url.lastIndexOf("/");
                String strUrl = url.substring(0, endIndex);
                // WEIXIN is the default, so a type that matches no case still shares there.
                SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
                switch (type) {
                    // "diy" opens the app's own popup instead of the library share. It passes the
                    // tvTitle text, the content, the trimmed link, the launcher icon and "0", then
                    // returns so the share call below is skipped. The popup's callback does
                    // nothing.
                    case "diy":
                        if (null == sharePop) {
                            sharePop = new SharePop(WebDetailActivity.this, trendId -> {

                            });
                        }
                        sharePop.showAtLocation(
                                tvTitle.getText().toString(),
                                content,
                                strUrl,
                                R.mipmap.ic_launcher,
                                "0");
                        return;
                    case "wx":
                        share_media = SHARE_MEDIA.WEIXIN;
                        break;
                    case "pyq":
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case "wb":
                        share_media = SHARE_MEDIA.SINA;
                        break;
                }
                // This share passes the title field, not the tvTitle text used by the popup. The
                // listener shows a toast on result, error and cancel, and ignores onStart.
                ShareUtils.getInstance().share(WebDetailActivity.this, share_media, title, content, strUrl, R.mipmap.ic_launcher, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.getInstance().showCenter("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtils.getInstance().showCenter("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtils.getInstance().showCenter("取消成功");
                    }
                });
            }

            @Override
            public void onPrivateChat(String questionId) {
                // Bridge calls go through the view methods below, which hand them to the matching
                // presenter.
                getQuestionPrivateChat(questionId);
            }

            @Override
            public void onPrivateFriendChat(String userId) {
                getPrivateChat(userId);
            }
        });
    }


    /**
     * Each call builds a new bridge bound to this activity.
     */
    @Override
    public Object getJavascriptClass() {
        return new JavascriptClass(this);
    }

    @Override
    protected String getLoadUrl() {
        // The URL extra is logged and then loaded as it stands.
        Logger.d(getIntent().getStringExtra(URL));
        return getIntent().getStringExtra(URL);
    }

    /**
     * Extras left out by a shorter overload read as null, and initView turns them into "", which
     * hides the title bar.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra(URL, url);

        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);

        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, String title, String content) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(CONTENT, content);

        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_detail;
    }


    /**
     * The back icon closes the page at once, while the Back key first walks the web history.
     */
    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is always consumed: it goes back one page while the WebView has history,
        // and finishes the activity otherwise.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getQuestionPrivateChat(String questionId) {
        // The stored "token" preference is sent along with the question id.
        questionPrivateChatPresenter.getQuestionPrivateChat(questionId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getQuestionPrivateChatSuccess(QuestionPrivateChatEntity questionPrivateChatEntity) {
        // A null entity is ignored, so nothing is shown.
        if (null != questionPrivateChatEntity) {
            // A chat_status of 0 only shows a toast saying the other side was notified. Any other
            // value opens a private chat with the publisher's id and name.
            if (questionPrivateChatEntity.getChat_status() == 0) {
                ToastUtils.getInstance().showCenter("已通知对方，等待对方回应");
            } else {
                ChatUtils.getInstance().startPrivateChat(this, questionPrivateChatEntity.getPublisher(), questionPrivateChatEntity.getPublisher_name());
            }
        }
    }

    @Override
    public void getQuestionPrivateChatFailed(ApiException e) {
        // A question-chat failure shows the server message, while a friend-chat failure goes to
        // ExitUtils.exitCode instead.
        ToastUtils.getInstance().showCenter(e.getMsg());
    }

    @Override
    public void getPrivateChat(String userId) {
        friendPrivateChatPresenter.getFriendPrivateChat(userId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getChatSuccess(PrivateUserEntity privateUserEntity) {
        if (null != privateUserEntity) {
            if (privateUserEntity.getChat_status() == 0) {
                ToastUtils.getInstance().showCenter("已通知对方，等待对方回应");
            } else {
                // Same status rule as for questions, but the chat opens with the proficient id and
                // name.
                ChatUtils.getInstance().startPrivateChat(this, privateUserEntity.getProficient_id(), privateUserEntity.getProficient_name());
            }
        }
    }

    @Override
    public void getChatFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both presenters are detached from this view after the base cleanup.
        questionPrivateChatPresenter.clearView();
        friendPrivateChatPresenter.clearView();
    }
}
