/*
 * Robolectric tests that drive the app from process start through splash routing, version checks,
 * APK download and install, the main shell, chat, push, the web page bridge, photo picking and
 * forced logout, each against the server reached through server() and api(). The tests observe the
 * app through Robolectric shadows: started-activity queues, the latest dialog, loaded WebView
 * URLs, notifications and logs. They wait for asynchronous results by polling while advance()
 * moves looper time. The field settings is shared state: openHelpPage sets it, and bridgePage and
 * j10 start pages from it, so those calls must come after openHelpPage within the same test. Tests
 * that change the server's version put it back to 4, 1 in a finally block, so a failure cannot
 * leave an update dialog for later tests.
 */
package com.selmedor.tyhz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caltania.library.base.BaseWebActivity;
import com.caltania.library.base.DownloadActivity;
import com.caltania.library.download.DownloadService;
import com.caltania.library.file.FileManagerUtils;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.app.JavascriptClass;
import com.selmedor.tyhz.app.TYHZApplication;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.CheckAtlasActivity;
import com.selmedor.tyhz.ui.activity.MainActivity;
import com.selmedor.tyhz.ui.activity.SelectImageActivity;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.WelcomeActivity;
import com.selmedor.tyhz.ui.activity.chat.custom.StrangerMessage;
import com.selmedor.tyhz.ui.activity.community.ArticleCommentActivity;
import com.selmedor.tyhz.ui.activity.community.ReleaseDynamicActivity;
import com.selmedor.tyhz.ui.activity.hall.QuestionExpertActivity;
import com.selmedor.tyhz.ui.activity.mine.MineSettingActivity;
import com.selmedor.tyhz.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.push.notification.PushMessageReceiver;

/** App start and shell jobs J01-J15. */
public class ShellJobsTest extends AppTestBase {

    /** Idles until the app starts an activity; returns its intent without taking it. */
    private Intent nextStarted() {
        // Each poll moves the clock on 100 ms, so delayed starts such as the splash's timed
        // routing come due while waiting.
        waitUntil("an activity start", () -> {
            advance(100);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // Peeking leaves the intent queued, so later peeks return the same one until a test clears
        // or takes it; j02 clears the queue before building its second splash for this reason.
        return shadowOf(app).peekNextStartedActivity();
    }

    private static String nameOf(Intent intent) {
        // Only explicit intents have a component; an implicit one such as a settings action gives
        // a null component here, so this is used only on starts that name a class.
        return intent.getComponent().getClassName();
    }

    /** Whether a shown view under root has exactly this text. */
    private static boolean shows(View root, String text) {
        // The match is on the whole text, and isShown also needs every ancestor visible, so a
        // label hidden inside a gone container does not count.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * This returns the most recently created dialog; an older dialog that is still showing
     * satisfies the wait when no newer one exists, which is why j03 waits for a dialog other than
     * its first.
     */
    private static Dialog shownDialog() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void j01_appProcessStart() {
        // Application-level setup (static context, DAO session, the StrangerMessage template) must
        // already exist before any activity runs.
        assertTrue(app instanceof TYHZApplication);
        assertEquals(app, TYHZApplication.getContext());
        assertNotNull(TYHZApplication.getDaoSession());
        assertNotNull(RongIM.getMessageTemplate(StrangerMessage.class));
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertFalse(w.isFinishing());
    }

    @Test
    public void j02_splashRoutesByToken() {
        // With no signed-in user, the splash routes to login.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nameOf(nextStarted()));
        shadowOf(app).clearNextStartedActivities();
        // Once a user is signed in, a fresh splash routes to the main shell and finishes itself.
        newSignedInUser("路由");
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nameOf(nextStarted()));
        assertTrue(w.isFinishing());
    }

    @Test
    public void splashWithDeniedPermissionOffersSettingsOrCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String[] asked = shadowOf(w).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which is PERMISSION_GRANTED, so only the last requested
        // permission reads as denied; for three asked permissions the results are {0, 0, -1}.
        int[] results = new int[asked.length];
        results[asked.length - 1] = PackageManager.PERMISSION_DENIED;
        w.onRequestPermissionsResult(shadowOf(w).getLastRequestedPermission().requestCode, asked, results);
        AlertDialog d = (AlertDialog) shownDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(1);
        // the settings screen opens once, for a result
        int settings = 0;
        // getNextStartedActivity removes each intent it returns, so this loop drains the whole
        // queue and would count a second settings start.
        for (Intent next; (next = shadowOf(w).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())) settings++;
        }
        assertEquals(1, settings);
        // The second splash reuses asked and results from the first, which holds only while the
        // splash requests the same permissions in the same order.
        w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        w.onRequestPermissionsResult(shadowOf(w).getLastRequestedPermission().requestCode, asked, results);
        ((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button closes the splash instead of opening settings.
        advance(1);
        assertTrue(w.isFinishing());
    }

    @Test
    public void j03_checkVersionAndOfferUpdate() {
        // A newer version whose minimum the app already meets gives an optional dialog that shows
        // the notes and offers a leave button.
        server().setVersion(5, 1, "修复了若干问题");
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            Dialog d = shownDialog();
            assertEquals("修复了若干问题", text(d, R.id.tvPromptContent));
            assertEquals(app.getString(R.string.tearful_leave), text(d, R.id.btnPromptLeft));
            d.findViewById(R.id.btnPromptLeft).performClick();
            // Leaving the dialog lets normal routing continue to login.
            assertEquals(LoginActivity.class.getName(), nameOf(nextStarted()));
            // below the minimum version there is no way on
            server().setVersion(6, 5, "");
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            // The first dialog may still count as the latest, so this waits for a different,
            // showing dialog.
            waitUntil("forced dialog", () -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing());
            Dialog forced = ShadowDialog.getLatestDialog();
            assertEquals("升级", text(forced, R.id.tvPromptContent));
            // The forced dialog hides the leave button entirely.
            assertEquals(View.GONE, forced.findViewById(R.id.btnPromptLeft).getVisibility());
            // The first 3 s lets any already pending start run so it can be cleared; the next 3 s
            // must start nothing, showing the forced dialog blocks routing rather than delaying
            // it.
            advance(3000);
            shadowOf(app).clearNextStartedActivities();
            advance(3000);
            assertEquals(null, shadowOf(app).peekNextStartedActivity());
        } finally {
            server().setVersion(4, 1, "");
        }
    }

    private static String text(Dialog d, int id) {
        // This throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void j04_downloadAndInstallApkUpdate() throws Exception {
        server().setVersion(5, 1, "");
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            // The right button accepts the update and opens DownloadActivity.
            shownDialog().findViewById(R.id.btnPromptRight).performClick();
            DownloadActivity d = openStarted(DownloadActivity.class);
            // The service intent is only recorded, not run, so runDownload executes it by hand.
            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(DownloadService.class.getName(), nameOf(download));
            runDownload(download);
            waitUntil("download done", () -> app.getString(R.string.download_success).equals(text(d, R.id.tvTitle)));
            assertEquals("100%", text(d, R.id.tvProgress));
            // the download's state stays inside the app: no broadcast that other apps could see
            assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "broad_cast_action".equals(i.getAction())));
            // The saved name follows tyhz-<version>.apk, here version 5 from setVersion above.
            File apk = new File(FileManagerUtils.getInstance().getApkFolder(), "tyhz-5.apk");
            // baseUrl ends in api/v1/, and replacing that gives the server's download path; the
            // saved file must match those bytes exactly.
            try (InputStream in = new URL(server().baseUrl().replace("api/v1/", "download/tyhz-5.apk")).openStream()) {
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
            }
            // installing unknown apps is off: the settings screen first, the installer on return
            Intent settings = shadowOf(d).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
            // Allowing installs and then delivering the settings result makes the activity go on
            // to start the package installer.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(d).receiveResult(settings, Activity.RESULT_OK, null);
            Intent installer = shadowOf(d).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertTrue(installer.getData().toString().endsWith("tyhz-5.apk"));
            // The activity finishes within 1 s of starting the installer.
            advance(1000);
            assertTrue(d.isFinishing());
        } finally {
            server().setVersion(4, 1, "");
        }
    }

    /** Runs DownloadService's work. */
    private void runDownload(Intent intent) throws Exception {
        // A service built with new has no base context, so attachBaseContext is called by
        // reflection to give it the app. Calling the protected onHandleIntent directly then runs
        // the whole download on the test thread.
        DownloadService service = new DownloadService();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(service, app);
        Method work = DownloadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        work.invoke(service, intent);
    }

    @Test
    public void apkDownloadFailureShowsFailed() throws Exception {
        // The activity is opened first so it is already on screen when the failure is reported.
        DownloadActivity d = launch(DownloadActivity.class, null);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The action "apk" and the url_path extra match the update download; none.txt is a path
        // this test expects the download to fail on.
        Intent download = new Intent(app, DownloadService.class).setAction("apk")
                .putExtra("url_path", server().baseUrl().replace("api/v1/", "download/none.txt"));
        runDownload(download);
        waitUntil("failure", () -> app.getString(R.string.download_failed).equals(text(d, R.id.tvTitle)));
        advance(1000);
        assertTrue(d.isFinishing());
    }

    @Test
    public void j05_j06_mainShellStartUp() {
        String token = newSignedInUser("主页");
        String me = PreferencesUtils.getStringValues(app, "user_id");
        // The group and the new nickname are created on the server before launch, so they can only
        // reach the app through MainActivity's start-up calls.
        String group = api(token, "group/creategroup", "group_name", "同行群").getAsJsonObject().get("group_id").getAsString();
        api(token, "user/modifyusernick", "user_nick", "新名字");
        // Clearing the cached industry list makes the wait below pass only after the shell has
        // fetched it again.
        TYHZApplication.setIndustrys(null);
        launch(MainActivity.class, null);
        waitUntil("start-up calls", () -> RongIM.getInstance().getGroupInfo(group) != null
                && "新名字".equals(PreferencesUtils.getStringValues(app, "username")) && TYHZApplication.getIndustrys() != null);
        assertEquals(me, RongIMClient.getInstance().getCurrentUserId());
        assertEquals("同行群", RongIM.getInstance().getGroupInfo(group).getName());
        assertTrue(TYHZApplication.getIndustrys().contains("<Classify"));
    }

    @Test
    public void mainShellRecreatedHoldsOneFragmentPerTab() {
        newSignedInUser("重建");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Switching tabs before recreate means the fragment manager holds more than the first tab
        // when it is restored.
        main.get().switchFragment(1);
        advance(1);
        main.recreate();
        advance(1);
        int first = 0;
        // After recreate, exactly one fragment tagged "0" must exist: a restored fragment and a
        // newly added one would make this count 2.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if ("0".equals(f.getTag())) first++;
        assertEquals(1, first);
    }

    @Test
    public void j07_j08_chatPartnerNameAndUnreadBadge() {
        String other = newSignedInUser("来访者");
        // The user signed in last is the current one, so the user_id read below belongs to 被访者 and
        // 来访者 opens the chat with them.
        newSignedInUser("被访者");
        api(other, "proficient/privatechat", "user_id", PreferencesUtils.getStringValues(app, "user_id"));
        MainActivity a = launch(MainActivity.class, null);
        View root = a.findViewById(R.id.fl_container);
        waitUntil("partner name", () -> shows(root, "来访者"));
        // The first grid cell is the tab whose tvMessageNum badge should show the single unread
        // chat.
        View tab0 = ((AdapterView<?>) a.findViewById(R.id.gridView)).getChildAt(0);
        waitUntil("badge", () -> "1".equals(((TextView) tab0.findViewById(R.id.tvMessageNum)).getText().toString())
                && tab0.findViewById(R.id.tvMessageNum).isShown());
    }

    @Test
    public void j09_pushNotification() {
        // Limiting the broadcast to the app's package delivers it to the app's own push receiver.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_PUSH_CONTENT, "你有一条新消息"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("你有一条新消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("push", n.getChannelId());
        assertEquals(MainActivity.class.getName(), nameOf(shadowOf(n.contentIntent).getSavedIntent()));
    }

    /**
     * The field is set by openHelpPage and used by j10 and bridgePage as the context for starting
     * pages; JUnit builds a new instance for each test, so it never carries over between tests.
     */
    private MineSettingActivity settings;

    private WebDetailActivity openHelpPage(String token) {
        settings = launch(MineSettingActivity.class, null);
        click(settings, R.id.btnAbout);
        WebDetailActivity web = openStarted(WebDetailActivity.class);
        // The help page's URL carries the user's token, so the expected URL is built from the same
        // token.
        assertEquals(WebUrl.getHelp(token), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        return web;
    }

    private JavascriptClass bridge(WebDetailActivity web) {
        // This is the object the page registered under BaseWebActivity.JAVASCRIPT_NAME; the cast
        // fails if some other type was registered.
        return (JavascriptClass) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface(BaseWebActivity.JAVASCRIPT_NAME);
    }

    @Test
    public void j10_showWebContentPages() {
        String token = newSignedInUser("读者");
        WebDetailActivity web = openHelpPage(token);
        assertEquals("关注与帮助", text(web, R.id.tvTitle));
        assertTrue(web.findViewById(R.id.title_bar_container).isShown());
        click(web, R.id.ivBack);
        assertTrue(web.isFinishing());
        // Started with only a URL and no title, the page hides its title bar.
        WebDetailActivity.startActivity(settings, WebUrl.getLive());
        WebDetailActivity bare = openStarted(WebDetailActivity.class);
        assertEquals(View.GONE, bare.findViewById(R.id.title_bar_container).getVisibility());
    }

    @Test
    public void j11_j13_webBridgeAndFullScreenImages() {
        String token = newSignedInUser("桥");
        JavascriptClass js = bridge(openHelpPage(token));
        // In this test, type 2 with id "9" must open the article detail page with its URL and
        // title passed as extras.
        js.clickSearch(2, "9");
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(WebUrl.getArticleDetail("9", token), article.getStringExtra("url"));
        assertEquals("文章详情", article.getStringExtra("title"));
        js.moreComment("article", "7");
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), nameOf(comments));
        assertEquals("7", comments.getBundleExtra("bundle").getString("article_id"));
        js.moreExpert("3");
        Intent experts = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionExpertActivity.class.getName(), nameOf(experts));
        assertEquals("3", experts.getBundleExtra("bundle").getString("question_id"));
        // Asking to talk to a newly registered expert only shows a toast confirming the request
        // was sent.
        js.communication(server().userId(registerUser("专家", "pw")), "专家");
        waitToast("已通知对方，等待对方回应");
        // The index is zero-based and the counter one-based: index 1 of three URLs shows "2/3".
        js.clickImages("http://127.0.0.1:1/a.png,http://127.0.0.1:1/b.png,http://127.0.0.1:1/c.png", 1);
        CheckAtlasActivity atlas = openStarted(CheckAtlasActivity.class);
        assertEquals("2/3", text(atlas, R.id.tvNumber));
        ((ViewPager) atlas.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", text(atlas, R.id.tvNumber));
        // editorHomepage and closeBillPage each finish their page, so each call gets a freshly
        // started page.
        WebDetailActivity web = bridgePage(token);
        bridge(web).editorHomepage("1", "x");
        assertEquals(MineSettingActivity.class.getName(), nameOf(shadowOf(app).getNextStartedActivity()));
        assertTrue(web.isFinishing());
        web = bridgePage(token);
        bridge(web).closeBillPage();
        assertTrue(web.isFinishing());
    }

    private WebDetailActivity bridgePage(String token) {
        WebDetailActivity.startActivity(settings, WebUrl.getHelp(token));
        return openStarted(WebDetailActivity.class);
    }

    @Test
    public void j12_shareFromWebPage() {
        String token = newSignedInUser("分享");
        WebDetailActivity.startActivity(launch(MineSettingActivity.class, null), WebUrl.getArticleDetail("5", token), "文章详情", "好文");
        WebDetailActivity web = openStarted(WebDetailActivity.class);
        // Clearing the log first makes get(0) the log line of this share and not of an earlier
        // one.
        ShadowLog.clear();
        bridge(web).share("pyq");
        waitToast("分享成功");
        // The shared link is the article URL cut before its last '/', so a URL ending in /5/abc is
        // expected as ending in /5.
        String shared = WebUrl.getArticleDetail("5", token).substring(0, WebUrl.getArticleDetail("5", token).lastIndexOf('/'));
        assertTrue(ShadowLog.getLogsForTag("UMShare").get(0).msg.startsWith("share to WEIXIN_CIRCLE: UMWeb{url=" + shared + ","));
        advance(2100);
        bridge(web).share("diy");
        android.widget.PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        android.support.v7.widget.RecyclerView list = pop.getContentView().findViewById(R.id.recyclerView);
        // The popup's list is not laid out on its own under Robolectric; measuring and laying it
        // out creates the item views, so that getChildAt(2) exists.
        list.measure(0, 0);
        list.layout(0, 0, 720, 200);
        list.getChildAt(2).performClick();
        waitToast("分享成功");
        assertFalse(pop.isShowing());
    }

    /** A device photo library of two images, as MediaStore answers. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The rows supply four values, so the caller's projection must name four columns;
            // MatrixCursor.addRow throws IllegalArgumentException on any other count.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"/sdcard/DCIM/b.jpg", "b.jpg", 200L, 2L});
            c.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "a.jpg", 100L, 1L});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void j14_pickPhotosOrTakePicture() throws Exception {
        newSignedInUser("摄影");
        // Registering under MediaStore.AUTHORITY makes the picker's media queries reach Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        ReleaseDynamicActivity a = launch(ReleaseDynamicActivity.class, null);
        AdapterView<?> grid = a.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        shownDialog().findViewById(R.id.btnPhotoLocalAlbum).performClick();
        SelectImageActivity pick = openStarted(SelectImageActivity.class);
        AdapterView<?> photos = pick.findViewById(R.id.selectImg);
        // Both rows of Photos are selected before confirming with tvRight.
        shadowOf(photos).performItemClick(0);
        shadowOf(photos).performItemClick(1);
        click(pick, R.id.tvRight);
        assertTrue(pick.isFinishing());
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 is the cell after the two chosen photos, which opens the photo dialog again.
        grid.getAdapter().getView(2, null, grid).performClick();
        shownDialog().findViewById(R.id.btnPhotoTakingPictures).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent must name an output Uri; the result comes back with null data, so the
        // app has to use the file it named.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void j15_forcedLogoutOnExpiredSession() {
        String token = newSignedInUser("过期");
        // Changing the password on the server ends the session of this token, so the shell's first
        // authenticated call finds it expired.
        api(token, "user/changepassword", "old_pwd", "pass1234", "new_pwd", "pass5678");
        MainActivity a = launch(MainActivity.class, null);
        waitUntil("back to login", a::isFinishing);
        assertEquals("登录已失效，请重新登录", toast());
        // Other starts may be queued ahead of login, so the queue is read until the LoginActivity
        // start comes up.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (!LoginActivity.class.getName().equals(nameOf(next))) next = shadowOf(app).getNextStartedActivity();
        // Signing out leaves both stored tokens as empty strings.
        assertEquals("", PreferencesUtils.getStringValues(app, "token"));
        assertEquals("", PreferencesUtils.getStringValues(app, "im_token"));
    }
}
