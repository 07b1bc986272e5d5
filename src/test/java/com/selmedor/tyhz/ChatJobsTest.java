/*
 * Robolectric tests that drive the app's chat screens end to end, from conversation lists and
 * group management to custom message cards and QR code follow. Each test first builds its data
 * through server API calls with user(), group() and order(), then signs one user in on the device
 * with as() before opening screens. Because as() replaces the shared sign-in, a test that switches
 * users must call it again before acting as the other user. Screens are found and driven by their
 * visible text through find(), tap() and waitShown(), and the main looper is idled after each
 * action so that posted work runs.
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
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltania.library.utils.PreferencesUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selmedor.tyhz.entity.OrderEntity;
import com.selmedor.tyhz.ui.activity.MainActivity;
import com.selmedor.tyhz.ui.activity.QRCodeActivity;
import com.selmedor.tyhz.ui.activity.ScanDataActivity;
import com.selmedor.tyhz.ui.activity.chat.CreateGroupChatActivity;
import com.selmedor.tyhz.ui.activity.chat.GroupChatSettingActivity;
import com.selmedor.tyhz.ui.activity.chat.GroupListActivity;
import com.selmedor.tyhz.ui.activity.chat.SelectGroupMemberActivity;
import com.selmedor.tyhz.ui.activity.chat.SubConversationListActivity;
import com.selmedor.tyhz.ui.activity.chat.custom.BusinessCardMessage;
import com.selmedor.tyhz.ui.activity.order.CashDepositDetailActivity;
import com.selmedor.tyhz.ui.activity.order.OrderDetailActivity;
import com.selmedor.tyhz.utils.ChatUtils;
import com.selmedor.tyhz.utils.QRCodeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

/** Chat jobs J54-J73: conversations, groups and their members, custom messages, QR code and scan. */
public class ChatJobsTest extends AppTestBase {

    /** A registered user logged in through the API. */
    private static final class U {
        /**
         * phone and id come from the server at registration; token is the API login token until
         * as() replaces it with the device sign-in token.
         */
        String nick, phone, id, token;
    }

    /**
     * Registers the user with a fixed password, reads the numeric id back from the server and logs
     * in over the API only, so the device session is left unchanged.
     */
    private static U user(String nick) {
        U u = new U();
        u.nick = nick;
        u.phone = registerUser(nick, "pass1234");
        u.id = server().userId(u.phone);
        // The token from the login reply lets api() act as this user while someone else is signed
        // in on the device.
        u.token = api(null, "user/login", "login_type", "1", "user_phone", u.phone, "user_password", "pass1234")
                .getAsJsonObject().get("token").getAsString();
        return u;
    }

    /** Signs u in on this device and connects the IM stand-in, as MainActivity does. */
    private U as(U u) {
        // Overwriting token keeps later api() calls on the same session the device uses; j66
        // relies on this token appearing in the card URL.
        u.token = signIn(u.phone, "pass1234");
        // im_token is read from preferences that signIn has just written, so this line must come
        // after it.
        RongIM.connect(PreferencesUtils.getStringValues(app, "im_token"), null);
        // Runs the work the connect call posted before the test goes on.
        idle();
        return u;
    }

    /**
     * Builds a comma-separated id list; for members whose ids are 7 and 9 it sends "7,9". The
     * owner is not in the list and takes part only through the token that makes the request.
     */
    private static String group(U owner, String name, U... members) {
        StringBuilder ids = new StringBuilder();
        // The comma is added only once the builder already holds an id, so the first id has no
        // leading comma.
        for (U m : members) ids.append(ids.length() == 0 ? "" : ",").append(m.id);
        return api(owner.token, "group/creategroup", "user_id", ids.toString(), "group_name", name)
                .getAsJsonObject().get("group_id").getAsString();
    }

    /**
     * Runs every task already queued on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity the app started last; implicit rong:// intents resolve through the manifest. */
    private Activity next() throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity, and a missing one fails the assert.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // resolveActivity matches implicit intents against the manifest, which gives the class to
        // build; setup() takes it through create, start and resume with the same intent.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Starts a group or private conversation through ChatUtils, as the app does, and then opens
     * whatever activity that call started.
     */
    private Activity chat(boolean group, String targetId, String title) throws Exception {
        if (group) ChatUtils.getInstance().startGroupChat(app, targetId, title);
        else ChatUtils.getInstance().startPrivateChat(app, targetId, title);
        return next();
    }

    private Activity settings(String groupId) {
        // The settings screen reads the group id under the key group_id.
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        return launch(GroupChatSettingActivity.class, bundle);
    }

    /** Lays the screen out (lists make their rows) and returns the shown view whose text holds text, or null. */
    private static View find(Activity a, String text) {
        // Measuring exactly 720x1280 and laying out forces lists to create their rows; without
        // this pass, rows would not exist to be searched.
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return find(decor, text);
    }

    /**
     * Depth-first search that returns the first match in child order. contains() allows partial
     * matches, so "Oda" would also match "Oda (已在群内)". isShown() demands that the view and all its
     * ancestors are visible.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitShown(Activity a, String text) {
        // Polls find() through waitUntil until the text appears, which covers rows filled by
        // asynchronous loads.
        waitUntil(text, () -> find(a, text) != null);
    }

    /** Taps what shows text: the nearest clickable view or list row holding it. */
    private static void tap(Activity a, String text) {
        View v = find(a, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        // A clickable ancestor takes precedence. Otherwise v is a row, and performItemClick passes
        // its position and id to the list's item listener.
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        // Lets the handlers that the click posted run before the caller asserts.
        idle();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so the method returns null both when no
        // prompt was opened and when the last one was closed.
        TextView content = d != null && d.isShowing() ? d.findViewById(R.id.tvPromptContent) : null;
        return content == null ? null : content.getText().toString();
    }

    private static void confirm() {
        // Presses the right-hand button of the most recent dialog; the caller must have opened
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPromptRight).performClick();
        idle();
    }

    /** Types into the name dialog (ShowInputDialog) and confirms. */
    private static void enterName(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.etText)).setText(name);
        d.findViewById(R.id.btnRight).performClick();
        idle();
    }

    private static boolean listed(String groupId) {
        // Checks the local conversation list on the device for an entry whose target is this group
        // id; the conversation type is not checked.
        return RongIMClient.getInstance().getConversationList().stream().anyMatch(c -> groupId.equals(c.getTargetId()));
    }

    private static boolean inGroups(U u, String name) {
        // Matches the quoted name in the JSON reply, so "Eta" does not match inside "Theta".
        return api(u.token, "group/getjoingroup").toString().contains("\"" + name + "\"");
    }

    @Test
    public void j54_conversationList() throws Exception {
        U a = user("Ann"), b = user("Bob");
        // Bob contacts Ann before she signs in, so her list later shows Bob's row and the
        // stranger-message line.
        api(b.token, "proficient/privatechat", "user_id", a.id);
        as(a);
        String g = group(a, "Team", b);
        // Gives the group a message so that it has a conversation entry to show under the group
        // item.
        ChatUtils.getInstance().sendMessage(g, Conversation.ConversationType.GROUP, new BusinessCardMessage("{}"), "card");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitShown(main, "Bob");
        assertNotNull(find(main, "收到一条陌生人消息"));
        // The group entry opens SubConversationListActivity, and each group row inside it opens
        // that group's chat.
        tap(main, "群组");
        Activity groups = next();
        assertTrue(groups instanceof SubConversationListActivity);
        assertEquals("我的群组", text(groups, R.id.tvTitle));
        waitShown(groups, "Team");
        tap(groups, "Team");
        assertEquals("Team", text(next(), R.id.tvTitle));
    }

    @Test
    public void j55_openPrivateConversation() throws Exception {
        // Only Cid is signed in; Dee is registered so that the chat has a real target.
        U a = as(user("Cid")), b = user("Dee");
        Activity chat = chat(false, b.id, "Dee");
        assertEquals("Dee", text(chat, R.id.tvTitle));
        // The right-hand title button is hidden in private chats, while j56 shows it opening
        // settings in a group chat.
        assertFalse(chat.findViewById(R.id.tvRight).isShown());
        for (String plugin : new String[]{"图片", "文件", "名片", "发起订单"}) assertNotNull(plugin, find(chat, plugin));
        // system accounts (ids below 5) get no input bar
        Activity notices = chat(false, "1", "订单通知");
        assertNull(find(notices, "名片"));
    }

    @Test
    public void j56_openGroupConversation() throws Exception {
        // Fay signs in first so that the card sent below is from her; the test then switches to
        // Eve.
        U a = user("Eve"), b = as(user("Fay"));
        String g = group(a, "Delta", b);
        tap(chat(true, g, "Delta"), "名片");
        as(a);
        // The title is left empty, so the "Delta" awaited below must come from group info that the
        // chat loads.
        Activity chat = chat(true, g, "");
        waitUntil("group name", () -> "Delta".equals(text(chat, R.id.tvTitle)));
        waitShown(chat, "Fay");
        assertEquals("Delta", RongIM.getInstance().getGroupInfo(g).getName());
        assertNotNull(find(chat, "名片"));
        // The order plugin is offered only in private chats; it is absent in group chats.
        assertNull(find(chat, "发起订单"));
        click(chat, R.id.tvRight);
        // The intent is checked but not launched; the group id arrives nested in the "bundle"
        // extra.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupChatSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(g, settings.getBundleExtra("bundle").getString("group_id"));
    }

    @Test
    public void j57_createGroupChat() throws Exception {
        U a = user("Gus"), b = user("Hal"), c = user("Ira");
        // Gus follows Hal and Ira before the screen opens, because the create screen lists
        // followed users.
        api(a.token, "user/dofollow", "user_id", b.id);
        api(a.token, "user/dofollow", "user_id", c.id);
        as(a);
        Activity s = launch(CreateGroupChatActivity.class, null);
        waitShown(s, "Ira");
        // Pressing done with nobody picked gives the empty-members toast.
        click(s, R.id.tvRight);
        assertEquals("群聊成员不能为空", toast());
        // The search for "Ha" filters out Ira and leaves Hal.
        type(s, R.id.etSearch, "Ha");
        click(s, R.id.btnSearch);
        assertNull(find(s, "Ira"));
        tap(s, "Hal");
        // The done label counts the picks, so one pick reads "完成(1)".
        assertEquals("完成(1)", text(s, R.id.tvRight));
        click(s, R.id.tvRight);
        // Moves the clock 2100 ms on after the toast, as the other tests do before a later step.
        advance(2100);
        enterName("");
        assertEquals("群名称不能为空", toast());
        // After an empty name is rejected, done must be pressed again to get the name dialog back.
        click(s, R.id.tvRight);
        enterName("Crew");
        // The create screen finishes once the group exists, and the next started activity is the
        // new chat.
        waitUntil("group chat opened", s::isFinishing);
        assertEquals("Crew", text(next(), R.id.tvTitle));
        // The server shows membership only for the picked user.
        assertTrue(inGroups(b, "Crew"));
        assertFalse(inGroups(c, "Crew"));
    }

    @Test
    public void j58_listMyGroups() throws Exception {
        U a = user("Jon"), b = user("Kat");
        // Jon owns Alpha and was added to Beta, so the list must hold groups he owns as well as
        // groups he joined.
        group(a, "Alpha", b);
        group(b, "Beta", a);
        as(a);
        Activity list = launch(GroupListActivity.class, null);
        waitShown(list, "Beta");
        assertNotNull(find(list, "Alpha"));
        tap(list, "Beta");
        assertEquals("Beta", text(next(), R.id.tvTitle));
    }

    @Test
    public void j59_groupSettingsShowMembers() throws Exception {
        U a = user("Lou"), b = user("Mo");
        String g = group(a, "Gamma", b);
        as(a);
        // The owner's view lists the owner too, plus an add entry and the disband label.
        Activity owner = settings(g);
        waitShown(owner, "Mo");
        assertNotNull(find(owner, "Lou"));
        assertNotNull(find(owner, "添加"));
        assertEquals("Gamma", text(owner, R.id.tvGroupName));
        assertEquals("解散该群", text(owner, R.id.btnLogOut));
        as(b);
        Activity member = settings(g);
        // The button label depends on loaded group details, so the test waits for the member form
        // of it.
        waitUntil("member view", () -> "退出并删除".equals(text(member, R.id.btnLogOut)));
        waitShown(member, "Lou");
        // only the owner may remove members or rename
        tap(member, "Lou");
        // When the owner taps a member, a kick prompt appears (see j61); a member tapping the
        // owner gets no prompt.
        assertNull(dialogText());
        click(member, R.id.btnChangeGroupName);
        assertEquals("你不是群主无法修改群名称", toast());
    }

    @Test
    public void j60_inviteMembers() throws Exception {
        U a = user("Ned"), b = user("Oda"), c = user("Pip");
        // Both are followed so that the picker lists them; Oda is already a member and is shown
        // with a suffix.
        api(a.token, "user/dofollow", "user_id", b.id);
        api(a.token, "user/dofollow", "user_id", c.id);
        String g = group(a, "Eps", b);
        as(a);
        Activity s = settings(g);
        waitShown(s, "Oda");
        tap(s, "添加");
        Activity pick = next();
        assertTrue(pick instanceof SelectGroupMemberActivity);
        waitShown(pick, "Oda (已在群内)");
        // Pressing done with no new pick gives a toast and does not close the picker.
        click(pick, R.id.tvRight);
        assertEquals("请选择人员", toast());
        advance(2100);
        tap(pick, "Pip");
        click(pick, R.id.tvRight);
        waitToast("添加成功");
        assertTrue(pick.isFinishing());
        // The settings screen still open underneath must show the added member without being
        // relaunched.
        waitShown(s, "Pip");
    }

    @Test
    public void j61_removeMember() throws Exception {
        U a = user("Quy"), b = user("Roy");
        String g = group(a, "Zeta", b);
        as(a);
        Activity s = settings(g);
        waitShown(s, "Roy");
        tap(s, "Roy");
        // The prompt carries the member's nickname.
        assertEquals("确定把Roy踢出该群吗?", dialogText());
        confirm();
        waitToast("删除成功");
        waitUntil("member gone", () -> find(s, "Roy") == null);
        assertFalse(inGroups(b, "Zeta"));
    }

    @Test
    public void j62_renameGroup() throws Exception {
        U a = user("Sal"), b = user("Tam");
        String g = group(a, "Eta", b);
        as(a);
        // The chat is opened before the rename, so the new name must also reach the title of a
        // chat that is already open.
        Activity chat = chat(true, g, "Eta");
        Activity s = settings(g);
        waitUntil("details", () -> "Eta".equals(text(s, R.id.tvGroupName)));
        click(s, R.id.btnChangeGroupName);
        enterName("");
        assertEquals("群名称不能为空", toast());
        advance(2100);
        click(s, R.id.btnChangeGroupName);
        enterName("Theta");
        waitToast("群名称修改成功");
        assertEquals("Theta", text(s, R.id.tvGroupName));
        // The rename is checked in settings, in the open chat and on the server from the other
        // member's side.
        assertEquals("Theta", text(chat, R.id.tvTitle));
        assertTrue(inGroups(b, "Theta"));
    }

    @Test
    public void j63_quitGroup() throws Exception {
        U a = user("Uli"), b = user("Val");
        String g = group(a, "Iota", b);
        as(b);
        // Val sends a card so that the group has a local conversation for listed() to check after
        // quitting.
        Activity chat = chat(true, g, "Iota");
        tap(chat, "名片");
        waitShown(chat, "Val");
        Activity s = settings(g);
        waitUntil("member view", () -> "退出并删除".equals(text(s, R.id.btnLogOut)));
        click(s, R.id.btnLogOut);
        assertEquals("确定退出该群吗?", dialogText());
        confirm();
        waitToast("您已退出该群");
        assertTrue(s.isFinishing());
        // Quitting closes both the settings screen and the open chat and removes the local
        // conversation; the owner stays in the group.
        assertTrue(chat.isFinishing());
        assertFalse(listed(g));
        assertFalse(inGroups(b, "Iota"));
        assertTrue(inGroups(a, "Iota"));
    }

    @Test
    public void j64_disbandGroup() throws Exception {
        U a = user("Wyn"), b = user("Xan");
        String g = group(a, "Kappa", b);
        as(a);
        Activity chat = chat(true, g, "Kappa");
        Activity s = settings(g);
        waitUntil("owner view", () -> "解散该群".equals(text(s, R.id.btnLogOut)));
        click(s, R.id.btnLogOut);
        assertEquals("确定解散该群吗?", dialogText());
        confirm();
        waitToast("该群已解散");
        assertTrue(s.isFinishing());
        // Disbanding closes both screens and removes the group for the member on the server.
        assertTrue(chat.isFinishing());
        assertFalse(inGroups(b, "Kappa"));
    }

    @Test
    public void quittingAfterBeingRemovedShowsTheRefusal() throws Exception {
        U a = user("Yan"), b = user("Zia");
        String g = group(a, "Lambda", b);
        as(b);
        Activity s = settings(g);
        waitUntil("member view", () -> "退出并删除".equals(text(s, R.id.btnLogOut)));
        // The owner removes Zia through the API while her settings screen still shows the member
        // view.
        api(a.token, "group/outgroup", "group_id", g, "uid", b.id);
        click(s, R.id.btnLogOut);
        confirm();
        waitToast("你不在该群中");
        // On the refusal the settings screen stays open.
        assertFalse(s.isFinishing());
    }

    @Test
    public void j65_clearGroupHistory() throws Exception {
        U a = user("Abe"), b = user("Bea");
        String g = group(a, "Mu", b);
        as(a);
        Activity chat = chat(true, g, "Mu");
        // The card puts a message showing Abe's name into the history, which the clear must later
        // remove.
        tap(chat, "名片");
        waitShown(chat, "Abe");
        Activity s = settings(g);
        waitUntil("details", () -> "Mu".equals(text(s, R.id.tvGroupName)));
        assertTrue("viewing the settings keeps the conversation", listed(g));
        click(s, R.id.btnClearMessage);
        assertEquals("确定清空聊天记录吗?", dialogText());
        confirm();
        // The clear must also empty the chat that is already open.
        waitUntil("history cleared", () -> find(chat, "Abe") == null);
    }

    @Test
    public void j66_sendAndOpenBusinessCard() throws Exception {
        U a = user("Cal"), b = user("Dot");
        as(a);
        // Cal sends his card to Dot; the empty title is filled in by the chat itself.
        tap(chat(false, b.id, ""), "名片");
        as(b);
        Activity chat = chat(false, a.id, "");
        waitShown(chat, "Cal");
        tap(chat, "Cal");
        Intent web = shadowOf(app).getNextStartedActivity();
        // The URL is built from the card owner's id and the viewer's device token, giving
        // "…/homepage/<Cal's id>/<Dot's token>".
        assertEquals("https://m.app.example/homepage/" + a.id + "/" + b.token, web.getStringExtra("url"));
    }

    @Test
    public void j67_sendImageAndFile() throws Exception {
        U a = user("Eli"), b = user("Flo");
        as(a);
        Activity chat = chat(false, b.id, "");
        // One temporary text file answers both pickers.
        File file = File.createTempFile("notes", ".txt");
        Files.write(file.toPath(), "hello".getBytes());
        for (String plugin : new String[]{"图片", "文件"}) {
            tap(chat, plugin);
            // Each plugin starts an ACTION_GET_CONTENT request for a result, and the test answers
            // it with the file's URI and RESULT_OK.
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            idle();
        }
        waitShown(chat, "[文件] " + file.getName());
        as(b);
        // Seen from Dot's side, the first message returned must be the image, carrying the file's
        // local URI.
        Object first = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, a.id).get(0).getContent();
        assertEquals(Uri.fromFile(file), ((ImageMessage) first).getLocalUri());
    }

    @Test
    public void j68_acceptStrangerRequest() throws Exception {
        U a = user("Gil"), b = user("Hep");
        // Status 0 is expected before Gil replies; after he taps the request row in the chat it
        // becomes 1.
        assertEquals(0, api(b.token, "proficient/privatechat", "user_id", a.id).getAsJsonObject().get("chat_status").getAsInt());
        as(a);
        Activity chat = chat(false, b.id, "");
        waitShown(chat, "Hep");
        tap(chat, "Hep");
        assertEquals("Hep", text(next(), R.id.tvTitle));
        waitUntil("chat established", () -> api(b.token, "proficient/privatechat", "user_id", a.id)
                .getAsJsonObject().get("chat_status").getAsInt() == 1);
    }

    /** b (industry set) makes an order for a; returns its order_no. */
    private static String order(U b, U a) {
        // Jo's industry is set before the order is made; order_no is what payment calls need
        // later.
        api(b.token, "user/modifyuserindustry", "industry_classify", "1", "user_industry", "101");
        return api(b.token, "pay/makeserverorder", "to_user_id", a.id, "order_subject", "Fix it", "order_body", "Tune the pump",
                "total_amount", "12.5", "order_cycle", "3").getAsJsonObject().get("order_no").getAsString();
    }

    private OrderEntity openedOrder() {
        // Takes the next started intent, requires OrderDetailActivity and returns the OrderEntity
        // sent under "order" in the "bundle" extra.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (OrderEntity) intent.getBundleExtra("bundle").getSerializable("order");
    }

    @Test
    public void j69_openOrderFromChatMessage() throws Exception {
        U a = user("Ike"), b = user("Jo");
        order(b, a);
        as(a);
        Activity chat = chat(false, b.id, "");
        waitShown(chat, "订单标题：Fix it");
        // The amount is shown with two decimals, so 12.5 becomes "¥12.50".
        assertNotNull(find(chat, "订单金额：¥12.50"));
        assertNotNull(find(chat, "自定义问题"));
        tap(chat, "订单标题：Fix it");
        OrderEntity order = openedOrder();
        assertEquals("Fix it", order.getOrder_subject());
        // Cancelling through the API makes the notice chat under id "1" show a closed card naming
        // Ike, and tapping that card opens the same order.
        api(a.token, "userorder/cancelorder", "order_id", order.getOrder_id());
        Activity notices = chat(false, "1", "");
        waitShown(notices, "已关闭");
        assertNotNull(find(notices, "Ike取消了订单"));
        tap(notices, "已关闭");
        assertEquals(order.getOrder_id(), openedOrder().getOrder_id());
    }

    @Test
    public void orderNoticeWithoutAnAmountShowsZero() throws Exception {
        U a = as(user("Oto"));
        // Pushes a raw order message from id "1" to Oto whose JSON has a status and title but no
        // amount field.
        RongIMClient.receiveFromServer(Conversation.ConversationType.PRIVATE, a.id, "1", "app:OrderTypeMsg",
                "{\"order_status\":\"1\",\"order_title\":\"No sum\"}".getBytes(StandardCharsets.UTF_8));
        Activity notices = chat(false, "1", "");
        waitShown(notices, "标题：No sum");
        // The missing amount is shown as ¥0.00.
        assertNotNull(find(notices, "¥0.00"));
    }

    @Test
    public void j70_openTransactionFromPayOrderMessage() throws Exception {
        U a = user("Kai"), b = user("Lia");
        String no = order(b, a);
        // A top-up of 20 covers the 12.5 order; pay_type "2" is used for both payments in this
        // test.
        server().topUp(a.id, "20");
        api(a.token, "pay/payorder", "order_no", no, "pay_type", "2");
        as(a);
        Activity chat = chat(false, "2", "");
        waitShown(chat, "订单交易");
        assertNotNull(find(chat, "标题：Fix it"));
        // The payment shows in the chat with id "2" as a negative amount, "¥-12.50".
        assertNotNull(find(chat, "¥-12.50"));
        tap(chat, "订单交易");
        assertEquals("Fix it", openedOrder().getOrder_subject());
        String q = api(a.token, "question/publishquestion", "subject", "Roof", "classify_id", "1", "industry_id", "101",
                "bounty_fee", "100").getAsJsonObject().get("question_id").getAsString();
        // Paying the question's margin adds a second card to the same chat, and that card opens
        // CashDepositDetailActivity instead of the order screen.
        api(a.token, "pay/paymargin", "question_id", q, "pay_type", "2");
        waitShown(chat, "闪助金交易");
        tap(chat, "闪助金交易");
        assertEquals(CashDepositDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j71_questionSourceMessage() throws Exception {
        U a = user("Max"), b = user("Nia");
        String q = api(a.token, "question/publishquestion", "subject", "Leaking roof", "body", "Since May",
                "classify_id", "1", "industry_id", "101").getAsJsonObject().get("question_id").getAsString();
        // Nia is certified and then calls questionexpert on Max's question; the test expects a
        // card with its subject and body to show in Max's chat with Nia.
        api(b.token, "user/certification", "realName", "Nia Li", "cardNo", "110101199001011234");
        api(b.token, "question/questionexpert", "question_id", q);
        as(a);
        Activity chat = chat(false, b.id, "");
        waitShown(chat, "问题：Leaking roof");
        assertNotNull(find(chat, "描述：Since May"));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // A 300x300 code gives 90000 packed ARGB ints, read with row stride w. They are turned
        // into luminance and thresholded before decoding, and the reader throws when it finds no
        // code.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    private static Bitmap shownCode(Activity qr) {
        // The cast assumes the screen set a BitmapDrawable on ivCode.
        return ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivCode)).getDrawable()).getBitmap();
    }

    /**
     * NATIVE graphics mode gives bitmaps real pixels, which decode() needs.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void j72_showMyQrCode() throws Exception {
        U a = as(user("Oto"));
        Activity qr = launch(QRCodeActivity.class, null);
        // The payload puts the user id and nickname after the "tyhz:" prefix.
        assertEquals("tyhz:userid=" + a.id + "&nickname=Oto", decode(shownCode(qr)));
    }

    /** Scans the image from Messages "+" → 扫一扫 (the scanner stand-in reads it in place of the camera). */
    private void scan(Activity main, Bitmap code) throws Exception {
        File png = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the saved pixels.
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(main, R.id.btnAdd);
        // The scan button sits in the popup that btnAdd opens, not in the activity's own views.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnScan).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The image path is added to the started intent before the scanner is built, so the
        // scanner reads this file.
        intent.putExtra("scan_image", png.getPath());
        Activity scanner = Robolectric.buildActivity(ScanDataActivity.class, intent).setup().get();
        idle();
        // The scanner finishes once it has read the image, whether or not the code was valid.
        assertTrue(scanner.isFinishing());
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void j73_scanQrCodeToFollow() throws Exception {
        // Pia's code is taken while she is signed in, and then Quo signs in to scan it.
        U b = as(user("Pia"));
        Bitmap code = shownCode(launch(QRCodeActivity.class, null));
        U a = as(user("Quo"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A code holding a foreign URL gives the error toast and no follow prompt.
        scan(main, QRCodeUtils.createQR("http://example.com/other", 300));
        assertEquals("该二维码不正确！", toast());
        assertNull(dialogText());
        advance(2100);
        scan(main, code);
        // A valid code gives a follow prompt that names the code's owner.
        assertEquals("确定关注Pia吗？", dialogText());
        confirm();
        waitToast("关注成功");
        // Success is checked on the server, which must now list Pia's quoted id among the accounts
        // Quo follows.
        assertTrue(api(a.token, "user/getfollower").toString().contains("\"" + b.id + "\""));
    }
}
