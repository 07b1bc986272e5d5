/*
 * Drives the Mine tab screens of the app against the test server, one user journey per test. Each
 * test creates and signs in a user, often seeds server state directly through api and server()
 * calls, then launches a screen and checks its views, the toasts it raises, the activities it
 * starts and the server's resulting state. The helpers share one flow: toasts are awaited and then
 * let run out, dialogs are found as the latest one showing, and list rows are read only after the
 * RecyclerView is given a fixed layout. started() and getNextStartedActivity consume the queue of
 * started intents, so each check sees the activity started by the click just before it.
 */
package com.selmedor.tyhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.caltania.library.utils.PreferencesUtils;
import com.google.gson.JsonObject;
import com.selmedor.tyhz.entity.OrderEntity;
import com.selmedor.tyhz.ui.activity.MainActivity;
import com.selmedor.tyhz.ui.activity.QRCodeActivity;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.mine.AuthenticationCenterActivity;
import com.selmedor.tyhz.ui.activity.mine.AuthenticationEmailActivity;
import com.selmedor.tyhz.ui.activity.mine.AuthenticationNameActivity;
import com.selmedor.tyhz.ui.activity.mine.ExpertSettingActivity;
import com.selmedor.tyhz.ui.activity.mine.MineAdvisoryActivity;
import com.selmedor.tyhz.ui.activity.mine.MineArticleActivity;
import com.selmedor.tyhz.ui.activity.mine.MineAttentionActivity;
import com.selmedor.tyhz.ui.activity.mine.MineBankCardActivity;
import com.selmedor.tyhz.ui.activity.mine.MineCashDepositActivity;
import com.selmedor.tyhz.ui.activity.mine.MineCollectActivity;
import com.selmedor.tyhz.ui.activity.mine.MineCommentActivity;
import com.selmedor.tyhz.ui.activity.mine.MineDynamicActivity;
import com.selmedor.tyhz.ui.activity.mine.MineOrderActivity;
import com.selmedor.tyhz.ui.activity.mine.MineSettingActivity;
import com.selmedor.tyhz.ui.activity.mine.MineWalletActivity;
import com.selmedor.tyhz.ui.activity.mine.WithdrawDepositActivity;
import com.selmedor.tyhz.ui.activity.order.CashDepositDetailActivity;
import com.selmedor.tyhz.ui.activity.order.OrderDetailActivity;
import com.selmedor.tyhz.ui.activity.order.OrderRecordActivity;
import com.selmedor.tyhz.ui.activity.order.WithdrawalRecordDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

/** Mine tab jobs J86-J100: profile, avatar, nickname, wallet, bank cards, records, margins, authentication. */
public class MineJobsTest extends AppTestBase {

    /**
     * The card number bound in most card and withdrawal tests; the bank name screens show for it
     * is asserted in j90 and j91.
     */
    private static final String ICBC = "6222021234567890";

    /**
     * Reads the user_id stored at sign-in, so it only gives the current user after newSignedInUser
     * or signIn.
     */
    private String me() {
        return PreferencesUtils.getStringValues(app, "user_id");
    }

    private MainActivity mine() {
        return mineTab(launch(MainActivity.class, null));
    }

    /**
     * Clicks grid position 3 of the main screen, whose views the tests then read as the Mine tab.
     */
    private MainActivity mineTab(MainActivity main) {
        shadowOf((GridView) main.findViewById(R.id.gridView)).performItemClick(3);
        // Idling lets the click's handlers run; the loop that follows drains every intent started
        // so far, so later started() calls only see activities opened by the test's own clicks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return main;
    }

    /**
     * Advancing 2100 ms after the match lets the toast run out, so the next toastIs waits for a
     * new toast rather than matching this one.
     */
    private void toastIs(String expected) {
        waitToast(expected);
        advance(2100);
    }

    /**
     * Returns whichever dialog was created most recently, once it is showing.
     */
    private static Dialog dialog() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the shown input dialog and confirms. */
    private static void input(String value) {
        Dialog d = dialog();
        ((TextView) d.findViewById(R.id.etText)).setText(value);
        d.findViewById(R.id.btnRight).performClick();
        // Idling runs the confirm handler, so its validation toast or request is under way before
        // the caller waits.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView only creates child views after measure and layout, so every read re-lays it
     * out at 720 by 1280 pixels; rows added or removed since the last call then show up as
     * children.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /**
     * Counts the adapter's items, which can exceed the children laid out in 1280 pixels.
     */
    private static int rows(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /**
     * The child index matches the adapter position only while the list is unscrolled, as it is in
     * these tests.
     */
    private static View row(Activity a, int i) {
        return list(a).getChildAt(i);
    }

    private static String cell(Activity a, int i, int id) {
        return ((TextView) row(a, i).findViewById(id)).getText().toString();
    }

    /**
     * Consumes one started intent and returns its class name, or null when nothing was started.
     */
    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A question with a 500 bounty whose 5.00 margin is paid from the balance; returns the margin id. */
    private String paidMargin(String token, String subject) {
        // The balance of 5 exactly covers the 5.00 margin paid with pay_type 2, so the balance is
        // back to 0 afterwards; the refund tests then expect 5.00 again.
        server().topUp(me(), "5");
        String q = api(token, "question/publishquestion", "subject", subject, "classify_id", "1", "industry_id", "1",
                "bounty_fee", "500").getAsJsonObject().get("question_id").getAsString();
        api(token, "pay/paymargin", "question_id", q, "pay_type", "2");
        // Takes the first record of page 1, which is the margin just paid when the user has no
        // other margin.
        return api(token, "userorder/getmarginrecord", "page", "1").getAsJsonArray().get(0).getAsJsonObject()
                .get("margin_id").getAsString();
    }

    private static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    // ---- profile (J86-J88) ----

    @Test
    public void j86_mineTabShowsTheProfileAndOpensItsEntries() {
        String phone = registerUser("小桃", "pass1234");
        signIn(phone, "pass1234");
        MainActivity main = mine();
        assertEquals("小桃", text(main, R.id.tvName));
        assertEquals("账号：" + phone, text(main, R.id.tvAccount));
        // The invite entry stays hidden while the user is not special.
        assertEquals(View.GONE, main.findViewById(R.id.share_container).getVisibility());
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i], and
        // the two must keep the same length and order.
        int[] entries = {R.id.container_mine, R.id.order_container, R.id.wallet_container, R.id.attestation_container,
                R.id.attention_container, R.id.expert_container, R.id.collect_container, R.id.cash_deposit_container,
                R.id.setting_container, R.id.btnMyArticle, R.id.btnMyDynamic, R.id.btnMyConsult, R.id.btnMyComment, R.id.btnQRCode};
        Class<?>[] screens = {WebDetailActivity.class, MineOrderActivity.class, MineWalletActivity.class,
                AuthenticationCenterActivity.class, MineAttentionActivity.class, ExpertSettingActivity.class,
                MineCollectActivity.class, MineCashDepositActivity.class, MineSettingActivity.class, MineArticleActivity.class,
                MineDynamicActivity.class, MineAdvisoryActivity.class, MineCommentActivity.class, QRCodeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), started());
        }
        // the invite entry is for special users only
        server().setSpecial(me(), 1);
        MainActivity again = launch(MainActivity.class, null);
        waitUntil("user details", () -> PreferencesUtils.getIntValues(app, "user_special") == 1);
        assertEquals(View.VISIBLE, mineTab(again).findViewById(R.id.share_container).getVisibility());
    }

    @Test
    public void j87_changeAvatarWithTheCamera() throws Exception {
        String token = newSignedInUser("换头像");
        MainActivity main = mine();
        click(main, R.id.ivHeader);
        dialog().findViewById(R.id.btnPhotoTakingPictures).performClick();
        // The camera intent names in EXTRA_OUTPUT where the photo is to go; the test writes an 8
        // by 8 PNG at that path under external storage before returning RESULT_OK.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), photo.getPath());
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // The upload has finished once the stored header URL contains "/oss/"; the server record
        // and a download of that URL then confirm the stored image.
        waitUntil("new avatar", () -> PreferencesUtils.getStringValues(app, "user_header").contains("/oss/"));
        String url = PreferencesUtils.getStringValues(app, "user_header");
        assertEquals(url, api(token, "user/getuserdetails", "user_id", me()).getAsJsonObject().get("user_head_img").getAsString());
        assertTrue(new URL(url).openStream().readAllBytes().length > 0);
    }

    @Test
    public void avatar_cameraDeniedOrUploadFailed() {
        newSignedInUser("拒绝相机");
        MainActivity main = mine();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        click(main, R.id.ivHeader);
        dialog().findViewById(R.id.btnPhotoTakingPictures).performClick();
        // The screen asks for the camera with request code 1000, and answering that code with
        // PERMISSION_DENIED must raise the permission toast.
        assertEquals(1000, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        toastIs("请开启拍照所需权限");
        // granted, but the camera wrote no photo: the upload fails and the avatar stays
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.ivHeader);
        dialog().findViewById(R.id.btnPhotoTakingPictures).performClick();
        // This time no file was written at the output path, so the upload must fail and the stored
        // header keep its old value.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        toastIs("图片上传失败");
        assertFalse(PreferencesUtils.getStringValues(app, "user_header").contains("/oss/"));
    }

    @Test
    public void j88_changeNickname() {
        String token = newSignedInUser("旧昵称");
        MainActivity main = mine();
        click(main, R.id.btnEditNickname);
        // An empty nickname is refused on the client before any request, and only the second,
        // valid input changes the view, the preferences and the server.
        input("");
        toastIs("昵称不能为空");
        click(main, R.id.btnEditNickname);
        input("新昵称");
        toastIs("修改昵称成功");
        assertEquals("新昵称", text(main, R.id.tvName));
        assertEquals("新昵称", PreferencesUtils.getStringValues(app, "username"));
        assertEquals("新昵称", api(token, "user/getuserdetails", "user_id", me()).getAsJsonObject().get("user_nick").getAsString());
    }

    // ---- wallet, withdrawals, bank cards (J89-J95) ----

    @Test
    public void j89_walletBalance() {
        newSignedInUser("钱包");
        server().topUp(me(), "100.5");
        MainActivity main = mine();
        click(main, R.id.wallet_container);
        MineWalletActivity wallet = openStarted(MineWalletActivity.class);
        // A balance of 100.5 is shown with two decimals as "100.50".
        waitUntil("balance", () -> "100.50".equals(text(wallet, R.id.tvMoney)));
        click(wallet, R.id.btnWithDraw);
        Intent withdraw = shadowOf(app).getNextStartedActivity();
        // The withdraw screen gets the balance as a double in the "bundle" extra, compared here
        // with a tolerance of 0.
        assertEquals(100.5, withdraw.getBundleExtra("bundle").getDouble(WithdrawDepositActivity.TOTAL_MONEY), 0);
        click(wallet, R.id.btnBankCard);
        assertEquals(MineBankCardActivity.class.getName(), started());
        click(wallet, R.id.btnDealRecord);
        assertEquals(OrderRecordActivity.class.getName(), started());
    }

    @Test
    public void j90_withdrawCash() {
        String token = newSignedInUser("提现");
        server().topUp(me(), "100");
        api(token, "user/addbankcard", "bankcard", ICBC);
        MineWalletActivity wallet = launch(MineWalletActivity.class, null);
        waitUntil("balance", () -> "100.00".equals(text(wallet, R.id.tvMoney)));
        click(wallet, R.id.btnWithDraw);
        WithdrawDepositActivity w = openStarted(WithdrawDepositActivity.class);
        waitUntil("card", () -> "中国工商银行".equals(text(w, R.id.tvBankCard)));
        assertEquals(ICBC, text(w, R.id.tvCardNum));
        // The amount field keeps two decimals by cutting, not rounding: 30.456 becomes 30.45, not
        // 30.46.
        type(w, R.id.etPrice, "30.456");
        assertEquals("30.45", text(w, R.id.etPrice));
        click(w, R.id.btnBalanceWithdrawal);
        toastIs("提现成功！");
        assertTrue(w.isFinishing());
        // The wallet reloads on return and shows 100 - 30.45 = 69.55.
        waitUntil("balance reloaded", () -> "69.55".equals(text(wallet, R.id.tvMoney)));
    }

    @Test
    public void withdraw_amountRulesAndRefusals() {
        String token = newSignedInUser("提现规则");
        Bundle b = new Bundle();
        b.putDouble(WithdrawDepositActivity.TOTAL_MONEY, 100);
        // Launched directly with TOTAL_MONEY 100 while the server holds a balance of 0 for this
        // user.
        WithdrawDepositActivity w = launch(WithdrawDepositActivity.class, b);
        View button = w.findViewById(R.id.btnBalanceWithdrawal);
        // no card yet
        click(w, R.id.btnSelectBankCard);
        toastIs("请先绑定银行卡");
        // at most the balance, no leading zero, nothing to withdraw disables the button
        type(w, R.id.etPrice, "500");
        // An amount above the balance is replaced by the balance's double text, so 500 becomes
        // "100.0".
        assertEquals("100.0", text(w, R.id.etPrice));
        assertTrue(button.isEnabled());
        // A leading zero is dropped, 05 becoming 0, and an amount of 0 disables the button.
        type(w, R.id.etPrice, "05");
        assertEquals("0", text(w, R.id.etPrice));
        type(w, R.id.etPrice, "0");
        assertFalse(button.isEnabled());
        type(w, R.id.etPrice, "50");
        click(w, R.id.btnBalanceWithdrawal);
        // Without a bound card the withdrawal button is refused with the same toast as the card
        // picker.
        toastIs("请先绑定银行卡");
        // the server refuses more than the balance it holds (0)
        api(token, "user/addbankcard", "bankcard", ICBC);
        // A new screen is launched so it loads the card bound through the api; the client allows
        // 50 of its 100, but the server refuses against its balance of 0 and the screen stays
        // open.
        WithdrawDepositActivity again = launch(WithdrawDepositActivity.class, b);
        waitUntil("card", () -> ICBC.equals(text(again, R.id.tvCardNum)));
        type(again, R.id.etPrice, "50");
        click(again, R.id.btnBalanceWithdrawal);
        toastIs("余额不足");
        assertFalse(again.isFinishing());
    }

    @Test
    public void j91_listBankCards() {
        String token = newSignedInUser("银行卡");
        api(token, "user/addbankcard", "bankcard", ICBC);
        api(token, "user/addbankcard", "bankcard", "6225881234567890");
        MineBankCardActivity cards = launch(MineBankCardActivity.class, null);
        // Cards are listed in the order they were bound, each with the bank name the server
        // derives from the number.
        waitUntil("cards", () -> rows(cards) == 2);
        assertEquals("中国工商银行", cell(cards, 0, R.id.tvBankName));
        assertEquals("6225881234567890", cell(cards, 1, R.id.tvBankCard));
        assertEquals("招商银行", cell(cards, 1, R.id.tvBankName));
    }

    @Test
    public void j92_bindABankCard() {
        newSignedInUser("绑卡");
        MineBankCardActivity cards = launch(MineBankCardActivity.class, null);
        click(cards, R.id.tvRight);
        // The add button opens the shared input dialog with the card-number title.
        assertEquals("银行卡号", ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
        input(ICBC);
        waitUntil("bound", () -> rows(cards) == 1);
        assertEquals("中国工商银行", cell(cards, 0, R.id.tvBankName));
        assertEquals(ICBC, cell(cards, 0, R.id.tvBankCard));
    }

    @Test
    public void bindBankCard_checksAndRefusals() {
        String token = newSignedInUser("绑卡规则");
        api(token, "user/addbankcard", "bankcard", ICBC);
        MineBankCardActivity cards = launch(MineBankCardActivity.class, null);
        click(cards, R.id.tvRight);
        // The client rejects an empty and a too-short number in turn, while the duplicate number
        // is refused after the request; the list still holds only the one card bound through the
        // api.
        input("");
        toastIs("银行卡不能为空");
        click(cards, R.id.tvRight);
        input("1234");
        toastIs("银行卡号不正确");
        click(cards, R.id.tvRight);
        input(ICBC);
        toastIs("该银行卡已绑定");
        assertEquals(1, rows(cards));
    }

    @Test
    public void j93_deleteABankCard() {
        String token = newSignedInUser("删卡");
        api(token, "user/addbankcard", "bankcard", ICBC);
        MineBankCardActivity cards = launch(MineBankCardActivity.class, null);
        waitUntil("cards", () -> rows(cards) == 1);
        // A long press on the row opens a prompt quoting the card number; confirming removes the
        // row and the server's card list ends up empty.
        assertTrue(row(cards, 0).performLongClick());
        Dialog prompt = dialog();
        assertEquals("确定删除该 " + ICBC + " 银行卡吗?", ((TextView) prompt.findViewById(R.id.tvPromptContent)).getText().toString());
        prompt.findViewById(R.id.btnPromptRight).performClick();
        toastIs("删除成功");
        assertEquals(0, rows(cards));
        assertEquals(0, api(token, "user/bankcardlist").getAsJsonArray().size());
    }

    @Test
    public void j94_transactionRecords() {
        String token = newSignedInUser("交易记录");
        // The balance of 100 covers the 10 order, the 20 withdrawal and the 5 margin, and the
        // three records are made in that order so the list shows them newest first.
        server().topUp(me(), "100");
        // an order paid from the balance, a withdrawal and a margin: newest first
        String expertPhone = registerUser("专家", "pass1234");
        String expert = api(null, "user/login", "login_type", "1", "user_phone", expertPhone, "user_password", "pass1234")
                .getAsJsonObject().get("token").getAsString();
        // The expert account is given an industry before it makes a service order addressed to the
        // current user.
        api(expert, "user/modifyuserindustry", "industry_classify", "1", "user_industry", "1");
        JsonObject order = api(expert, "pay/makeserverorder", "order_subject", "咨询服务", "to_user_id", me(),
                "total_amount", "10", "order_cycle", "3").getAsJsonObject();
        api(token, "pay/payorder", "order_no", order.get("order_no").getAsString(), "pay_type", "2");
        api(token, "user/addbankcard", "bankcard", ICBC);
        String card = api(token, "user/bankcardlist").getAsJsonArray().get(0).getAsJsonObject().get("card_id").getAsString();
        api(token, "pay/extractcash", "money", "20", "card_id", card);
        String margin = paidMargin(token, "记录里的问题");
        OrderRecordActivity records = launch(OrderRecordActivity.class, null);
        waitUntil("records", () -> rows(records) == 3);
        assertEquals("记录里的问题", cell(records, 0, R.id.tvTitle));
        assertEquals("-5.00", cell(records, 0, R.id.tvMoney));
        assertEquals("提现", cell(records, 1, R.id.tvTitle));
        assertEquals("-20.00", cell(records, 1, R.id.tvMoney));
        assertEquals("咨询服务", cell(records, 2, R.id.tvTitle));
        assertEquals("-10.00", cell(records, 2, R.id.tvMoney));
        // Each row opens the detail screen for its record type: the margin row passes its
        // margin_id, the withdrawal row opens the withdrawal detail, and the order row passes the
        // OrderEntity as a serializable extra.
        row(records, 0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CashDepositDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(margin, detail.getBundleExtra("bundle").getString("margin_id"));
        row(records, 1).performClick();
        assertEquals(WithdrawalRecordDetailActivity.class.getName(), started());
        row(records, 2).performClick();
        detail = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("order_id").getAsString(),
                ((OrderEntity) detail.getBundleExtra("bundle").getSerializable("order")).getOrder_id());
    }

    @Test
    public void j95_withdrawalRecordDetail() {
        String token = newSignedInUser("提现详情");
        server().topUp(me(), "50");
        api(token, "user/addbankcard", "bankcard", ICBC);
        String card = api(token, "user/bankcardlist").getAsJsonArray().get(0).getAsJsonObject().get("card_id").getAsString();
        api(token, "pay/extractcash", "money", "12.5", "card_id", card);
        // The first transaction record is the withdrawal just made, and its from_id is the
        // withdrawal id the detail screen loads.
        JsonObject record = api(token, "userorder/usertransactionrecord", "page", "1").getAsJsonArray().get(0).getAsJsonObject();
        Bundle b = bundle(WithdrawalRecordDetailActivity.WITHDRAW_ID, record.get("from_id").getAsString());
        WithdrawalRecordDetailActivity detail = launch(WithdrawalRecordDetailActivity.class, b);
        waitUntil("detail", () -> "处理中".equals(text(detail, R.id.tvState)));
        assertEquals("12.50", text(detail, R.id.tvMoney));
        assertEquals(record.get("order_no").getAsString(), text(detail, R.id.tvOrderNum));
        assertEquals("中国工商银行", text(detail, R.id.tvBankName));
        assertEquals(ICBC, text(detail, R.id.tvBankCardNum));
        // processed a day later
        server().advanceTime(86400);
        WithdrawalRecordDetailActivity later = launch(WithdrawalRecordDetailActivity.class, b);
        waitUntil("processed", () -> "已处理".equals(text(later, R.id.tvState)));
        // another user's record is not shown
        newSignedInUser("别人");
        launch(WithdrawalRecordDetailActivity.class, b);
        toastIs("提现记录不存在");
    }

    // ---- margins (J96-J97) ----

    @Test
    public void j96_myMarginsAndRefundFromTheList() {
        String token = newSignedInUser("闪助金");
        String id = paidMargin(token, "缴了闪助金的问题");
        MineCashDepositActivity margins = launch(MineCashDepositActivity.class, null);
        waitUntil("margins", () -> rows(margins) == 1);
        assertEquals("缴了闪助金的问题", cell(margins, 0, R.id.tvTitle));
        assertEquals("已缴纳", cell(margins, 0, R.id.tvState));
        assertEquals("¥5.00", cell(margins, 0, R.id.tvMoney));
        // Right after payment the margin is not refundable, so the row's refund button is hidden.
        assertEquals(View.GONE, row(margins, 0).findViewById(R.id.btnRefund).getVisibility());
        row(margins, 0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(id, detail.getBundleExtra("bundle").getString(CashDepositDetailActivity.MARGIN_ID));
        // refundable seven days after payment
        server().advanceTime(7 * 86400);
        MineCashDepositActivity later = launch(MineCashDepositActivity.class, null);
        waitUntil("refundable", () -> rows(later) == 1
                && row(later, 0).findViewById(R.id.btnRefund).getVisibility() == View.VISIBLE);
        assertEquals("可退还", cell(later, 0, R.id.tvState));
        row(later, 0).findViewById(R.id.btnRefund).performClick();
        waitUntil("refunded", () -> rows(later) == 1 && "已退还".equals(cell(later, 0, R.id.tvState)));
        assertEquals("5.00", api(token, "user/getuserwallet").getAsString());
    }

    @Test
    public void j97_marginDetailCountsDownThenRefunds() {
        String token = newSignedInUser("闪助金详情");
        String id = paidMargin(token, "倒计时的问题");
        // Two seconds short of seven days, so the detail opens with its countdown running and no
        // confirm button.
        server().advanceTime(7 * 86400 - 2);
        CashDepositDetailActivity detail = launch(CashDepositDetailActivity.class, bundle(CashDepositDetailActivity.MARGIN_ID, id));
        waitUntil("detail", () -> "不可退还".equals(text(detail, R.id.tvState)));
        assertEquals("倒计时的问题", text(detail, R.id.tvTitleContent));
        assertEquals("5.00", text(detail, R.id.tvMoney));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.container_count_down).getVisibility());
        assertTrue(text(detail, R.id.tvCountDown).endsWith("秒"));
        assertEquals(View.GONE, detail.findViewById(R.id.btnConfirm).getVisibility());
        // at zero the detail reloads: refundable now
        waitUntil("refundable", () -> detail.findViewById(R.id.btnConfirm).getVisibility() == View.VISIBLE);
        assertEquals("已缴纳", text(detail, R.id.tvState));
        assertEquals(View.GONE, detail.findViewById(R.id.container_count_down).getVisibility());
        click(detail, R.id.btnConfirm);
        toastIs("申请退款成功");
        assertTrue(detail.isFinishing());
        assertEquals("5.00", api(token, "user/getuserwallet").getAsString());
    }

    @Test
    public void marginRefund_refusedOnceRefunded() {
        String token = newSignedInUser("重复退款");
        String id = paidMargin(token, "退过的问题");
        server().advanceTime(7 * 86400);
        CashDepositDetailActivity detail = launch(CashDepositDetailActivity.class, bundle(CashDepositDetailActivity.MARGIN_ID, id));
        waitUntil("refundable", () -> detail.findViewById(R.id.btnConfirm).getVisibility() == View.VISIBLE);
        // Refunding through the api first makes the screen's later request fail; the screen stays
        // open, and a fresh load shows the refunded state.
        api(token, "pay/applyreturnmargin", "margin_id", id);
        click(detail, R.id.btnConfirm);
        toastIs("闪助金暂不可退还");
        assertFalse(detail.isFinishing());
        CashDepositDetailActivity again = launch(CashDepositDetailActivity.class, bundle(CashDepositDetailActivity.MARGIN_ID, id));
        // Waits for any state text, since the state is empty until the detail has loaded.
        waitUntil("reloaded", () -> !text(again, R.id.tvState).isEmpty());
        assertEquals("已退还", text(again, R.id.tvState));
    }

    // ---- authentication (J98-J100) ----

    @Test
    public void j98_authenticationCenter() {
        String token = newSignedInUser("认证中心");
        api(null, "applyemailcode", "user_email", "c@example.com");
        // The email is verified with the latest code the server issued for that address, so the
        // center must report the email as done and the identity as not done.
        api(token, "user/modifyuseremail", "user_email", "c@example.com", "verifi_code", server().lastEmailCode("c@example.com"));
        AuthenticationCenterActivity center = launch(AuthenticationCenterActivity.class, null);
        waitUntil("status", () -> "已完成邮箱认证".equals(text(center, R.id.tvEmail)));
        assertEquals("身份未认证", text(center, R.id.tvCardId));
        assertEquals(View.VISIBLE, center.findViewById(R.id.tvCardIdAuthentication).getVisibility());
        click(center, R.id.btnCardIdAuthentication);
        assertEquals(AuthenticationNameActivity.class.getName(), started());
        click(center, R.id.btnEmailAuthentication);
        assertEquals(AuthenticationEmailActivity.class.getName(), started());
    }

    @Test
    public void j99_realNameAuthentication() {
        newSignedInUser("实名");
        AuthenticationCenterActivity center = launch(AuthenticationCenterActivity.class, null);
        waitUntil("status", () -> "身份未认证".equals(text(center, R.id.tvCardId)));
        click(center, R.id.btnCardIdAuthentication);
        AuthenticationNameActivity name = openStarted(AuthenticationNameActivity.class);
        type(name, R.id.etRealName, "张三");
        type(name, R.id.etCardId, "110101199003071234");
        click(name, R.id.btnConfirm);
        toastIs("实名认证成功");
        assertTrue(name.isFinishing());
        waitUntil("center reloaded", () -> "已完成身份认证".equals(text(center, R.id.tvCardId)));
        // After the real-name screen finishes, the center reloads and disables its identity
        // button.
        assertFalse(center.findViewById(R.id.btnCardIdAuthentication).isEnabled());
    }

    @Test
    public void realName_checksAndRefusals() {
        newSignedInUser("实名规则");
        AuthenticationNameActivity name = launch(AuthenticationNameActivity.class, null);
        // The client checks the name first, then whether an ID number is present, then its format,
        // one toast per click.
        click(name, R.id.btnConfirm);
        toastIs("请输入真实姓名");
        type(name, R.id.etRealName, "李四");
        click(name, R.id.btnConfirm);
        toastIs("请输入身份证号");
        type(name, R.id.etCardId, "12345");
        click(name, R.id.btnConfirm);
        toastIs("身份证号码格式不正确");
        assertFalse(name.isFinishing());
    }

    @Test
    public void j100_emailAuthentication() {
        String token = newSignedInUser("邮箱");
        AuthenticationEmailActivity email = launch(AuthenticationEmailActivity.class, null);
        type(email, R.id.etEmail, "me@example.com");
        click(email, R.id.btnSendCode);
        toastIs("验证码已发送");
        // A sent code disables the button and shows a seconds countdown on it.
        assertFalse(email.findViewById(R.id.btnSendCode).isEnabled());
        assertTrue(text(email, R.id.btnSendCode).endsWith("s后重新发送"));
        type(email, R.id.etCode, server().lastEmailCode("me@example.com"));
        click(email, R.id.btnConfirmCommit);
        toastIs("邮箱验证成功");
        assertTrue(email.isFinishing());
        JsonObject info = api(token, "user/getuserdetails", "user_id", me()).getAsJsonObject();
        assertEquals("me@example.com", info.get("user_email").getAsString());
        // Verification must update both the user's email and the email_auth flag.
        assertEquals(1, api(token, "user/getUserauthentication").getAsJsonObject().get("email_auth").getAsInt());
    }

    @Test
    public void email_checksAndRefusals() {
        newSignedInUser("邮箱规则");
        AuthenticationEmailActivity email = launch(AuthenticationEmailActivity.class, null);
        click(email, R.id.btnSendCode);
        toastIs("邮箱不能为空");
        type(email, R.id.etEmail, "not-an-email");
        // Confirming before any code was sent is refused first, even with a malformed address.
        click(email, R.id.btnConfirmCommit);
        toastIs("请发送验证码");
        click(email, R.id.btnSendCode);
        toastIs("邮箱格式不正确");
        type(email, R.id.etEmail, "rule@example.com");
        click(email, R.id.btnSendCode);
        toastIs("验证码已发送");
        click(email, R.id.btnConfirmCommit);
        toastIs("验证码不能为空");
        // Picks a six-digit code that differs from the one the server issued, so the server must
        // refuse it.
        type(email, R.id.etCode, "000000".equals(server().lastEmailCode("rule@example.com")) ? "111111" : "000000");
        click(email, R.id.btnConfirmCommit);
        toastIs("验证码错误或已过期");
        assertFalse(email.isFinishing());
    }
}
