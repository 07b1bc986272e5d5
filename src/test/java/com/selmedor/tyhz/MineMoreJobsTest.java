/*
 * Robolectric tests that drive the Mine area of the app and check both the screens and the data
 * the server reports afterwards. Each test first seeds data through api(...) and server() calls
 * and signs a user in. It then opens the Mine tab through mine() or fromMine(...), taps an entry
 * and works the screen that was started, reading results from toasts, visible texts and started
 * intents, and reading the server back through api(...). The view helpers lay a window out at
 * 720x1280 before searching it, because list rows only exist after layout. mine() empties the
 * queue of started activities, so that started() and openStarted(...) see only intents from the
 * tap under test.
 */
package com.selmedor.tyhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.caltania.library.widget.wheel.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmedor.tyhz.entity.ImageEntity;
import com.selmedor.tyhz.ui.activity.MainActivity;
import com.selmedor.tyhz.ui.activity.SelectAreaActivity;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.hall.IndustryFirstActivity;
import com.selmedor.tyhz.ui.activity.hall.IndustrySecondActivity;
import com.selmedor.tyhz.ui.activity.mine.ExpertFieldActivity;
import com.selmedor.tyhz.ui.activity.mine.ExpertSettingActivity;
import com.selmedor.tyhz.ui.activity.mine.MineAdvisoryActivity;
import com.selmedor.tyhz.ui.activity.mine.MineArticleActivity;
import com.selmedor.tyhz.ui.activity.mine.MineAttentionActivity;
import com.selmedor.tyhz.ui.activity.mine.MineCollectActivity;
import com.selmedor.tyhz.ui.activity.mine.MineCommentActivity;
import com.selmedor.tyhz.ui.activity.mine.MineDynamicActivity;
import com.selmedor.tyhz.ui.activity.mine.MineModificationDescribeActivity;
import com.selmedor.tyhz.ui.activity.mine.MineSettingActivity;
import com.selmedor.tyhz.ui.activity.mine.ModificationQuestionActivity;
import com.selmedor.tyhz.ui.activity.user.ChangePasswordActivity;
import com.selmedor.tyhz.ui.activity.user.LoginActivity;
import com.selmedor.tyhz.ui.widget.ShowPayTypeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** Mine jobs J101-J115: follows, expert setting, region, industry, collections, my lists, editing a question, invite, settings. */
public class MineMoreJobsTest extends AppTestBase {

    // ---- helpers of these tests ----

    /** Main screen on the Mine tab (tab 3). */
    private Activity mine() {
        // Each call launches a new main screen. Helpers that call this build fresh UI and do not
        // reuse an earlier window.
        MainActivity main = launch(MainActivity.class, null);
        // A null view is enough here: performItemClick fires the grid's item-click listener for
        // position 3 as if that tab had been tapped.
        GridView tabs = main.findViewById(R.id.gridView);
        tabs.performItemClick(null, 3, 3);
        // btnMyArticle is part of the Mine page, so the wait ends once that page has been
        // inflated.
        waitUntil("Mine tab", () -> main.findViewById(R.id.btnMyArticle) != null);
        // Clears any intents the main screen queued on launch. Without this, started() would read
        // a stale intent instead of the screen opened by the next tap.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Taps a Mine entry and opens the screen it starts. */
    private <T extends Activity> T fromMine(int entry, Class<T> screen) {
        // mine() has just emptied the started-activity queue, so the only intent waiting is the
        // one this tap produces.
        click(mine(), entry);
        return openStarted(screen);
    }

    private Intent started(Class<?> expected) {
        // Takes the oldest queued intent off the queue. If nothing was started, intent is null and
        // the test stops at getComponent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Compares fully qualified class names, so the check fails if a different screen with the
        // same simple name was started.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the view tree out (list rows appear) and returns the first TextView showing the text, or null. */
    private static TextView shown(View root, String text) {
        // Measuring and laying out the tree makes RecyclerView and ListView create their child
        // rows. Without this step, find would see empty lists.
        layout(root);
        return find(root, text);
    }

    private static void layout(View root) {
        // Exact specs force the root to 720x1280 whatever it asks for, so every caller searches
        // the same screen size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static TextView shown(Activity a, String text) {
        return shown(a.getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        // The match is on the whole text, so "关注" does not match "已关注". isShown() skips views that
        // are hidden themselves or under a hidden ancestor, such as rows on a tab that is not
        // selected.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            // Depth-first search in child order, so the first visible match in drawing order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        // Null means nothing visible carries the text. Tests wait for null to confirm that a row
        // has been removed.
        return null;
    }

    /** The row (list child) holding the text. */
    private static View row(Activity a, String text) {
        // The text must be visible inside a list row. If it is absent, shown returns null and the
        // loop stops at v.getParent().
        View v = shown(a, text);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    private static void dialogClick(int button) {
        // The button id is looked up in the most recently created dialog only.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static void input(String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etText)).setText(text);
        dialogClick(R.id.btnRight);
    }

    private static String publish(String token, String subject, String... more) {
        // Default question fields. For example, publish(t, "收藏的问题") sends body "收藏的问题的描述",
        // classify_id 1 and industry_id 101.
        String[] kv = {"subject", subject, "classify_id", "1", "industry_id", "101", "body", subject + "的描述"};
        // copyOf extends the array with nulls and arraycopy fills them with the extra pairs.
        // Passing "file", "img/old.jpg" gives ten entries, with the extra key after the defaults.
        String[] all = java.util.Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        // Returns the new question's id as a string so it can be put into later requests and URLs.
        return api(token, "question/publishquestion", all).getAsJsonObject().get("question_id").getAsString();
    }

    private String me() {
        // Reads the user id that the app keeps in preferences under "user_id" for the signed-in
        // account.
        return PreferencesUtils.getStringValues(app, "user_id");
    }

    // ---- J101-J103 ----

    @Test
    public void j101_myFollowedUsers() {
        String other = server().userId(registerUser("被关注者", "pass1234"));
        String token = newSignedInUser("粉丝");
        // The follow is made on the server before the screen opens, so the list starts with
        // exactly one row.
        api(token, "user/dofollow", "user_id", other);
        MineAttentionActivity a = fromMine(R.id.attention_container, MineAttentionActivity.class);
        waitUntil("followed user", () -> shown(a, "被关注者") != null);
        // Unfollowing is expected to leave zero entries on the server. Re-following on the same
        // row should bring it back to one.
        shown(a, "已关注").performClick();
        waitToast("取消关注成功");
        assertEquals(0, api(token, "user/getfollower").getAsJsonArray().size());
        // Clears recorded toasts so the next wait can only be satisfied by the follow toast and
        // not by the earlier unfollow toast.
        resetToasts();
        shown(a, "关注").performClick();
        waitToast("关注成功");
        assertEquals(1, api(token, "user/getfollower").getAsJsonArray().size());
        row(a, "被关注者").performClick();
        // Tapping the row should open the followed user's homepage, whose URL contains that user's
        // id.
        assertTrue(started(WebDetailActivity.class).getStringExtra("url").contains("/homepage/" + other));
    }

    @Test
    public void j102_expertSettingHub() {
        newSignedInUser("专家");
        ExpertSettingActivity hub = fromMine(R.id.expert_container, ExpertSettingActivity.class);
        // started() removes one intent per call, so each of the three taps below is checked
        // against exactly the intent it produced.
        assertEquals("成为专家", text(hub, R.id.tvTitle));
        click(hub, R.id.btnChangeIndustry);
        started(IndustryFirstActivity.class);
        click(hub, R.id.btnChangeArea);
        started(SelectAreaActivity.class);
        click(hub, R.id.btnChangeGood);
        started(ExpertFieldActivity.class);
    }

    /**
     * Shared path to the expertise screen: Mine, then the expert hub, then the "擅长领域" button.
     */
    private ExpertFieldActivity expertFields() {
        ExpertSettingActivity hub = fromMine(R.id.expert_container, ExpertSettingActivity.class);
        click(hub, R.id.btnChangeGood);
        return openStarted(ExpertFieldActivity.class);
    }

    @Test
    public void j103_manageExpertiseFields() {
        String token = newSignedInUser("专家");
        ExpertFieldActivity a = expertFields();
        // tvRight opens the text dialog for a new field, and input(...) submits it.
        click(a, R.id.tvRight);
        input("税务筹划");
        waitUntil("new tag", () -> shown(a, "税务筹划") != null);
        assertTrue(api(token, "user/getuserexpert").toString().contains("税务筹划"));
        shown(a, "税务筹划").performClick();
        // Tapping a tag opens a confirmation prompt. Its right button confirms removal, after
        // which the server list must be empty.
        dialogClick(R.id.btnPromptRight);
        waitUntil("tag removed", () -> shown(a, "税务筹划") == null);
        assertEquals(0, api(token, "user/getuserexpert").getAsJsonArray().size());
    }

    @Test
    public void expertiseFieldNeedsAName() {
        newSignedInUser("专家");
        ExpertFieldActivity a = expertFields();
        click(a, R.id.tvRight);
        // An empty entry is expected to be rejected at once, so toast() is read without waiting. A
        // blank but non-empty entry gets a different message that may arrive later, so waitToast
        // is used for it.
        input("");
        assertEquals("擅长领域不能为空", toast());
        resetToasts();
        click(a, R.id.tvRight);
        input("   ");
        waitToast("请输入擅长领域");
    }

    // ---- J104, J105 ----

    @Test
    public void j104_changeRegion() {
        String token = newSignedInUser("换地区");
        ExpertSettingActivity hub = fromMine(R.id.expert_container, ExpertSettingActivity.class);
        click(hub, R.id.btnChangeArea);
        SelectAreaActivity a = openStarted(SelectAreaActivity.class);
        ((WheelView) a.findViewById(R.id.wheelProvince)).setCurrentItem(2);
        ((WheelView) a.findViewById(R.id.wheelCity)).setCurrentItem(1);
        ((WheelView) a.findViewById(R.id.wheelArea)).setCurrentItem(1);
        click(a, R.id.tvRight);
        waitToast("修改地区成功");
        // A successful save closes the region picker.
        assertTrue(a.isFinishing());
        JsonObject area = api(token, "user/getuserdetails", "user_id", me()).getAsJsonObject().getAsJsonObject("area");
        // The three fields are joined into one string so a single assertion shows every mismatch
        // at once.
        assertEquals("浙江 宁波 12", area.get("state").getAsString() + " " + area.get("city").getAsString() + " "
                + area.get("region_id").getAsString());
    }

    @Test
    public void j105_changeIndustry() {
        String token = newSignedInUser("换行业");
        ExpertSettingActivity hub = fromMine(R.id.expert_container, ExpertSettingActivity.class);
        click(hub, R.id.btnChangeIndustry);
        IndustryFirstActivity first = openStarted(IndustryFirstActivity.class);
        ListView classes = first.findViewById(R.id.listView);
        // Used for its layout side effect: the rows have to exist before getChildAt(1) returns a
        // view.
        shown(first, "金融");
        // Position 1 is the second class. Choosing it should open the second-level list for that
        // class.
        classes.performItemClick(classes.getChildAt(1), 1, 1);
        IndustrySecondActivity second = openStarted(IndustrySecondActivity.class);
        ListView industries = second.findViewById(R.id.listView);
        shown(second, "保险");
        industries.performItemClick(industries.getChildAt(1), 1, 1);
        waitToast("修改行业成功");
        // Picking an industry is expected to finish both picker screens, not only the second one.
        assertTrue(first.isFinishing() && second.isFinishing());
        JsonObject u = api(token, "user/getuserdetails", "user_id", me()).getAsJsonObject();
        // Expected result: class 2 and industry 202, read back from the user's details on the
        // server.
        assertEquals("2/202", u.get("industry_classify").getAsInt() + "/" + u.get("user_industry").getAsInt());
    }

    // ---- J106-J111: my lists ----

    @Test
    public void j106_myCollections() {
        String author = registerUser("作者", "pass1234");
        String authorToken = signIn(author, "pass1234");
        // The article is inserted directly on the server, while the question goes through the
        // normal publish call by its author.
        String article = server().addArticle(server().userId(author), 1, "收藏的文章", "文章正文");
        String question = publish(authorToken, "收藏的问题");
        String token = newSignedInUser("收藏者");
        // collect_type 0 marks an article and 1 marks a question. The article list is later
        // queried with type 0.
        api(token, "user/addusercollect", "collect_type", "0", "from_id", article);
        api(token, "user/addusercollect", "collect_type", "1", "from_id", question);
        MineCollectActivity a = fromMine(R.id.collect_container, MineCollectActivity.class);
        waitUntil("both tabs", () -> shown(a, "收藏的文章") != null && shown(a, "收藏的问题") != null);
        row(a, "收藏的问题").performClick();
        // The question URL carries both the question id and the viewing user's token.
        assertTrue(started(WebDetailActivity.class).getStringExtra("url").contains("/question/" + question + "/" + token));
        row(a, "收藏的文章").findViewById(R.id.btnDelete).performClick();
        waitToast("删除成功");
        waitUntil("article gone", () -> shown(a, "收藏的文章") == null);
        // After the delete, the server's article-collection list (type 0) must be empty.
        assertEquals(0, api(token, "user/getusercollectlist", "page", "1", "collect_type", "0").getAsJsonArray().size());
    }

    @Test
    public void j107_myArticlesByIndustry() {
        newSignedInUser("写文章");
        server().addArticle(me(), 1, "互联网文章", "正文");
        server().addArticle(me(), 2, "金融文章", "正文");
        MineArticleActivity a = fromMine(R.id.btnMyArticle, MineArticleActivity.class);
        // tabs 互联网, 金融, 教育; each lists only its industry
        waitUntil("articles", () -> shown(a, "互联网文章") != null && shown(a, "金融文章") != null);
        // If both articles sat in one list, the counts would sum to 4 (2+2). A sum of 2 shows they
        // sit in two separate industry lists with one row each (1+1).
        assertEquals(2, ((RecyclerView) row(a, "互联网文章").getParent()).getChildCount()
                + ((RecyclerView) row(a, "金融文章").getParent()).getChildCount());
        row(a, "互联网文章").performClick();
        assertTrue(started(WebDetailActivity.class).getStringExtra("url").contains("/article/"));
    }

    @Test
    public void j108_myDynamics() {
        String token = newSignedInUser("发动态");
        api(token, "trends/releasetrends", "content", "今天的动态");
        MineDynamicActivity a = fromMine(R.id.btnMyDynamic, MineDynamicActivity.class);
        waitUntil("dynamic", () -> shown(a, "今天的动态") != null);
        // The author's nickname is expected on the row next to the content.
        assertTrue(shown(a, "发动态") != null);
        row(a, "今天的动态").findViewById(R.id.btnLike).performClick();
        // The like is confirmed on the server by polling until the first entry's like_num reaches
        // 1.
        waitUntil("liked", () -> api(token, "trends/usertrendslist", "page", "1").getAsJsonObject()
                .getAsJsonArray("trendsdata").get(0).getAsJsonObject().get("like_num").getAsInt() == 1);
        row(a, "今天的动态").findViewById(R.id.btnDelete).performClick();
        waitUntil("dynamic gone", () -> shown(a, "今天的动态") == null);
        assertEquals(0, api(token, "trends/usertrendslist", "page", "1").getAsJsonObject().getAsJsonArray("trendsdata").size());
    }

    @Test
    public void myDynamicsShareTheRowTapped() {
        String token = newSignedInUser("分享者");
        api(token, "trends/releasetrends", "content", "第一条");
        api(token, "trends/releasetrends", "content", "第二条");
        MineDynamicActivity a = fromMine(R.id.btnMyDynamic, MineDynamicActivity.class);
        waitUntil("dynamics", () -> shown(a, "第一条") != null && shown(a, "第二条") != null);
        for (String content : new String[]{"第一条", "第二条"}) {
            row(a, content).findViewById(R.id.btnShare).performClick();
            // Tapping share should show a popup. Its content view is searched for the share
            // targets.
            View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
            // Lays the sheet out so the RecyclerView creates the option rows that are clicked
            // next.
            shown(sheet, "微信");
            ((RecyclerView) sheet.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
            // Each row's forward count must become exactly 1. If a share were credited to the
            // wrong dynamic, one count would become 2 and the other would stay 0.
            waitUntil("shared " + content, () -> forwards(token, content) == 1);
        }
    }

    /**
     * Finds the dynamic by exact content and returns its forward_num. It returns -1 when the
     * content is missing, so a missing entry never looks like zero shares.
     */
    private static int forwards(String token, String content) {
        for (JsonElement e : api(token, "trends/usertrendslist", "page", "1").getAsJsonObject().getAsJsonArray("trendsdata")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) return e.getAsJsonObject().get("forward_num").getAsInt();
        }
        return -1;
    }

    @Test
    public void j109_myConsultations() {
        String token = newSignedInUser("提问者");
        String question = publish(token, "我的提问");
        MineAdvisoryActivity a = fromMine(R.id.btnMyConsult, MineAdvisoryActivity.class);
        waitUntil("question", () -> shown(a, "我的提问") != null);
        ListView list = a.findViewById(R.id.listView);
        // Position 0 is the first row. Its URL should contain the question id followed by a slash.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(started(WebDetailActivity.class).getStringExtra("url").contains("/question/" + question + "/"));
        row(a, "我的提问").findViewById(R.id.btnEdit).performClick();
        // peekNextStartedActivity does not consume the intent, so openStarted can still read it
        // once the wait ends.
        waitUntil("edit screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        ModificationQuestionActivity edit = openStarted(ModificationQuestionActivity.class);
        assertEquals("我的提问", text(edit, R.id.etTitle));
    }

    /** My consultations → edit button → the edit screen of the question. */
    private ModificationQuestionActivity editScreen(String subject) {
        MineAdvisoryActivity a = fromMine(R.id.btnMyConsult, MineAdvisoryActivity.class);
        waitUntil("question", () -> shown(a, subject) != null);
        row(a, subject).findViewById(R.id.btnEdit).performClick();
        waitUntil("edit screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return openStarted(ModificationQuestionActivity.class);
    }

    @Test
    public void j110_editQuestion() throws Exception {
        String token = newSignedInUser("改问题");
        // A balance of 10 covers the 1 % margin on a bounty of 200 (2.00), which leaves 8.00 as
        // checked at the end.
        server().topUp(me(), "10");
        String question = publish(token, "原来的标题", "file", "img/old.jpg");
        ModificationQuestionActivity a = editScreen("原来的标题");
        // Industry 101, set by publish(...), is expected to show as this label.
        assertEquals("软件开发", text(a, R.id.tvIndustry));
        type(a, R.id.etTitle, "改过的标题");
        // drop the existing image, add one from the album, record 3 s of voice
        GridView grid = a.findViewById(R.id.gridView);
        // Layout is required before the grid's first child, the existing image, can be reached.
        layout(a.getWindow().getDecorView());
        grid.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        File png = new File(app.getCacheDir(), "new.png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageEntity image = new ImageEntity();
        image.setImgUrl(png.getPath());
        // Sends the one-image list on the event bus under code 10002. The later check for a .png
        // in the saved resources depends on the screen receiving it.
        EventBusUtils.getInstance().sendMessage(10002, Collections.singletonList(image));
        View record = a.findViewById(R.id.btnRecord);
        // The press and the release take the current uptime on each side of a 3000 ms advance, so
        // the hold lasts three seconds and the label reads "3s".
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        advance(3000);
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("3s", text(a, R.id.tvDuration));
        // set a bounty: the 1 % margin is paid from the balance after saving
        a.findViewById(R.id.btnHelpToggle).performClick();
        type(a, R.id.etPrice, "200");
        click(a, R.id.btnRelease);
        // Waits for a showing dialog that contains rbBalance, which rules out other dialogs that
        // might be the latest one.
        waitUntil("pay dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rbBalance) != null);
        dialogClick(R.id.rbBalance);
        dialogClick(R.id.btnRight);
        waitToast("编辑成功");
        assertTrue(a.isFinishing());
        JsonObject q = api(token, "question/getquestion", "question_id", question).getAsJsonObject();
        // Expected saved values: the new title, a bounty formatted as 200.00, and margin_status 1
        // after paying from the balance.
        assertEquals("改过的标题 200.00 1", q.get("subject").getAsString() + " " + q.get("bounty_fee").getAsString()
                + " " + q.get("margin_status").getAsString());
        String resources = q.get("question_relation").toString();
        // The removed image must be gone from the question's resources. The added .png and a
        // 3-second .mp3 must be present.
        assertFalse(resources.contains("old.jpg"));
        assertTrue(resources.contains(".png") && resources.contains(".mp3") && resources.contains("\"voice_seconds\":3"));
        assertEquals("\"8.00\"", api(token, "user/getuserwallet").toString());
    }

    @Test
    public void editQuestionChecksItsFields() {
        String token = newSignedInUser("改问题");
        publish(token, "要改的问题");
        ModificationQuestionActivity a = editScreen("要改的问题");
        // Each case gives a title, a price and the expected toast, in order: empty title, empty
        // price, zero price.
        String[][] cases = {{"", "x", "请写下你要咨询的问题"}, {"标题", "", "请输入闪助金金额"}, {"标题", "0", "请输入正确金额"}};
        // Turns the bounty on so the price field is checked. The second click below turns it off
        // again, so the run reaches the description check.
        a.findViewById(R.id.btnHelpToggle).performClick();
        for (String[] c : cases) {
            type(a, R.id.etTitle, c[0]);
            type(a, R.id.etPrice, c[1]);
            click(a, R.id.btnRelease);
            assertEquals(c[2], toast());
            resetToasts();
        }
        a.findViewById(R.id.btnHelpToggle).performClick();
        type(a, R.id.etContent, "");
        click(a, R.id.btnRelease);
        assertEquals("请输入问题的描述", toast());
    }

    @Test
    public void paidMarginLocksThePrice() {
        String token = newSignedInUser("已缴纳");
        // A balance of 5 covers the 1 % margin on a bounty of 100 (1.00), which is paid before
        // editing.
        server().topUp(me(), "5");
        String question = publish(token, "已缴闪助金", "bounty_fee", "100");
        api(token, "pay/paymargin", "question_id", question, "pay_type", "2");
        ModificationQuestionActivity a = editScreen("已缴闪助金");
        // Once the margin is paid, the price is shown but cannot be edited, and the bounty toggle
        // is disabled as well.
        assertEquals("100", text(a, R.id.etPrice));
        assertFalse(a.findViewById(R.id.etPrice).isEnabled());
        assertFalse(a.findViewById(R.id.btnHelpToggle).isEnabled());
        click(a, R.id.btnRelease);
        waitToast("编辑成功");
        // Saving a question whose margin is paid must not bring up the payment dialog again.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShowPayTypeDialog);
    }

    @Test
    public void j111_myComments() {
        String token = newSignedInUser("评论者");
        String article = server().addArticle(me(), 1, "被评论的文章", "正文");
        api(token, "comment/articlecomment", "article_id", article, "com_content", "写得好");
        MineCommentActivity a = fromMine(R.id.btnMyComment, MineCommentActivity.class);
        waitUntil("comment", () -> shown(a, "写得好") != null);
        row(a, "写得好").findViewById(R.id.btnDelete).performClick();
        waitToast("删除成功");
        // Checked right after the toast with no wait, so the row is expected to be removed by the
        // time the success toast appears.
        assertNull(shown(a, "写得好"));
        assertEquals(0, api(token, "comment/usercommentlist", "page", "1").getAsJsonArray().size());
    }

    @Test
    public void listOfAnEndedSessionGoesBackToLogin() {
        String token = newSignedInUser("过期");
        // The test expects the password change to end the session of the token the app holds, so
        // the next list request is refused.
        api(token, "user/changepassword", "old_pwd", "pass1234", "new_pwd", "pass5678");
        launch(MineCommentActivity.class, null);
        waitToast("登录已失效，请重新登录");
        // The redirect is expected to start asynchronously after the toast, so the test waits for
        // the intent before reading it.
        waitUntil("login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        started(LoginActivity.class);
    }

    // ---- J112-J115 ----

    @Test
    public void j112_inviteFriends() {
        String phone = registerUser("推广员", "pass1234");
        // Flagging the account as special with value 1 is what makes the invite entry visible. The
        // next test checks the opposite case.
        server().setSpecial(server().userId(phone), 1);
        signIn(phone, "pass1234");
        click(mine(), R.id.share_container);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        shown(pop.getContentView(), "微信");
        ((RecyclerView) pop.getContentView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        waitToast("分享成功");
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("UMShare");
        // The last entry logged under the "UMShare" tag must carry the invite URL ending in the
        // link_code stored in preferences.
        assertTrue(shares.get(shares.size() - 1).msg.contains("url=http://m.app.example/spread/"
                + PreferencesUtils.getStringValues(app, "link_code")));
    }

    @Test
    public void inviteIsOnlyForSpecialUsers() {
        newSignedInUser("普通用户");
        assertFalse(mine().findViewById(R.id.share_container).isShown());
    }

    @Test
    public void j113_settingsScreen() {
        String token = newSignedInUser("设置者");
        MineSettingActivity s = fromMine(R.id.setting_container, MineSettingActivity.class);
        assertEquals("设置", text(s, R.id.tvTitle));
        click(s, R.id.btnChangePassword);
        started(ChangePasswordActivity.class);
        click(s, R.id.btnChangeDescribe);
        started(MineModificationDescribeActivity.class);
        click(s, R.id.btnChangeNikeName);
        // Changing the nickname goes through the text dialog. The new name must reach both the
        // local preference and the server.
        input("新昵称");
        waitToast("修改昵称成功");
        assertEquals("新昵称", PreferencesUtils.getStringValues(app, "username"));
        assertEquals("新昵称", api(token, "user/getuserdetails", "user_id", me()).getAsJsonObject().get("user_nick").getAsString());
        // Exiting should open login and empty the stored token preference.
        click(s, R.id.btnExit);
        started(LoginActivity.class);
        assertEquals("", PreferencesUtils.getStringValues(app, "token"));
    }

    private MineModificationDescribeActivity describeScreen() {
        click(fromMine(R.id.setting_container, MineSettingActivity.class), R.id.btnChangeDescribe);
        return openStarted(MineModificationDescribeActivity.class);
    }

    @Test
    public void j114_changePersonalDescription() {
        String token = newSignedInUser("描述者");
        MineModificationDescribeActivity a = describeScreen();
        type(a, R.id.etContent, "十年财税经验");
        click(a, R.id.tvRight);
        waitToast("修改描述成功");
        assertTrue(a.isFinishing());
        // The saved description is read back from the server's user details.
        assertEquals("十年财税经验", api(token, "user/getuserdetails", "user_id", me()).getAsJsonObject().get("user_desc").getAsString());
    }

    @Test
    public void descriptionIsRequired() {
        newSignedInUser("描述者");
        MineModificationDescribeActivity a = describeScreen();
        click(a, R.id.tvRight);
        assertEquals("请输入描述", toast());
        resetToasts();
        // Whitespace alone gets the same message as empty input, and the screen stays open.
        type(a, R.id.etContent, "   ");
        click(a, R.id.tvRight);
        assertEquals("请输入描述", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void j115_aboutAndHelp() {
        String token = newSignedInUser("求助者");
        click(fromMine(R.id.setting_container, MineSettingActivity.class), R.id.btnAbout);
        WebDetailActivity web = openStarted(WebDetailActivity.class);
        assertEquals("关注与帮助", text(web, R.id.tvTitle));
        // The help URL is the help path followed directly by the user's token.
        assertEquals("https://m.app.example/help/" + token, web.getIntent().getStringExtra("url"));
    }

    @Test
    public void shareSheetTakesFocusOnItsFirstShow() {
        String phone = registerUser("推广员", "pass1234");
        server().setSpecial(server().userId(phone), 1);
        signIn(phone, "pass1234");
        click(mine(), R.id.share_container);
        // The root of the popup's content is the popup window's own view. Its layout params are
        // the WindowManager params of that window.
        View sheet = shadowOf(app).getLatestPopupWindow().getContentView().getRootView();
        // The AND result is 0 only when FLAG_NOT_FOCUSABLE is clear, meaning the sheet window can
        // take focus on its first show.
        assertEquals(0, ((WindowManager.LayoutParams) sheet.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
