/*
 * Robolectric tests for the hall: browsing and filtering questions, acting on a question row,
 * publishing a question with a photo, voice and a paid margin, and the expert lists reached from
 * the hall's menu. Most tests add the suffix from tag() to every name and subject, so that text
 * searches pick out this test's rows on a server that the tests share. Data is set up through
 * api(), ask() and server(), screens are driven through views, pop-ups and dialogs, and results
 * are read from toasts, started intents and the API. row() and names() lay the RecyclerView out at
 * 1080 by 20000 pixels each time, so rows that arrive later also get child views to inspect.
 */
package com.selmedor.tyhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.caltania.library.file.FileManagerUtils;
import com.caltania.library.media.MediaManager;
import com.caltania.library.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selmedor.tyhz.app.JavascriptClass;
import com.selmedor.tyhz.entity.QuestionDetailEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.MainActivity;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.hall.FriendConsultActivity;
import com.selmedor.tyhz.ui.activity.hall.IndustryFirstActivity;
import com.selmedor.tyhz.ui.activity.hall.IndustrySecondActivity;
import com.selmedor.tyhz.ui.activity.hall.ReleaseConsultActivity;
import com.selmedor.tyhz.ui.activity.hall.QuestionExpertActivity;
import com.selmedor.tyhz.ui.activity.hall.SearchActivity;
import com.selmedor.tyhz.ui.activity.hall.SunshineConsultActivity;
import com.selmedor.tyhz.ui.activity.mine.AuthenticationCenterActivity;
import com.selmedor.tyhz.ui.activity.mine.ModificationQuestionActivity;
import com.selmedor.tyhz.ui.widget.ShowPayTypeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class HallJobsTest extends AppTestBase {

    // ---- helpers ----

    /** Publishes a question through the API (set-up); returns its id. */
    private static String ask(String token, String subject, String... more) {
        // The eight fixed key-value entries come first and the caller's pairs after them. For
        // example, the bank question in j24 passes six more strings, which gives 8 + 6 = 14
        // entries, with its classify_id and industry_id after the defaults.
        String[] kv = new String[8 + more.length];
        String[] base = {"subject", subject, "classify_id", "1", "industry_id", "101", "body", subject + "的描述"};
        System.arraycopy(base, 0, kv, 0, 8);
        System.arraycopy(more, 0, kv, 8, more.length);
        // publishquestion answers with an object that holds question_id, and that id is returned
        // as a string.
        return api(token, "question/publishquestion", kv).getAsJsonObject().get("question_id").getAsString();
    }

    /** The main screen's hall tab (大厅). */
    private View hallTab() {
        MainActivity main = launch(MainActivity.class, null);
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        // The hall fragment is looked up by the tag "1" once the tab is clicked, and its view is
        // returned.
        waitUntil("hall tab", () -> main.getSupportFragmentManager().findFragmentByTag("1") != null);
        return main.getSupportFragmentManager().findFragmentByTag("1").getView();
    }

    /** The hall, newest first (its 最新 filter). */
    private View hall() {
        View hall = hallTab();
        RecyclerView list = hall.findViewById(R.id.recyclerView);
        // The list must have items before the filter is touched, so the pick acts on a hall that
        // has loaded.
        waitUntil("hall list", () -> list.getAdapter().getItemCount() > 0);
        // Option 1 of the btnRecommend pop-up is the filter that is picked.
        pick(hall, R.id.btnRecommend, R.id.listView, 1);
        return hall;
    }

    /** Opens a filter pop-up from its button and taps the option at position. */
    private static void pick(View screen, int button, int listId, int position) {
        assertTrue(screen.findViewById(button).performClick());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> list = pop.getContentView().findViewById(listId);
        // The option's view is built from the pop-up adapter and passed along, for listeners that
        // read the clicked view. The wait whose condition is always true returns after its first
        // check.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitUntil("pick", () -> true);
    }

    /** The list row showing text, laid out (waits for it to arrive). */
    private static View row(View screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View[] found = new View[1];
        waitUntil("row " + text, () -> {
            // Each attempt lays the list out again, because rows from a later response get child
            // views only after a layout pass.
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) return (found[0] = list.getChildAt(i)) != null;
            }
            return false;
        });
        return found[0];
    }

    private static void layOut(RecyclerView list) {
        // Exact specs of 1080 by 20000 pixels give the list a tall viewport, so it lays out many
        // more children than one screen would hold.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private static boolean shows(View v, String text) {
        // Matches on containment, so the search text can be part of a longer label, for example a
        // price or a title with extra words.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void tap(View row, int id) {
        assertTrue(row.findViewById(id).performClick());
        waitUntil("tap", () -> true);
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // started intent.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String tag() {
        // Keeps what follows the first five characters of a value from newPhone, and uses it as a
        // suffix on names.
        return newPhone().substring(5);
    }

    // ---- J24 ----

    @Test
    public void j24_browseHallQuestionsWithFilters() {
        String t = tag();
        String token = newSignedInUser("提问者" + t);
        ask(token, "软件问题" + t);
        ask(token, "银行问题" + t, "classify_id", "2", "industry_id", "201", "bounty_fee", "350");
        View hall = hall();
        // With bounty_fee 350 the price shows two decimals as 悬赏 ¥350.00. The question without a
        // bounty shows an empty price.
        assertEquals("悬赏 ¥350.00", ((TextView) row(hall, "银行问题" + t).findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("", ((TextView) row(hall, "软件问题" + t).findViewById(R.id.tvPrice)).getText().toString());
        // industry 金融 / 银行
        assertTrue(hall.findViewById(R.id.btnIndustry).performClick());
        // The industry pop-up has two lists. Position 2 in the first list and 0 in the second are
        // expected to give 银行, and the label under the button then shows that second-level name.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        AdapterView<?> first = pop.getContentView().findViewById(R.id.oneListView);
        first.performItemClick(null, 2, 2);
        AdapterView<?> second = pop.getContentView().findViewById(R.id.twoListView);
        second.performItemClick(null, 0, 0);
        waitUntil("filtered", () -> true);
        assertEquals("银行", ((TextView) hall.findViewById(R.id.tvIndustry)).getText().toString());
        assertNotNull(row(hall, "银行问题" + t));
        RecyclerView list = hall.findViewById(R.id.recyclerView);
        // Only the laid-out children are checked. row() just above laid the list out and returned
        // after the bank question was shown.
        for (int i = 0; i < list.getChildCount(); i++) assertFalse(shows(list.getChildAt(i), "软件问题" + t));
        // 已解决: these are not resolved
        pick(hall, R.id.btnProblem, R.id.listView, 2);
        // Option 2 of the problem filter is the resolved filter. Neither question is resolved, so
        // the bank question must not appear.
        assertEquals("已解决", ((TextView) hall.findViewById(R.id.tvProblem)).getText().toString());
        // The wait ends on either the empty view or any items, because resolved questions from
        // other tests can fill this list.
        waitUntil("resolved", () -> hall.findViewById(R.id.empty_layout_view).getVisibility() == View.VISIBLE
                || list.getAdapter().getItemCount() > 0);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) assertFalse(shows(list.getChildAt(i), "银行问题" + t));
    }

    // ---- J25-J30 (hall rows) ----

    @Test
    public void j25_playQuestionVoice() throws Exception {
        String t = tag();
        String token = newSignedInUser("语音" + t);
        // The clip is written under OSSClient.storeDir() in the audio bucket, and the question
        // refers to it by its object key. 144 zero bytes are enough for the file to exist.
        File clip = new File(OSSClient.storeDir(), "audio-bucket/audio/android/" + t + ".mp3");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[144]);
        ask(token, "语音问题" + t, "file", "audio/android/" + t + ".mp3", "voice_seconds", "3");
        // The play URL comes from the server's base URL with api/v1/ swapped for the oss path.
        // ShadowMediaPlayer is told that this source lasts 3000 ms, so playback can run to its
        // end.
        String url = server().baseUrl().replace("api/v1/", "oss/audio/android/" + t + ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View row = row(hall(), "语音问题" + t);
        TextView duration = row.findViewById(R.id.tvDuration);
        assertEquals("3s", duration.getText().toString());
        assertTrue(row.findViewById(R.id.llVoice).performClick());
        // While the player prepares, the duration label shows the loading text. It goes back to 3s
        // once the play animation runs.
        assertEquals("正在加载中...", duration.getText().toString());
        waitUntil("playing", () -> ((AnimationDrawable) row.findViewById(R.id.ivPlay).getBackground()).isRunning());
        assertEquals("3s", duration.getText().toString());
        // played to the end, the player is released
        advance(3100);
        // 3100 ms is more than the 3000 ms clip, so the clip has ended, and MediaManager then
        // reports position 0.
        assertEquals(0, MediaManager.getCurrentPosition());
    }

    @Test
    public void j26_shareQuestion() {
        String t = tag();
        String id = ask(newSignedInUser("分享" + t), "分享问题" + t);
        tap(row(hall(), "分享问题" + t), R.id.btnShare);
        // The share targets are rows in the pop-up's RecyclerView, and row() finds a target by its
        // label.
        RecyclerView targets = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        assertTrue(row(targets, "微信").performClick());
        waitUntil("shared", () -> "分享成功".equals(toast()));
        // The last log line under the share tag records what was sent. It must hold the question
        // URL with the id and the description built by ask().
        String shared = ShadowLog.getLogsForTag("UMShare").get(ShadowLog.getLogsForTag("UMShare").size() - 1).msg;
        assertTrue(shared, shared.contains("url=http://m.app.example/question/" + id + ",")
                && shared.contains("description=分享问题" + t + "的描述"));
    }

    @Test
    public void j27_collectQuestion() {
        String t = tag();
        String token = newSignedInUser("收藏" + t);
        String id = ask(token, "收藏问题" + t);
        tap(row(hall(), "收藏问题" + t), R.id.btnCollect);
        // The collection list for collect_type 1 is searched as JSON text for the quoted question
        // id.
        waitUntil("collected", () -> api(token, "user/getusercollectlist", "collect_type", "1").toString()
                .contains("\"question_id\":\"" + id + "\""));
    }

    @Test
    public void j28_viewQuestionDetail() {
        String t = tag();
        String token = newSignedInUser("详情" + t);
        String id = ask(token, "详情问题" + t);
        assertTrue(row(hall(), "详情问题" + t).performClick());
        WebDetailActivity web = openStarted(WebDetailActivity.class);
        assertEquals("咨询详情", text(web, R.id.tvTitle));
        // The detail URL ends with the question id and the viewer's token, and the question's
        // description is passed as content.
        assertEquals("https://m.app.example/question/" + id + "/" + token, web.getIntent().getStringExtra("url"));
        assertEquals("详情问题" + t + "的描述", web.getIntent().getStringExtra("content"));
    }

    @Test
    public void j29_expertsWhoCommunicated() {
        String t = tag();
        String expert = newSignedInUser("专家" + t);
        // The user_id preference is read right after this sign-in, before the next one replaces
        // it.
        String expertId = PreferencesUtils.getStringValues(app, "user_id");
        // The expert is certified and then joins the question through question/questionexpert, so
        // that the communicated list names them.
        api(expert, "user/certification", "realName", "王五", "cardNo", "11010119900101123X");
        String token = newSignedInUser("发布" + t);
        String id = ask(token, "沟通问题" + t);
        api(expert, "question/questionexpert", "question_id", id);
        tap(row(hall(), "沟通问题" + t), R.id.btnCommunication);
        Activity experts = openStarted(QuestionExpertActivity.class);
        assertEquals("已沟通", text(experts, R.id.tvTitle));
        assertTrue(row(experts.findViewById(android.R.id.content), "专家" + t).performClick());
        // Tapping the expert's row starts a detail screen whose URL WebUrl.getHomePageDetail
        // builds from the expert's id and the publisher's token.
        assertEquals(WebUrl.getHomePageDetail(expertId, token), started().getStringExtra("url"));
    }

    @Test
    public void j30_privateChatAboutQuestion() {
        String t = tag();
        String publisher = newSignedInUser("publisher" + t);
        String publisherId = PreferencesUtils.getStringValues(app, "user_id");
        ask(publisher, "私聊问题" + t);
        newSignedInUser("expert" + t);
        View row = row(hall(), "私聊问题" + t);
        // without real-name authentication the server refuses (403) and the app offers it
        tap(row, R.id.btnPrivateChat);
        waitUntil("refused", () -> "请先完成实名认证".equals(toast()));
        // The refusal also shows a prompt dialog, and its right button starts
        // AuthenticationCenterActivity.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("现在是否进行实名认证?", ((TextView) prompt.findViewById(R.id.tvPromptContent)).getText().toString());
        prompt.findViewById(R.id.btnPromptRight).performClick();
        assertEquals(AuthenticationCenterActivity.class.getName(), started().getComponent().getClassName());
        // The token in preferences belongs to the user who signed in last, which is the expert, so
        // this certifies the expert.
        api(PreferencesUtils.getStringValues(app, "token"), "user/certification", "realName", "赵六", "cardNo", "110101199001011234");
        tap(row, R.id.btnPrivateChat);
        // started() is called inside the wait, and each call takes one started intent. Earlier
        // intents are used up until a chat Uri with the publisher's id as targetId shows up.
        waitUntil("chat", () -> {
            Intent chat = started();
            return chat != null && chat.getData() != null && publisherId.equals(chat.getData().getQueryParameter("targetId"));
        });
    }

    @Test
    public void j30_privateChatFromQuestionPage() {
        String t = tag();
        String id = ask(newSignedInUser("页面发布" + t), "页面问题" + t);
        String expert = newSignedInUser("页面专家" + t);
        // The question page is opened directly, with the url built by WebUrl.getQuestionDetail and
        // the title as extras.
        Intent page = new Intent(app, WebDetailActivity.class).putExtra("url", WebUrl.getQuestionDetail(id, expert)).putExtra("title", "咨询详情");
        WebDetailActivity web = Robolectric.buildActivity(WebDetailActivity.class, page).setup().get();
        // The JavascriptClass is taken from the WebView shadow under the name android, so the test
        // calls the object that the WebView was given.
        JavascriptClass js = (JavascriptClass) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("android");
        js.questionCommunication(id);
        waitUntil("refused", () -> "请先完成实名认证".equals(toast()));
        api(expert, "user/certification", "realName", "孙八", "cardNo", "110101199001011234");
        advance(2100);
        js.questionCommunication(id);
        waitUntil("notified", () -> "已通知对方，等待对方回应".equals(toast()));
        // moreExpert starts a screen whose bundle extra holds the question id.
        js.moreExpert(id);
        assertEquals(id, started().getBundleExtra("bundle").getString("question_id"));
    }

    // ---- J31 / J33 / J34 (publish) ----

    private void chooseIndustry(ReleaseConsultActivity release, int first, int second) {
        // The first-level list starts the second-level screen, and the wait holds until both have
        // finished and the choice is back on the release form.
        click(release, R.id.btnIndustry);
        IndustryFirstActivity firstScreen = openStarted(IndustryFirstActivity.class);
        ((AdapterView<?>) firstScreen.findViewById(R.id.listView)).performItemClick(null, first, first);
        IndustrySecondActivity secondScreen = openStarted(IndustrySecondActivity.class);
        ((AdapterView<?>) secondScreen.findViewById(R.id.listView)).performItemClick(null, second, second);
        waitUntil("industry", () -> firstScreen.isFinishing() && secondScreen.isFinishing());
    }

    private static void hold(View button, long millis) {
        // A touch down, a clock advance of millis, then a touch up is how the record button is
        // held. The events carry time 0, so any timing the recorder does comes from the advanced
        // clock.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        advance(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitUntil("recorded", () -> true);
    }

    private ReleaseConsultActivity form(String title) {
        // Fills in the title, the description and the industry (1, then 0), so the caller only has
        // to set the margin fields.
        ReleaseConsultActivity release = launch(ReleaseConsultActivity.class, null);
        type(release, R.id.etTitle, title);
        type(release, R.id.etContent, title + "的描述");
        chooseIndustry(release, 1, 0);
        return release;
    }

    @Test
    public void j31_publishQuestionWithImageAndVoice() throws Exception {
        String t = tag();
        String token = newSignedInUser("发布者" + t);
        // The hall's floating menu item starts the release screen.
        assertTrue(hallTab().findViewById(R.id.menu_item_consult).performClick());
        ReleaseConsultActivity release = openStarted(ReleaseConsultActivity.class);
        type(release, R.id.etTitle, "图片问题" + t);
        chooseIndustry(release, 1, 0);
        // a photo from the camera
        GridView grid = release.findViewById(R.id.gridView);
        // The first grid cell is built from the adapter and clicked, and this opens the photo
        // dialog.
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPhotoTakingPictures).performClick();
        Intent camera = started();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo bytes come from an avatar image on the test server. They are written into the
        // image folder under the last segment of the camera's Uri.
        try (InputStream photo = new URL(server().baseUrl().replace("api/v1/", "img/avatar/7.png")).openStream()) {
            Files.write(new File(FileManagerUtils.getInstance().getImgFolder(), out.getLastPathSegment()).toPath(), photo.readAllBytes());
        }
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        // A grid count of 2 shows that the photo was added next to the first cell.
        assertEquals(2, grid.getAdapter().getCount());
        // A 2500 ms hold is stored as 2 voice seconds, as the assertion on voice_seconds below
        // shows.
        hold(release.findViewById(R.id.btnRecord), 2500);
        click(release, R.id.btnRelease);
        waitUntil("published", () -> release.isFinishing());
        assertEquals("发布成功", toast());
        JsonObject q = api(token, "question/userquestionlist").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("图片问题" + t, q.get("subject").getAsString());
        // Industry choice 1 then 0 is stored as industry id 201.
        assertEquals(201, q.get("industry_id").getAsInt());
        JsonArray files = q.getAsJsonArray("question_relation");
        // question_relation lists the audio first and the image second. The image's savename must
        // answer 200 with an image content type.
        assertEquals("audio", files.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(2, files.get(0).getAsJsonObject().get("voice_seconds").getAsInt());
        assertEquals("image", files.get(1).getAsJsonObject().get("type").getAsString());
        HttpURLConnection image = (HttpURLConnection) new URL(files.get(1).getAsJsonObject().get("savename").getAsString()).openConnection();
        assertEquals(200, image.getResponseCode());
        assertTrue(image.getContentType().startsWith("image/"));
    }

    @Test
    public void publishRetriesAFailedUploadWithOnlyItsOwnImages() throws Exception {
        String t = tag();
        String token = newSignedInUser("重传" + t);
        // The form is filled by form(), and the set returned by publishAgainAfterAFailedUpload is
        // checked against the relations of this user's newest question.
        Set<String> earlier = publishAgainAfterAFailedUpload(form("重传问题" + t), R.id.btnRelease);
        assertNoneOf(earlier, api(token, "question/userquestionlist").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("question_relation"));
    }

    @Test
    public void publishChecksTheForm() {
        newSignedInUser("检查");
        ReleaseConsultActivity release = launch(ReleaseConsultActivity.class, null);
        String[] expected = {"请写下你要咨询的问题", "请选择你要咨询行业的种类", "请输入预付闪助金额", "请输入正确金额",
                "请阅读闪助金规则说明书", "请输入问题的描述"};
        // Each pass fills in one more field before pressing publish, so the toast names the first
        // field still missing. The expected messages follow the order in which the form checks its
        // fields.
        for (int i = 0; i < expected.length; i++) {
            if (i == 1) type(release, R.id.etTitle, "标题");
            if (i == 2) {
                chooseIndustry(release, 0, 0);
                // btnHelpToggle turns on the paid help. After that the price and the rules
                // checkbox are checked too.
                release.findViewById(R.id.btnHelpToggle).performClick();
            }
            // A price of 0 gets past the empty check but fails the amount check, while 200 passes
            // both.
            if (i == 3) type(release, R.id.etPrice, "0");
            if (i == 4) type(release, R.id.etPrice, "200");
            if (i == 5) ((CheckBox) release.findViewById(R.id.btnRead)).setChecked(true);
            click(release, R.id.btnRelease);
            assertEquals(expected[i], toast());
            // 2100 ms pass after each toast before the next press.
            advance(2100);
        }
        // With 200 entered, the help price label contains ¥ 2 .
        assertTrue(text(release, R.id.tvHelpPrice).contains("¥ 2 "));
    }

    @Test
    public void j33_recordPlayAndDeleteVoice() {
        newSignedInUser("录音");
        ReleaseConsultActivity release = launch(ReleaseConsultActivity.class, null);
        // The audio folder's files are listed before recording, so the new clip can be found as
        // the difference.
        List<File> before = List.of(new File(FileManagerUtils.getInstance().getAudioFolder()).listFiles());
        View record = release.findViewById(R.id.btnRecord);
        // A 3200 ms hold records a clip that shows as 3s, and the player view appears.
        hold(record, 3200);
        assertEquals(View.VISIBLE, release.findViewById(R.id.btnVoicePlayer).getVisibility());
        assertEquals("3s", text(release, R.id.tvDuration));
        List<File> clips = new ArrayList<>(List.of(new File(FileManagerUtils.getInstance().getAudioFolder()).listFiles()));
        clips.removeAll(before);
        assertEquals(1, clips.size());
        // The clip's file Uri is registered with ShadowMediaPlayer as lasting 3000 ms, so playback
        // can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(release, Uri.fromFile(clips.get(0))), new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(release, R.id.btnVoicePlayer);
        assertTrue(((AnimationDrawable) release.findViewById(R.id.ivPlay).getBackground()).isRunning());
        // Deleting removes the file and swaps the player view back for the record button.
        click(release, R.id.btnDeleteRecord);
        assertFalse(clips.get(0).exists());
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals(View.GONE, release.findViewById(R.id.btnVoicePlayer).getVisibility());
    }

    @Test
    public void recorderRefusesShortRecordingsAndPressesWithinASecond() {
        newSignedInUser("频繁");
        ReleaseConsultActivity release = launch(ReleaseConsultActivity.class, null);
        View record = release.findViewById(R.id.btnRecord);
        // A 300 ms hold is refused as too short.
        hold(record, 300);
        assertEquals("录音时间太短", toast());
        advance(2100);
        // The next press, made after the 2100 ms advance, is refused as too frequent and does not
        // start a recording.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("操作过于频繁", toast());
    }

    private void payDialog(ReleaseConsultActivity release, String price) {
        // Turns on the paid help, enters the price, ticks the rules box and presses publish. The
        // wait ends once the latest dialog is the pay type dialog.
        release.findViewById(R.id.btnHelpToggle).performClick();
        type(release, R.id.etPrice, price);
        ((CheckBox) release.findViewById(R.id.btnRead)).setChecked(true);
        click(release, R.id.btnRelease);
        waitUntil("pay dialog", () -> ShadowDialog.getLatestDialog() instanceof ShowPayTypeDialog);
    }

    @Test
    public void j34_payQuestionMarginByBalance() {
        String t = tag();
        String token = newSignedInUser("闪助" + t);
        // The test server tops the wallet up to 1005.
        server().topUp(PreferencesUtils.getStringValues(app, "user_id"), "1005");
        ReleaseConsultActivity release = form("悬赏问题" + t);
        // a device whose numbers use a decimal comma
        Locale locale = Locale.getDefault();
        // The German locale uses a decimal comma. The price is entered and the dialog is built
        // inside the try, and finally restores the old default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            payDialog(release, "100050");
        } finally {
            Locale.setDefault(locale);
        }
        Dialog pay = ShadowDialog.getLatestDialog();
        // The entered 100050 shows as ¥1000.50. After paying, 1005 minus 1000.50 leaves the 4.50
        // checked below.
        assertEquals("需支付：¥1000.50", ((TextView) pay.findViewById(R.id.tvPay)).getText().toString());
        ((RadioButton) pay.findViewById(R.id.rbBalance)).setChecked(true);
        pay.findViewById(R.id.btnRight).performClick();
        waitUntil("paid", () -> release.isFinishing());
        assertEquals("发布成功", toast());
        assertEquals("4.50", api(token, "user/getuserwallet").getAsString());
        JsonObject q = api(token, "question/userquestionlist").getAsJsonArray().get(0).getAsJsonObject();
        // margin_status 1 marks the margin as paid by balance.
        assertEquals("1", q.get("margin_status").getAsString());
    }

    @Test
    public void j34_payQuestionMarginAfterEditing() {
        String t = tag();
        String token = newSignedInUser("编辑" + t);
        // With 10 topped up, entering 250 leaves 7.50 in the wallet, so 2.50 is charged, the same
        // scale as 100050 to 1000.50.
        server().topUp(PreferencesUtils.getStringValues(app, "user_id"), "10");
        String id = ask(token, "编辑问题" + t);
        Bundle bundle = new Bundle();
        // The edit screen gets the question under question_detail, as a QuestionDetailEntity that
        // Gson parses from question/getquestion.
        bundle.putSerializable("question_detail", new Gson().fromJson(api(token, "question/getquestion", "question_id", id),
                QuestionDetailEntity.class));
        ModificationQuestionActivity edit = launch(ModificationQuestionActivity.class, bundle);
        edit.findViewById(R.id.btnHelpToggle).performClick();
        type(edit, R.id.etPrice, "250");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            click(edit, R.id.btnRelease);
            waitUntil("pay dialog", () -> ShadowDialog.getLatestDialog() instanceof ShowPayTypeDialog);
        } finally {
            Locale.setDefault(locale);
        }
        Dialog pay = ShadowDialog.getLatestDialog();
        ((RadioButton) pay.findViewById(R.id.rbBalance)).setChecked(true);
        pay.findViewById(R.id.btnRight).performClick();
        waitUntil("paid", () -> edit.isFinishing());
        assertEquals("编辑成功", toast());
        assertEquals("7.50", api(token, "user/getuserwallet").getAsString());
        assertEquals("1", api(token, "question/getquestion", "question_id", id).getAsJsonObject().get("margin_status").getAsString());
    }

    @Test
    public void marginByAlipayStaysUnpaidAndLowBalanceIsRefused() {
        String t = tag();
        String token = newSignedInUser("支付宝" + t);
        ReleaseConsultActivity release = form("支付宝问题" + t);
        // Nothing is topped up, so paying 300 by balance is refused with a toast and the dialog
        // stays open.
        payDialog(release, "300");
        Dialog pay = ShadowDialog.getLatestDialog();
        ((RadioButton) pay.findViewById(R.id.rbBalance)).setChecked(true);
        pay.findViewById(R.id.btnRight).performClick();
        assertEquals("余额不足，请选择支付宝支付", toast());
        advance(2100);
        ((RadioButton) pay.findViewById(R.id.rbCash)).setChecked(true);
        // With the other payment option chosen, the question is published but its margin_status
        // stays 0.
        pay.findViewById(R.id.btnRight).performClick();
        waitUntil("closed", () -> release.isFinishing());
        assertEquals("发布成功", toast());
        JsonObject q = api(token, "question/userquestionlist").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("0", q.get("margin_status").getAsString());
    }

    // ---- J37-J41 (expert lists) ----

    /** Opens an expert list from the hall's floating menu and searches for the keyword. */
    private Activity experts(int menuItem, Class<? extends Activity> screen, String keyword) {
        // The first page must load before the search, so the search starts after that load.
        assertTrue(hallTab().findViewById(menuItem).performClick());
        Activity list = openStarted(screen);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("first page", () -> rows.getAdapter().getItemCount() > 0);
        type(list, R.id.etSearch, keyword);
        click(list, R.id.btnSearch);
        return list;
    }

    /** The names the list shows, top to bottom. */
    private static List<String> names(Activity list) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list is laid out first, because only laid-out children are read. Each child's tvName
        // is read in order from top to bottom.
        layOut(rows);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    @Test
    public void j37_friendConsultExpertsSorted() {
        String t = tag();
        String busy = newSignedInUser("忙碌" + t);
        // The busy user gets industry 101, so it belongs in this expert list.
        api(busy, "user/modifyuserindustry", "industry_classify", "1", "user_industry", "101");
        String client = newSignedInUser("客户" + t);
        server().topUp(PreferencesUtils.getStringValues(app, "user_id"), "100");
        // The busy user makes a server order addressed to the client, and the client pays it from
        // the 100 topped up. The pay_type of this call is 2.
        String order = api(busy, "pay/makeserverorder", "to_user_id", PreferencesUtils.getStringValues(app, "user_id"),
                "order_subject", "咨询", "total_amount", "50", "order_cycle", "3", "pay_type", "1")
                .getAsJsonObject().get("order_no").getAsString();
        api(client, "pay/payorder", "order_no", order, "pay_type", "2");
        newSignedInUser("人气" + t);
        // The user_id preference now holds the id of 人气, so the busy user follows 人气, which gives
        // that user one follower.
        api(busy, "user/dofollow", "user_id", PreferencesUtils.getStringValues(app, "user_id"));
        newSignedInUser("访客" + t);
        Activity list = experts(R.id.menu_item_friend, FriendConsultActivity.class, t);
        assertEquals("朋友咨询", text(list, R.id.tvTitle));
        // row() waits until the search result shows the busy user before names() reads the order.
        row(list.findViewById(android.R.id.content), "忙碌" + t);
        // The first order is 人气, 忙碌, 客户. After option 2 of the sort pop-up, 咨询量降序, the busy user
        // comes first and 人气 comes last.
        assertEquals(List.of("人气" + t, "忙碌" + t, "客户" + t), names(list));
        pick(list.findViewById(android.R.id.content), R.id.btnSort, R.id.listView, 2);
        assertEquals("咨询量降序", text(list, R.id.tvSort));
        waitUntil("sorted", () -> names(list).equals(List.of("忙碌" + t, "客户" + t, "人气" + t)));
    }

    @Test
    public void j38_sunshineConsultListsAuthenticatedExperts() {
        String t = tag();
        String sure = newSignedInUser("实名" + t);
        // Only 实名 is certified, so 匿名 must be left out, and the identity badge shows on 实名's row.
        api(sure, "user/certification", "realName", "钱七", "cardNo", "110101199001011234");
        newSignedInUser("匿名" + t);
        newSignedInUser("访客" + t);
        Activity list = experts(R.id.menu_item_sunshine, SunshineConsultActivity.class, t);
        assertEquals("阳光咨询", text(list, R.id.tvTitle));
        View row = row(list.findViewById(android.R.id.content), "实名" + t);
        assertEquals(List.of("实名" + t), names(list));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivIdentity).getVisibility());
    }

    @Test
    public void j39_followAndUnfollow() {
        String t = tag();
        newSignedInUser("被关注" + t);
        String expertId = PreferencesUtils.getStringValues(app, "user_id");
        String token = newSignedInUser("粉丝" + t);
        Activity list = experts(R.id.menu_item_friend, FriendConsultActivity.class, t);
        View row = row(list.findViewById(android.R.id.content), "被关注" + t);
        tap(row, R.id.btnAttention);
        // The row is looked up again inside the wait, so the label is read from the view that is
        // bound now.
        waitUntil("followed", () -> "已关注".equals(((TextView) row(list.findViewById(android.R.id.content), "被关注" + t)
                .findViewById(R.id.btnAttention)).getText().toString()));
        // user/getfollower with the fan's token must name the expert's id after the follow, and be
        // empty after the unfollow.
        assertTrue(api(token, "user/getfollower").toString().contains("\"user_id\":\"" + expertId + "\""));
        tap(row(list.findViewById(android.R.id.content), "被关注" + t), R.id.btnAttention);
        waitUntil("unfollowed", () -> "关注".equals(((TextView) row(list.findViewById(android.R.id.content), "被关注" + t)
                .findViewById(R.id.btnAttention)).getText().toString()));
        assertEquals(0, api(token, "user/getfollower").getAsJsonArray().size());
    }

    @Test
    public void j40_privateChatWithExpert() {
        String t = tag();
        String expert = newSignedInUser("顾问" + t);
        String expertId = PreferencesUtils.getStringValues(app, "user_id");
        newSignedInUser("咨询者" + t);
        String meId = PreferencesUtils.getStringValues(app, "user_id");
        Activity list = experts(R.id.menu_item_friend, FriendConsultActivity.class, t);
        tap(row(list.findViewById(android.R.id.content), "顾问" + t), R.id.btnPrivateChat);
        waitUntil("notified", () -> "已通知对方，等待对方回应".equals(toast()));
        // the expert accepts the stranger request
        api(expert, "user/modifychatstatus", "to_user_id", meId);
        // After the acceptance the same button starts a chat whose targetId is the expert's id.
        tap(row(list.findViewById(android.R.id.content), "顾问" + t), R.id.btnPrivateChat);
        waitUntil("chat", () -> {
            Intent chat = started();
            return chat != null && chat.getData() != null && expertId.equals(chat.getData().getQueryParameter("targetId"));
        });
    }

    @Test
    public void j41_viewUserHomepage() {
        String t = tag();
        newSignedInUser("主页" + t);
        String userId = PreferencesUtils.getStringValues(app, "user_id");
        String token = newSignedInUser("访客" + t);
        Activity list = experts(R.id.menu_item_friend, FriendConsultActivity.class, t);
        // The row's avatar, ivHeader, opens the homepage with that user's id and the viewer's
        // token.
        tap(row(list.findViewById(android.R.id.content), "主页" + t), R.id.ivHeader);
        WebDetailActivity web = openStarted(WebDetailActivity.class);
        assertEquals("个人详情", text(web, R.id.tvTitle));
        assertEquals("https://m.app.example/homepage/" + userId + "/" + token, web.getIntent().getStringExtra("url"));
    }

    // ---- J32 / J35 / J36 ----

    @Test
    public void j32_chooseIndustryTwoLevel() {
        newSignedInUser("行业");
        ReleaseConsultActivity release = launch(ReleaseConsultActivity.class, null);
        // First-level position 2 and second-level position 1 show as 职业培训.
        chooseIndustry(release, 2, 1);
        assertEquals("职业培训", text(release, R.id.tvIndustry));
    }

    @Test
    public void j35_readMarginRules() {
        newSignedInUser("规则");
        ReleaseConsultActivity release = launch(ReleaseConsultActivity.class, null);
        click(release, R.id.btnAgreement);
        WebDetailActivity web = openStarted(WebDetailActivity.class);
        assertEquals("闪助金规则说明书", text(web, R.id.tvTitle));
        assertEquals("http://m.app.example/margin-terms", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void j36_searchHistoryAndWebSearch() {
        newSignedInUser("搜索");
        SearchActivity search = launch(SearchActivity.class, null);
        // Searching with empty text only shows a toast.
        click(search, R.id.btnSearch);
        assertEquals("请输入搜索内容", toast());
        type(search, R.id.etSearch, "税务筹划");
        click(search, R.id.btnSearch);
        // A search starts a web screen whose url ends with the term.
        Intent web = started();
        assertEquals("http://m.app.example/search/税务筹划", web.getStringExtra("url"));
        type(search, R.id.etSearch, "保险");
        click(search, R.id.btnSearch);
        // With 税务筹划 and 保险 saved, typing 税务 leaves one history row, the first term.
        type(search, R.id.etSearch, "税务");
        RecyclerView list = search.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping a history row puts its term back in the search field.
        assertTrue(row(search.findViewById(android.R.id.content), "税务筹划").performClick());
        assertEquals("税务筹划", text(search, R.id.etSearch));
        type(search, R.id.etSearch, "");
        // With the field empty, the history shows both saved terms again.
        assertEquals(2, list.getAdapter().getItemCount());
        click(search, R.id.btnClear);
        // The clear button asks for confirmation first. Confirming empties the list and hides
        // clear_container.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPromptRight).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.clear_container).getVisibility());
    }

    @Test
    public void privateChatAnswerAfterTheHallIsGoneIsDropped() {
        String t = tag();
        ask(newSignedInUser("晚到发布" + t), "晚到问题" + t);
        newSignedInUser("晚到专家" + t);
        View hall = hall();
        MainActivity main = (MainActivity) hall.getContext();
        assertTrue(row(hall, "晚到问题" + t).findViewById(R.id.btnPrivateChat).performClick());
        // The hall fragment is removed with commitNow right after the tap, before any answer to
        // the chat request is handled.
        main.getSupportFragmentManager().beginTransaction().remove(main.getSupportFragmentManager().findFragmentByTag("1")).commitNow();
        // One second of real time, not simulated time, is waited out, so an answer that arrives in
        // real time can come in.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("the late answer", () -> System.currentTimeMillis() > end);
        // No toast appears once the fragment is gone.
        assertNull(toast());
    }
}
