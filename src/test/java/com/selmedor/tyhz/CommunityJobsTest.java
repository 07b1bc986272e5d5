/*
 * Robolectric tests that drive the community screens: each test creates users, dynamics, articles
 * and comments through api() and server() as set-up, then opens MainActivity on its community tab
 * or launches one screen, taps views, and checks both the rows shown and what the API returns
 * afterwards. The private helpers near the end find fragments depth-first through child fragment
 * managers, locate RecyclerView rows by their exact text, and wrap clicks so the main looper is
 * idled after each one. The last two tests bind comment adapters directly, with no server call, to
 * check how a reused row handles a comment without an author.
 */
package com.selmedor.tyhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmedor.tyhz.app.JavascriptClass;
import com.selmedor.tyhz.ui.activity.MainActivity;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.community.ArticleCommentActivity;
import com.selmedor.tyhz.ui.activity.community.DynamicCommentActivity;
import com.selmedor.tyhz.ui.activity.community.ReleaseDynamicActivity;
import com.selmedor.tyhz.ui.activity.community.ReplyActivity;
import com.selmedor.tyhz.ui.adapter.ArticleCommentAdapter;
import com.selmedor.tyhz.ui.adapter.DynamicCommentAdapter;
import com.selmedor.tyhz.ui.fragment.CommunityArticleDetailsFragment;
import com.selmedor.tyhz.ui.fragment.CommunityArticleFragment;
import com.selmedor.tyhz.ui.fragment.CommunityAttentionFragment;
import com.selmedor.tyhz.ui.fragment.CommunityRecommendFragment;
import com.selmedor.tyhz.entity.ArticleCommentEntity;
import com.selmedor.tyhz.entity.CommentUserEntity;
import com.selmedor.tyhz.entity.DynamicCommentEntity;
import com.caltania.library.adapter.BaseViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.Arrays;

/** The community jobs J42-J53: dynamics, follow, like, share, articles, publishing, comments and replies. */
public class CommunityJobsTest extends AppTestBase {

    // ---- the dynamic lists (J42-J47) ----

    @Test
    public void j42_dynamicsOfUsersIFollow() {
        // Three users sign in one after another, and the screen is opened after the third. The
        // first author is followed and the second is not, so the second author's dynamic is the
        // control that must stay out of the attention list.
        String author = newSignedInUser("作者甲");
        newDynamic(author, "甲关注的动态");
        String other = newSignedInUser("路人乙");
        newDynamic(other, "乙的动态");
        String me = newSignedInUser("读者丙");
        // The follow is made through the API with the reader's token, so no button is tapped
        // before the attention list loads.
        api(me, "user/dofollow", "user_id", userIdOf(author));
        MainActivity main = community();
        View page = fragment(main, CommunityAttentionFragment.class::isInstance).getView();
        View row = row(page, "甲关注的动态");
        assertEquals("作者甲", text(row, R.id.tvName));
        // In the attention list the follow button is hidden, because every author there is already
        // followed by the viewer.
        assertEquals(View.GONE, row.findViewById(R.id.btnAttention).getVisibility());
        // A count of 1 on the adapter shows that the unfollowed user's dynamic was left out of the
        // data, not just placed out of view.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void j43_recommendedDynamics() {
        // This reader signs in last and follows no one, so the author's row must offer 关注 and show
        // a like count of zero.
        String author = newSignedInUser("推荐作者");
        newDynamic(author, "推荐的动态");
        newSignedInUser("读者");
        View row = row(recommend(community()), "推荐的动态");
        assertEquals("推荐作者", text(row, R.id.tvName));
        assertEquals("关注", text(row, R.id.btnAttention));
        assertEquals("点赞 0", text(row, R.id.btnLike));
    }

    @Test
    public void j44_followAndUnfollowTheAuthor() {
        String author = newSignedInUser("被关注者");
        newDynamic(author, "关注我吧");
        String me = newSignedInUser("关注者");
        View page = recommend(community());
        // clickAndWait taps the button, idles the main looper, and then passes the expected toast
        // text to waitUntil.
        clickAndWait(row(page, "关注我吧"), R.id.btnAttention, "关注成功");
        // The row is fetched again by its text after each action, so the label is read from the
        // view that is bound now.
        assertEquals("已关注", text(row(page, "关注我吧"), R.id.btnAttention));
        // trends/flowertrends with the follower's token returns one item after the follow, and the
        // same call returns an empty array after the unfollow.
        assertEquals(1, api(me, "trends/flowertrends").getAsJsonArray().size());
        // Time advances 2100 ms before the second tap, and only then is the unfollow toast
        // expected.
        advance(2100);
        clickAndWait(row(page, "关注我吧"), R.id.btnAttention, "取消关注成功");
        assertEquals("关注", text(row(page, "关注我吧"), R.id.btnAttention));
        assertEquals(0, api(me, "trends/flowertrends").getAsJsonArray().size());
    }

    @Test
    public void j45_likeAndUnlikeADynamic() {
        String author = newSignedInUser("作者");
        String id = newDynamic(author, "点个赞");
        String me = newSignedInUser("点赞者");
        View page = recommend(community());
        // The label changes to 已赞 1 right after the tap. The stored state is then awaited through
        // dynamic(), which pages through trends/recommendtrends.
        click(row(page, "点个赞"), R.id.btnLike);
        assertEquals("已赞 1", text(row(page, "点个赞"), R.id.btnLike));
        // like_status is read with the liker's token and like_num with the author's token, so both
        // the per-viewer flag and the shared count are checked.
        waitUntil("like stored", () -> dynamic(me, id).get("like_status").getAsInt() == 1);
        assertEquals(1, dynamic(author, id).get("like_num").getAsInt());
        click(row(page, "点个赞"), R.id.btnLike);
        assertEquals("点赞 0", text(row(page, "点个赞"), R.id.btnLike));
        // After the second tap the label falls back to 点赞 0, and the stored count must reach 0 as
        // well.
        waitUntil("like removed", () -> dynamic(me, id).get("like_num").getAsInt() == 0);
    }

    @Test
    public void j46_shareADynamicCountsTheForward() {
        String author = newSignedInUser("作者");
        String id = newDynamic(author, "分享出去");
        String me = newSignedInUser("分享者");
        View page = recommend(community());
        // The share button opens a popup window. Its RecyclerView is awaited until it holds three
        // target rows, and then the first one is tapped.
        click(row(page, "分享出去"), R.id.btnShare);
        View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView targets = sheet.findViewById(R.id.recyclerView);
        waitUntil("share targets", () -> targets.getChildCount() == 3);
        targets.getChildAt(0).performClick();
        waitUntil("shared", () -> "分享成功".equals(toast()));
        // The row's share count goes from 0 to 1 without reopening the screen, and forward_num on
        // the server must agree.
        assertEquals("分享 1", text(row(page, "分享出去"), R.id.btnShare));
        waitUntil("forward counted", () -> dynamic(me, id).get("forward_num").getAsInt() == 1);
    }

    @Test
    public void j47_dynamicDetailOpensItsPageAndComments() {
        String author = newSignedInUser("作者");
        String id = newDynamic(author, "看详情");
        String me = newSignedInUser("读者");
        // The comment button of a dynamic starts the web detail screen. Its url is the community
        // path followed by the dynamic id and the viewer's token.
        click(row(recommend(community()), "看详情"), R.id.btnComment);
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals("https://m.app.example/community/" + id + "/" + me, intent.getStringExtra("url"));
        WebDetailActivity web = openStarted(WebDetailActivity.class);
        assertEquals("动态详情", text(web, R.id.tvTitle));
        // the page's "more comments" link
        new JavascriptClass(web).moreComment("community", id);
        // moreComment called with the type community must start the dynamic comment screen. The
        // article test calls it with the type article for the article comment screen.
        DynamicCommentActivity comments = openStarted(DynamicCommentActivity.class);
        assertEquals("动态回复", text(comments, R.id.tvTitle));
    }

    // ---- articles (J48, J49) ----

    @Test
    public void j48_articlesByIndustry() {
        String writer = newSignedInUser("撰稿人");
        // Both articles have the same writer but go to industries 2 and 1. The 金融 sub-tab is
        // expected to list only the first.
        server().addArticle(userIdOf(writer), 2, "金融文章一篇", "正文");
        server().addArticle(userIdOf(writer), 1, "互联网文章一篇", "正文");
        newSignedInUser("读者");
        View page = articles(community(), "金融");
        // row() is used here only to wait until the list has loaded. rowOrNull then checks at
        // once, so the missing article is judged against a loaded list.
        row(page, "金融文章一篇");
        assertTrue(rowOrNull(page, "互联网文章一篇") == null);
    }

    @Test
    public void j49_articleDetailOpensItsPageAndComments() {
        String writer = newSignedInUser("撰稿人");
        String id = server().addArticle(userIdOf(writer), 3, "教育文章详情", "正文");
        String me = newSignedInUser("读者");
        // Tapping the row itself, not a button, starts the web detail screen. The url ends with
        // the article id returned by addArticle and the reader's token.
        row(articles(community(), "教育"), "教育文章详情").performClick();
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals("https://m.app.example/article/" + id + "/" + me, intent.getStringExtra("url"));
        WebDetailActivity web = openStarted(WebDetailActivity.class);
        assertEquals("文章详情", text(web, R.id.tvTitle));
        new JavascriptClass(web).moreComment("article", id);
        assertEquals("文章评论", text(openStarted(ArticleCommentActivity.class), R.id.tvTitle));
    }

    // ---- publishing (J50) ----

    @Test
    public void j50_publishADynamicWithAPhoto() throws Exception {
        String me = newSignedInUser("发布者");
        MainActivity main = community();
        // The community tab's menu item starts the release screen, which is then opened from the
        // started intent.
        click(main, R.id.menu_item_dynamic);
        ReleaseDynamicActivity release = openStarted(ReleaseDynamicActivity.class);
        // With true, takePhoto writes a real PNG where the camera intent asked, so the upload has
        // a file to send.
        takePhoto(release, true);
        type(release, R.id.etContent, "带图的动态");
        click(release, R.id.tvRight);
        waitUntil("published", () -> "发布成功".equals(toast()));
        // The release screen finishes after it publishes. The new dynamic is then looked for in
        // the MainActivity that is still open.
        assertTrue(release.isFinishing());
        // the recommend list refreshes (event 10017) and shows it with its photo
        View row = row(recommend(main), "带图的动态");
        // llImages holds one child per attached image, and one photo was taken.
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.llImages)).getChildCount());
        // The first trendsdata entry is taken to be the dynamic just published, as newDynamic
        // does. The savename of its first relation must be a URL that returns some bytes.
        JsonObject mine = api(me, "trends/usertrendslist").getAsJsonObject().getAsJsonArray("trendsdata").get(0).getAsJsonObject();
        String url = mine.getAsJsonArray("trends_relation").get(0).getAsJsonObject().get("savename").getAsString();
        assertTrue(new URL(url).openStream().readAllBytes().length > 0);
    }

    @Test
    public void releaseDynamic_needsTextOrAPhotoThatUploads() throws Exception {
        newSignedInUser("发布者");
        // launch with a null bundle opens the release screen on its own, without MainActivity
        // around it.
        ReleaseDynamicActivity release = launch(ReleaseDynamicActivity.class, null);
        // With neither text nor photo, publishing only shows a toast.
        click(release, R.id.tvRight);
        assertEquals("请选择你需要发布的动态", toast());
        advance(2100);
        // a photo whose file is gone cannot be uploaded, and nothing is published
        takePhoto(release, false);
        // With false, the camera result is delivered but no file is written, so the upload fails
        // and the screen must stay open.
        click(release, R.id.tvRight);
        waitUntil("upload failed", () -> "图片上传失败".equals(toast()));
        assertTrue(!release.isFinishing());
    }

    @Test
    public void releaseDynamic_retriesAFailedUploadWithOnlyItsOwnImages() throws Exception {
        String me = newSignedInUser("重传");
        // The set returned by publishAgainAfterAFailedUpload is checked with assertNoneOf against
        // the relations of this user's newest dynamic.
        Set<String> earlier = publishAgainAfterAFailedUpload(launch(ReleaseDynamicActivity.class, null), R.id.tvRight);
        assertNoneOf(earlier, api(me, "trends/usertrendslist").getAsJsonObject().getAsJsonArray("trendsdata").get(0)
                .getAsJsonObject().getAsJsonArray("trends_relation"));
    }

    // ---- comments and replies (J51-J53) ----

    @Test
    public void j51_articleCommentsListAndAdd() {
        String writer = newSignedInUser("撰稿人");
        String id = server().addArticle(userIdOf(writer), 1, "可评论的文章", "正文");
        // The writer's comment is stored through the API before the commenter signs in, so the
        // screen opens on a list that already has one row.
        api(writer, "comment/articlecomment", "article_id", id, "com_content", "沙发");
        newSignedInUser("评论者");
        ArticleCommentActivity screen = launch(ArticleCommentActivity.class, bundle("article_id", id));
        // tvName on a comment row shows the comment's author, which is the writer here and not the
        // viewer.
        assertEquals("撰稿人", text(row(screen.getWindow().getDecorView(), "沙发"), R.id.tvName));
        type(screen, R.id.etReply, "写得好");
        // Comment rows have their own btnReply, so the lookup starts at ll_reply_container to
        // reach the button of the input bar.
        click(screen.findViewById(R.id.ll_reply_container), R.id.btnReply);
        assertEquals("评论者", text(row(screen.getWindow().getDecorView(), "写得好"), R.id.tvName));
        // After sending, the input field is empty again.
        assertEquals("", text(screen, R.id.etReply));
    }

    @Test
    public void j52_dynamicCommentsListAndAdd() {
        String author = newSignedInUser("作者");
        String id = newDynamic(author, "求评论");
        api(author, "comment/trendscomment", "trends_id", id, "com_content", "自己先评");
        newSignedInUser("评论者");
        DynamicCommentActivity screen = launch(DynamicCommentActivity.class, bundle("dynamic_id", id));
        row(screen.getWindow().getDecorView(), "自己先评");
        type(screen, R.id.etReply, "来了");
        click(screen.findViewById(R.id.ll_reply_container), R.id.btnReply);
        assertEquals("评论者", text(row(screen.getWindow().getDecorView(), "来了"), R.id.tvName));
        // com_num counts both comments, the author's own and the new one, which gives 2.
        assertEquals(2, dynamic(author, id).get("com_num").getAsInt());
    }

    @Test
    public void j53_replyToAComment() {
        String writer = newSignedInUser("撰稿人");
        String id = server().addArticle(userIdOf(writer), 1, "有回复的文章", "正文");
        api(writer, "comment/articlecomment", "article_id", id, "com_content", "原评论");
        newSignedInUser("回复者");
        ArticleCommentActivity screen = launch(ArticleCommentActivity.class, bundle("article_id", id));
        // A row's btnReply starts ReplyActivity instead of posting, and the reply screen's public
        // type is 1 when it comes from an article comment.
        click(row(screen.getWindow().getDecorView(), "原评论"), R.id.btnReply);
        ReplyActivity reply = openStarted(ReplyActivity.class);
        assertEquals(1, reply.type);
        type(reply, R.id.etContent, "回复原评论");
        click(reply, R.id.tvRight);
        waitUntil("replied", () -> "回复成功".equals(toast()));
        assertTrue(reply.isFinishing());
        // the comment list refreshes (event 10012): the reply quotes its source
        View row = row(screen.getWindow().getDecorView(), "回复原评论");
        // tvToContent and tvToName quote the comment being replied to and its author.
        assertEquals("原评论", text(row, R.id.tvToContent));
        assertEquals("撰稿人", text(row, R.id.tvToName));
    }

    @Test
    public void comments_emptyTextIsRefused() {
        String me = newSignedInUser("评论者");
        String id = server().addArticle(userIdOf(me), 1, "文章", "正文");
        ArticleCommentActivity article = launch(ArticleCommentActivity.class, bundle("article_id", id));
        // Sending an empty comment is refused with a toast.
        click(article.findViewById(R.id.ll_reply_container), R.id.btnReply);
        assertEquals("内容不能为空", toast());
        advance(2100);
        // ReplyActivity is launched directly with reply_id 1 and no text, and it must refuse
        // before storing anything.
        click(launch(ReplyActivity.class, bundle("reply_id", "1")), R.id.tvRight);
        assertEquals("回复内容不能为空", toast());
        // The article has no stored comments after both refusals.
        assertEquals(0, api(me, "article/getarticlecomment", "article_id", id).getAsJsonArray().size());
    }

    @Test
    public void comments_serverRefusesMissingTargets() {
        String me = newSignedInUser("评论者");
        // No article has the id 999999. The screen is built through a controller so that it can be
        // paused, stopped and destroyed once the refusal is seen.
        Intent unknown = new Intent(app, ArticleCommentActivity.class).putExtra("bundle", bundle("article_id", "999999"));
        ActivityController<ArticleCommentActivity> article = Robolectric.buildActivity(ArticleCommentActivity.class, unknown).setup();
        waitUntil("refused", () -> "文章不存在".equals(toast()));
        article.pause().stop().destroy(); // it would refresh again on later reply events
        advance(2100);
        // The dynamic gets one comment and is then deleted through the API, which leaves a comment
        // id whose dynamic is gone.
        String id = newDynamic(me, "将被删除");
        api(me, "comment/trendscomment", "trends_id", id, "com_content", "评论");
        // This user has made exactly one comment, so get(0) is that comment.
        String comment = api(me, "comment/usercommentlist").getAsJsonArray().get(0).getAsJsonObject().get("comment_id").getAsString();
        api(me, "trends/deltrends", "trends_id", id);
        ReplyActivity reply = launch(ReplyActivity.class, bundle("reply_id", comment));
        type(reply, R.id.etContent, "晚了");
        click(reply, R.id.tvRight);
        waitUntil("refused", () -> "评论不存在".equals(toast()));
        // The reply screen stays open after the server refuses.
        assertTrue(!reply.isFinishing());
    }

    @Test
    public void like_aDeletedDynamicIsRefused() {
        String author = newSignedInUser("作者");
        String id = newDynamic(author, "马上删除");
        newSignedInUser("点赞者");
        View page = recommend(community());
        // The row is fetched while the dynamic still exists and is reused after the delete, so the
        // like tap reaches the server and gets its refusal as a toast.
        View row = row(page, "马上删除");
        api(author, "trends/deltrends", "trends_id", id);
        advance(2100);
        clickAndWait(row, R.id.btnLike, "动态不存在");
    }

    // ---- helpers ----

    /** Adds a photo through the camera, which writes it (or not) where the screen asked. */
    private void takePhoto(ReleaseDynamicActivity release, boolean saved) throws Exception {
        // FileProvider caches its roots statically, while each test gets a new external storage folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // setAccessible opens the private static cache, which is then cleared so the next
        // FileProvider lookup builds its roots against this test's storage folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ((GridView) release.findViewById(R.id.gridView)).getChildAt(0).performClick();
        // The first grid cell opens a dialog, and its take-picture button starts the camera intent
        // for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPhotoTakingPictures).performClick();
        Intent camera = shadowOf(release).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT holds the content Uri that the screen wants the photo written to.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // FileProvider path "tyhz" is external storage's tyhz/ (res/xml/file_paths.xml)
        if (saved) try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), photo.getPath()))) {
            // An 8 by 8 ARGB bitmap compressed as PNG gives a small image file that is not empty.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered in either case. With saved false, the Uri points at a file that
        // was never written.
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Publishes through the API, then returns the id of the first entry in the user's trend list,
     * which the tests take to be the one just made.
     */
    private static String newDynamic(String token, String content) {
        api(token, "trends/releasetrends", "content", content);
        return api(token, "trends/usertrendslist").getAsJsonObject().getAsJsonArray("trendsdata").get(0)
                .getAsJsonObject().get("trends_id").getAsString();
    }

    /**
     * The id comes from the user object of trends/usertrendslist. j48 and j51 call this before the
     * user has posted anything.
     */
    private static String userIdOf(String token) {
        return api(token, "trends/usertrendslist").getAsJsonObject().getAsJsonObject("user").get("user_id").getAsString();
    }

    /** The dynamic as the viewer sees it in the recommend list. */
    private static JsonObject dynamic(String token, String id) {
        // Pages are read from 1 upward until the id turns up. An empty page ends the search with
        // an AssertionError, so a missing dynamic fails instead of looping without end.
        for (int page = 1; ; page++) {
            JsonArray list = api(token, "trends/recommendtrends", "page", String.valueOf(page)).getAsJsonArray();
            if (list.size() == 0) throw new AssertionError("no dynamic " + id);
            for (JsonElement e : list) if (e.getAsJsonObject().get("trends_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
    }

    private static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /** Main screen on the community tab. */
    private MainActivity community() {
        // Position 2 of the bottom GridView is the community tab. Idling the main looper lets the
        // posted fragment work run before callers look for fragments.
        MainActivity main = launch(MainActivity.class, null);
        shadowOf((GridView) main.findViewById(R.id.gridView)).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View recommend(MainActivity main) {
        // Returns the root view of the recommend fragment, which is where row() looks for the
        // list.
        return fragment(main, CommunityRecommendFragment.class::isInstance).getView();
    }

    /** The article tab, on the industry sub-tab of that name. */
    private static View articles(MainActivity main, String industry) {
        ((TabLayout) main.findViewById(R.id.tabBar)).getTabAt(2).select();
        // Tab 2 of the top tab bar has just been selected. Idling lets the article fragment attach
        // before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment outer = fragment(main, CommunityArticleFragment.class::isInstance);
        TabLayout tabs = outer.getView().findViewById(R.id.tabBar);
        // The sub-tab is matched on its label text. If no label matches, nothing is selected and
        // the predicate below returns the sub-tab that is visible now.
        for (int i = 0; i < tabs.getTabCount(); i++) if (industry.equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Several CommunityArticleDetailsFragment instances can be attached, so the user-visible
        // hint picks the one for the selected sub-tab.
        return fragment(main, f -> f instanceof CommunityArticleDetailsFragment && f.getUserVisibleHint()).getView();
    }

    private static Fragment fragment(MainActivity main, Predicate<Fragment> which) {
        Fragment f = find(main.getSupportFragmentManager(), which);
        assertTrue("no such fragment", f != null);
        return f;
    }

    /**
     * The search is depth-first. Each fragment is tested before its children, and null slots in
     * getFragments() are skipped.
     */
    private static Fragment find(FragmentManager fm, Predicate<Fragment> which) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            if (which.test(f)) return f;
            Fragment inner = find(f.getChildFragmentManager(), which);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The list row (under root) that shows the text, once it has loaded. */
    private static View row(View root, String text) {
        // A one-element array lets the lambda keep the row it finds, because a lambda cannot
        // assign a local variable.
        View[] found = new View[1];
        waitUntil("row " + text, () -> (found[0] = rowOrNull(root, text)) != null);
        return found[0];
    }

    private static View rowOrNull(View root, String text) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Only the children attached to the RecyclerView are scanned, so a row that is not laid
        // out is not found. If the root has no recyclerView, the result is null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // The whole text must match exactly, unlike the contains match in HallJobsTest.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static String text(View row, int id) {
        // Casts to TextView, so the id must name a TextView inside row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(View row, int id) {
        // performClick returns false when the view has no click listener, and the test then fails
        // as not clickable. Idling runs whatever the click posted before the next check.
        assertTrue("not clickable", row.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickAndWait(View row, int id, String expectedToast) {
        click(row, id);
        waitUntil(expectedToast, () -> expectedToast.equals(toast()));
    }

    @Test
    public void articleCommentRowWithoutAuthorShowsNoEarlierAuthor() {
        // A bare Activity is enough as the adapter's context, and no server or sign-in is
        // involved.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleCommentAdapter adapter = new ArticleCommentAdapter(screen);
        CommentUserEntity writer = new CommentUserEntity();
        writer.setUser_nick("撰稿人");
        ArticleCommentEntity signed = new ArticleCommentEntity(), unsigned = new ArticleCommentEntity();
        signed.setCommment_relation(writer);
        // The first entry has an author and the second has none.
        adapter.setList(Arrays.asList(signed, unsigned));
        // One holder is bound to both positions, as a RecyclerView reuses holders. The second bind
        // must not keep the name set by the first.
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.tvName));
    }

    @Test
    public void dynamicCommentRowWithoutAuthorShowsNoEarlierAuthor() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The same check as above, this time for the dynamic comment adapter.
        DynamicCommentAdapter adapter = new DynamicCommentAdapter(screen);
        CommentUserEntity author = new CommentUserEntity();
        author.setUser_nick("作者");
        DynamicCommentEntity signed = new DynamicCommentEntity(), unsigned = new DynamicCommentEntity();
        signed.setCommment_relation(author);
        adapter.setList(Arrays.asList(signed, unsigned));
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.tvName));
    }
}
