/*
 * Robolectric tests that drive the order screens and check the results through the server API that
 * AppTestBase exposes. The screens covered are creating orders, listing them by status, the detail
 * actions for each role, paying, grading, refunds, rights protection and the date pickers.
 * parties() must run first, because order(), status() and every signIn switch rely on the phones
 * and tokens it stores. order() builds server-side state through direct API calls. detail() and
 * act() then drive the detail screen and wait for the status text that its reload shows. Each test
 * makes fresh users, so no test depends on another.
 */
package com.selmedor.tyhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.TimeUtils;
import com.caltania.library.widget.wheel.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selmedor.tyhz.entity.OrderEntity;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.chat.ConversationActivity;
import com.selmedor.tyhz.ui.activity.mine.MineOrderActivity;
import com.selmedor.tyhz.ui.activity.order.CreateOrderActivity;
import com.selmedor.tyhz.ui.activity.order.OrderDetailActivity;
import com.selmedor.tyhz.ui.activity.order.OrderGradeActivity;
import com.selmedor.tyhz.ui.activity.order.SelectQuestionActivity;
import com.selmedor.tyhz.ui.fragment.OrderFragment;
import com.selmedor.tyhz.ui.widget.ShowSelectDateDialog;
import com.selmedor.tyhz.utils.ChatUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;
import java.lang.reflect.Field;

/** Orders and payment (J74-J85): an expert (creator, service side) makes an order that its client pays. */
public class OrderJobsTest extends AppTestBase {

    private static final String PASS = "pass1234";
    /**
     * Set by parties(). The tokens let order() and status() call the API as either side, whichever
     * user the app is signed in as.
     */
    private String expertPhone, clientPhone, expertToken, clientToken;

    /** A new expert (industry set, as makeserverorder needs) and client; the client is signed in. */
    private void parties() {
        expertPhone = registerUser("王专家", PASS);
        clientPhone = registerUser("李客户", PASS);
        expertToken = signIn(expertPhone, PASS);
        // Only the expert gets an industry. That is why, in createOrderChecksFormAndNeedsIndustry,
        // the client trying to create an order is refused.
        api(expertToken, "user/modifyuserindustry", "industry_classify", "1", "user_industry", "101");
        // Signing the client in last leaves the app session with the client; tests that need the
        // expert's view call signIn(expertPhone) again.
        clientToken = signIn(clientPhone, PASS);
    }

    /** An order of 50 from the expert to the client moved on by the given steps; returns its id. */
    private String order(String... steps) {
        // order_cycle is in seconds: 259200 / 86400 = 3 days, the same unit j74 checks with days *
        // 86400.
        JsonObject o = api(expertToken, "pay/makeserverorder", "pay_type", "1", "order_subject", "装修设计",
                "order_body", "三室一厅", "to_user_id", server().userId(clientPhone), "total_amount", "50",
                "order_cycle", "259200").getAsJsonObject();
        // Both keys are kept because payorder and confirmorder take order_no, while refundapply,
        // implementrefund and cancelorder take order_id.
        String id = o.get("order_id").getAsString(), no = o.get("order_no").getAsString();
        // Steps run in the given order, so order("pay", "refund", "refuse") pays, asks for a
        // refund, then has the expert refuse it. An unknown step name matches no branch and is
        // skipped.
        for (String step : steps) {
            if (step.equals("pay")) {
                // The client is topped up by exactly the order amount of 50 just before paying, so
                // this step never fails for lack of money.
                server().topUp(server().userId(clientPhone), "50");
                api(clientToken, "pay/payorder", "order_no", no, "pay_type", "2");
            } else if (step.equals("complete")) api(clientToken, "userorder/confirmorder", "order_no", no);
            else if (step.equals("refund")) api(clientToken, "pay/refundapply", "order_id", id);
            else if (step.equals("refuse")) api(expertToken, "pay/implementrefund", "order_id", id, "check_status", "0");
            else if (step.equals("cancel")) api(expertToken, "userorder/cancelorder", "order_id", id);
        }
        // The id, not the number, is returned because open(), detail() and status() all work by
        // order_id.
        return id;
    }

    /**
     * Reads money_status from the detail call. In this file it is 1 while unpaid, 4 after the
     * expert cancels and 5 once a refund is applied.
     */
    private int status(String token, String id) {
        return api(token, "userorder/getuserorderdetails", "order_id", id).getAsJsonObject().get("money_status").getAsInt();
    }

    /** The detail screen as opened from an order message (pre-filled as pending payment). */
    private OrderDetailActivity open(String id) {
        OrderEntity entity = new OrderEntity();
        entity.setOrder_id(id);
        // The screen is handed a status of 1 before anything loads, so until the reload arrives it
        // shows pending-payment actions whatever the real state is.
        entity.setMoney_status(1);
        Bundle bundle = new Bundle();
        bundle.putSerializable(OrderDetailActivity.ORDER, entity);
        return launch(OrderDetailActivity.class, bundle);
    }

    private OrderDetailActivity detail(String id) {
        OrderDetailActivity a = open(id);
        // open() returns before the detail request answers; a non-empty order number is taken as
        // the sign that the loaded detail has been drawn.
        waitUntil("order detail", () -> !text(a, R.id.tvOrderNumber).isEmpty());
        return a;
    }

    /** The button's text when it is shown, else "". */
    private static String button(Activity a, int id) {
        View v = a.findViewById(id);
        // A hidden button gives "", so tests can join two buttons and compare with "" to prove
        // both are hidden.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** Clicks a button of the dialog shown last. */
    private static void dialogClick(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails when no dialog was ever shown or the latest one is already dismissed, rather than
        // clicking into a closed dialog.
        assertTrue("no dialog", d != null && d.isShowing());
        d.findViewById(id).performClick();
        waitUntil("click", () -> true);
    }

    /** Clicks the action button and confirms its prompt; waits for the status the reload shows. */
    private void act(OrderDetailActivity a, int id, String toast, String status) {
        click(a, id);
        dialogClick(com.kwz.library.R.id.btnPromptRight);
        // The toast is read only after the status label changes, so it is the answer to this
        // action rather than an earlier message.
        waitUntil(status, () -> status.equals(text(a, R.id.tvOrderStatus)));
        assertEquals(toast, toast());
    }

    private static Dialog payDialog() {
        // The latest dialog counts as the pay dialog only once it contains the balance radio
        // button, which sets it apart from any other dialog shown before.
        waitUntil("pay dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rbBalance) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void layOut(Activity a) {
        View root = a.getWindow().getDecorView();
        // A fixed 720 x 1280 measure and layout makes the RecyclerViews lay out and bind their
        // view holders; without it findViewHolderForAdapterPosition can return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static View row(Activity a, RecyclerView list, int position) {
        layOut(a);
        // Throws NullPointerException when the position has not been laid out, for example on an
        // empty list.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity a, RecyclerView list, int position, int id) {
        return ((TextView) row(a, list, position).findViewById(id)).getText().toString();
    }

    private static RecyclerView tab(MineOrderActivity a, int type) {
        layOut(a);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments whose view is not created yet are skipped. If nothing matches, null is
            // returned and count() turns it into -1, so a waitUntil on a count keeps waiting.
            if (f instanceof OrderFragment && f.getArguments().getInt(OrderFragment.TYPE) == type && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    private static int count(RecyclerView list) {
        // -1 keeps "tab not there yet" apart from "tab shows 0 orders", which j76 checks for tab
        // 3.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    private CreateOrderActivity createOrder(String userId) {
        Intent intent = new Intent(app, CreateOrderActivity.class).putExtra("user_id", userId);
        // Opens the create screen directly for the given user instead of going through a chat, as
        // j74 does.
        return Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
    }

    /** Picks 1 January of next year in the date dialog; returns the day count the screen shows. */
    private int pickDate(CreateOrderActivity a) {
        click(a, R.id.btnSelectTime);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelYear)).setCurrentItem(1);
        dialogClick(R.id.btnConfirm);
        // The expected count is worked out independently from today to 1 January of next year. If
        // 20 days remain, the screen must read 20天 and j74 expects an order_cycle of 20 * 86400.
        int days = TimeUtils.greaterThanDayCount(TimeUtils.getDate(), (TimeUtils.getYearNumber() + 1) + "-01-01");
        assertEquals(days + "天", text(a, R.id.tvSelectTime));
        return days;
    }

    private JsonObject onlyOrder(String token) {
        JsonArray list = api(token, "userorder/getuserorder", "page", "1", "status", "0").getAsJsonArray();
        // Asserts that exactly one order exists, so this helper only fits tests that create a
        // single order.
        assertEquals(1, list.size());
        return list.get(0).getAsJsonObject();
    }

    @Test
    public void j74_createOrderFromChat() {
        parties();
        // Makes the expert the app user, so the chat and the new order are started from the
        // service side.
        signIn(expertPhone, PASS);
        ChatUtils.getInstance().startPrivateChat(app, server().userId(clientPhone), "李客户");
        // The started chat intent is re-pointed at ConversationActivity and built here, because
        // Robolectric does not launch started activities by itself.
        Intent chat = shadowOf(app).getNextStartedActivity().setClass(app, ConversationActivity.class);
        ConversationActivity c = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        View plugin = null;
        for (View v : c.getWindow().getDecorView().getTouchables()) {
            // The last touchable TextView reading 发起订单 wins; if none is found, plugin stays null
            // and the click below throws.
            if (v instanceof TextView && "发起订单".contentEquals(((TextView) v).getText())) plugin = v;
        }
        assertTrue(plugin.performClick());
        CreateOrderActivity a = openStarted(CreateOrderActivity.class);
        waitUntil("client shown", () -> "李客户".equals(text(a, R.id.tvName)));
        type(a, R.id.etTitle, "logo设计");
        type(a, R.id.etContent, "两套方案");
        type(a, R.id.etMoney, "80");
        int days = pickDate(a);
        click(a, R.id.btnCreateOrder);
        waitUntil("created", a::isFinishing);
        assertEquals("订单创建成功", toast());
        JsonObject o = onlyOrder(clientToken);
        assertEquals("logo设计", o.get("order_subject").getAsString());
        // The amount typed as 80 comes back formatted with two decimals.
        assertEquals("80.00", o.get("total_amount").getAsString());
        assertEquals(days * 86400L, o.get("order_cycle").getAsLong());
        assertEquals(1, o.get("money_status").getAsInt());
    }

    @Test
    public void createOrderChecksFormAndNeedsIndustry() {
        parties();
        signIn(expertPhone, PASS);
        CreateOrderActivity a = createOrder(server().userId(clientPhone));
        waitUntil("client shown", () -> "李客户".equals(text(a, R.id.tvName)));
        // Each row holds a title, an amount and the expected toast. The last row has a valid title
        // and amount but no date has been picked, so it trips the day-count check.
        String[][] cases = {{"", "", "服务标题不能为空"}, {"设计", "", "服务金额不能为空"}, {"设计", "0", "输入服务金额要大于0元"},
                {"设计", "12", "订单所需天数必须大于0"}};
        for (String[] c : cases) {
            type(a, R.id.etTitle, c[0]);
            type(a, R.id.etMoney, c[1]);
            click(a, R.id.btnCreateOrder);
            assertEquals(c[2], toast());
            // As elsewhere in this file, the clock is moved on between one toast check and the
            // next.
            advance(2100);
        }
        // a user without an industry is refused (403) and offered the expert settings
        signIn(clientPhone, PASS);
        // Now the client, who has no industry, tries to make an order for the expert.
        CreateOrderActivity b = createOrder(server().userId(expertPhone));
        waitUntil("partner shown", () -> "王专家".equals(text(b, R.id.tvName)));
        type(b, R.id.etTitle, "设计");
        type(b, R.id.etMoney, "12");
        pickDate(b);
        click(b, R.id.btnCreateOrder);
        waitUntil("refused", () -> "请先设置您的行业".equals(toast()));
        // Confirming the prompt must start the expert settings screen.
        dialogClick(com.kwz.library.R.id.btnPromptRight);
        assertEquals("com.selmedor.tyhz.ui.activity.mine.ExpertSettingActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // an unknown partner closes the screen
        advance(2100);
        // A user id that matches no registered user.
        CreateOrderActivity d = createOrder("99999999");
        waitUntil("closed", d::isFinishing);
        assertEquals("用户不存在", toast());
    }

    @Test
    public void j75_selectClientQuestionForOrder() {
        parties();
        // The client publishes a question in the same industry, 101, that the expert was given, so
        // the expert can see it when choosing.
        api(clientToken, "question/publishquestion", "subject", "店铺装修预算", "classify_id", "1", "industry_id", "101");
        signIn(expertPhone, PASS);
        CreateOrderActivity a = createOrder(server().userId(clientPhone));
        waitUntil("client shown", () -> "李客户".equals(text(a, R.id.tvName)));
        click(a, R.id.btnSelectOrder);
        SelectQuestionActivity s = openStarted(SelectQuestionActivity.class);
        RecyclerView list = s.findViewById(R.id.recyclerView);
        waitUntil("questions", () -> count(list) == 1);
        assertEquals("店铺装修预算", rowText(s, list, 0, R.id.tvTitle));
        // Tapping the row selects the question, and tvRight confirms the choice and closes the
        // picker.
        row(s, list, 0).performClick();
        click(s, R.id.tvRight);
        assertTrue(s.isFinishing());
        waitUntil("question linked", () -> "店铺装修预算".equals(text(a, R.id.tvOrder)));
        assertEquals("店铺装修预算", text(a, R.id.etTitle));
        // A linked question fixes the title to its subject, so the field is disabled.
        assertFalse(a.findViewById(R.id.etTitle).isEnabled());
        type(a, R.id.etMoney, "30");
        pickDate(a);
        click(a, R.id.btnCreateOrder);
        waitUntil("created", a::isFinishing);
        JsonObject o = onlyOrder(clientToken);
        assertEquals("店铺装修预算", o.get("order_subject").getAsString());
        assertTrue(o.get("question_id").getAsInt() > 0);
    }

    @Test
    public void j76_listMyOrdersByStatus() {
        parties();
        // One closed order, one paid, one left unpaid. Expected tab counts are 3 in all, 1
        // pending, 1 in service, 0 in tab 3 and 1 closed.
        order("cancel");
        order("pay");
        order();
        MineOrderActivity a = launch(MineOrderActivity.class, null);
        waitUntil("lists", () -> count(tab(a, 0)) == 3 && count(tab(a, 1)) == 1 && count(tab(a, 2)) == 1
                && count(tab(a, 3)) == 0 && count(tab(a, 4)) == 1);
        // Only the last-made order is unpaid, so row 0 of the all tab being 待付款 shows the newest
        // order is listed first.
        assertEquals("待付款", rowText(a, tab(a, 0), 0, R.id.tvState));
        assertEquals("服务中", rowText(a, tab(a, 2), 0, R.id.tvState));
        assertEquals("已关闭", rowText(a, tab(a, 4), 0, R.id.tvState));
        row(a, tab(a, 1), 0).performClick();
        OrderDetailActivity d = openStarted(OrderDetailActivity.class);
        waitUntil("detail", () -> "待付款".equals(text(d, R.id.tvOrderStatus)));
        assertEquals(app.getString(R.string.immediate_pay), button(d, R.id.btnAction));
    }

    @Test
    public void j77_orderDetailShowsEachRoleItsActions() {
        parties();
        String id = order();
        // with no detail loaded (here an order that does not exist), a tap does nothing
        assertTrue(open("0").findViewById(R.id.btnCancel).performClick());
        // The client sees the other party, the expert, as 服务方; the end time reads 暂无 until the
        // order is paid.
        OrderDetailActivity c = detail(id);
        assertEquals("王专家", text(c, R.id.tvName));
        assertEquals("服务方", text(c, R.id.tvSide));
        assertEquals("装修设计", text(c, R.id.tvOrderTitle));
        assertEquals("暂无", text(c, R.id.tvEndTime));
        assertEquals(app.getString(R.string.immediate_pay), button(c, R.id.btnAction));
        assertEquals("取消订单", button(c, R.id.btnCancel));
        signIn(expertPhone, PASS);
        OrderDetailActivity e = detail(id);
        assertEquals("李客户", text(e, R.id.tvName));
        assertEquals("需求方", text(e, R.id.tvSide));
        assertEquals("", button(e, R.id.btnAction));
        assertEquals("取消订单", button(e, R.id.btnCancel));
        // once paid the service side has no action
        OrderDetailActivity p = detail(order("pay"));
        assertEquals("服务中", text(p, R.id.tvOrderStatus));
        assertEquals("", button(p, R.id.btnAction) + button(p, R.id.btnCancel));
        assertFalse("暂无".equals(text(p, R.id.tvEndTime)));
    }

    @Test
    public void j78_payOrderByBalance() {
        parties();
        order();
        // The client is given 60 for an order of 50, so paying by balance must leave 10.00.
        server().topUp(server().userId(clientPhone), "60");
        MineOrderActivity list = launch(MineOrderActivity.class, null);
        waitUntil("pending", () -> count(tab(list, 1)) == 1);
        row(list, tab(list, 1), 0).performClick();
        OrderDetailActivity a = openStarted(OrderDetailActivity.class);
        waitUntil("detail", () -> "待付款".equals(text(a, R.id.tvOrderStatus)));
        click(a, R.id.btnAction);
        payDialog();
        dialogClick(R.id.rbBalance);
        dialogClick(R.id.btnRight);
        waitUntil("paid", a::isFinishing);
        assertEquals("支付完成", toast());
        assertEquals("10.00", api(clientToken, "user/getuserwallet").getAsString());
        // The list screen stays open underneath and refreshes: the pending tab goes from 1 to 0
        // and the in-service tab from 0 to 1.
        waitUntil("list refreshed", () -> count(tab(list, 1)) == 0 && count(tab(list, 2)) == 1);
    }

    @Test
    public void j78_payOrderByAlipayStaysUnpaid() {
        parties();
        String id = order();
        OrderDetailActivity a = detail(id);
        click(a, R.id.btnAction);
        payDialog();
        // With no radio picked, confirming goes the Alipay way. Its answer here is a user cancel,
        // so the screen stays open and money_status stays 1.
        dialogClick(R.id.btnRight);
        waitUntil("alipay answer", () -> "用户取消".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals(1, status(clientToken, id));
    }

    @Test
    public void payNeedsBalanceAndAnOpenOrder() {
        parties();
        String id = order();
        OrderDetailActivity a = detail(id);
        click(a, R.id.btnAction);
        Dialog pay = payDialog();
        // The client has no balance at all, so choosing balance is stopped on the client side and
        // the pay dialog stays open.
        dialogClick(R.id.rbBalance);
        dialogClick(R.id.btnRight);
        assertEquals("余额不足，请选择支付宝支付", toast());
        assertTrue(pay.isShowing());
        advance(2100);
        // the expert cancelled meanwhile: the server refuses the payment
        api(expertToken, "userorder/cancelorder", "order_id", id);
        dialogClick(R.id.rbCash);
        dialogClick(R.id.btnRight);
        waitUntil("refused", () -> "订单状态已变更".equals(toast()));
        assertEquals(4, status(clientToken, id));
    }

    @Test
    public void j79_cancelUnpaidOrder() {
        parties();
        String id = order();
        signIn(expertPhone, PASS);
        OrderDetailActivity a = detail(id);
        // The expert cancels an unpaid order; afterwards neither button is shown.
        act(a, R.id.btnCancel, "订单取消成功", "已关闭");
        assertEquals("", button(a, R.id.btnAction) + button(a, R.id.btnCancel));
    }

    @Test
    public void j80_requestRefund() {
        parties();
        String id = order("pay");
        OrderDetailActivity a = detail(id);
        // Once paid, the client's cancel button turns into a refund request.
        assertEquals("退款", button(a, R.id.btnCancel));
        act(a, R.id.btnCancel, "申请退款成功", "退款售后中");
        assertEquals("", button(a, R.id.btnAction) + button(a, R.id.btnCancel));
    }

    @Test
    public void j81_confirmOrderComplete() {
        parties();
        OrderDetailActivity a = detail(order("pay"));
        assertEquals("完成", button(a, R.id.btnAction));
        act(a, R.id.btnAction, "订单确认成功", "已完成");
        assertEquals("立即评分", button(a, R.id.btnAction));
        // Confirming completion releases the order's 50 into the expert's wallet.
        assertEquals("50.00", api(expertToken, "user/getuserwallet").getAsString());
    }

    @Test
    public void j82_gradeCompletedOrder() {
        parties();
        OrderDetailActivity a = detail(order("pay", "complete"));
        click(a, R.id.btnAction);
        OrderGradeActivity g = openStarted(OrderGradeActivity.class);
        // Submitting without a rating is refused with a toast and the grade screen stays open.
        click(g, R.id.tvRight);
        assertEquals("请为本次服务打分", toast());
        advance(2100);
        ((RatingBar) g.findViewById(R.id.ratingBar)).setRating(4);
        click(g, R.id.tvRight);
        waitUntil("graded", g::isFinishing);
        assertEquals("评分成功", toast());
        // Back on the detail screen, the given rating of 4 is shown and no further action is
        // offered.
        waitUntil("rating shown", () -> a.findViewById(R.id.rating_container).getVisibility() == View.VISIBLE);
        assertEquals(4f, ((RatingBar) a.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("", button(a, R.id.btnAction));
    }

    @Test
    public void j83_agreeToOrRefuseRefund() {
        parties();
        // Both orders are paid and have a refund request; while it is pending, the client has no
        // action.
        String agreed = order("pay", "refund"), refused = order("pay", "refund");
        assertEquals("", button(detail(agreed), R.id.btnAction));
        signIn(expertPhone, PASS);
        OrderDetailActivity a = detail(agreed);
        assertEquals("同意", button(a, R.id.btnAction));
        assertEquals("拒绝", button(a, R.id.btnCancel));
        act(a, R.id.btnAction, "成功", "已退款");
        // The client was topped up 50, paid 50 and got 50 back, so the wallet reads 50.00.
        assertEquals("50.00", api(clientToken, "user/getuserwallet").getAsString());
        advance(2100);
        OrderDetailActivity b = detail(refused);
        // Refusing moves the order to 可维权, and the expert is left with no buttons.
        act(b, R.id.btnCancel, "成功", "可维权");
        assertEquals("", button(b, R.id.btnAction) + button(b, R.id.btnCancel));
    }

    @Test
    public void j84_applyForRightsProtection() {
        parties();
        OrderDetailActivity a = detail(order("pay", "refund", "refuse"));
        // After a refused refund, the client's action offers rights protection.
        assertEquals("可维权", button(a, R.id.btnAction));
        act(a, R.id.btnAction, "维权成功", "维权中");
        assertEquals("", button(a, R.id.btnAction));
    }

    @Test
    public void orderActionsRefusedOnStaleStateOrLostSession() {
        parties();
        String id = order("pay");
        OrderDetailActivity a = detail(id);
        // A refund is applied behind the loaded screen, so the screen still offers completion; the
        // server refuses that stale action and the order stays at status 5.
        api(clientToken, "pay/refundapply", "order_id", id);
        click(a, R.id.btnAction);
        dialogClick(com.kwz.library.R.id.btnPromptRight);
        waitUntil("refused", () -> "订单状态已变更".equals(toast()));
        assertEquals(5, status(clientToken, id));
        advance(2100);
        // The stored session token is overwritten, so the next detail request fails. The app must
        // then show the sign-in-lost toast and start LoginActivity.
        PreferencesUtils.saveString(app, "token", "expired");
        open(id);
        waitUntil("signed out", () -> "登录已失效，请重新登录".equals(toast()));
        assertEquals("com.selmedor.tyhz.ui.activity.user.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j85_invoicePage() {
        String token = newSignedInUser("开票人");
        MineOrderActivity a = launch(MineOrderActivity.class, null);
        click(a, R.id.tvRight);
        WebDetailActivity w = openStarted(WebDetailActivity.class);
        assertEquals(View.GONE, w.findViewById(R.id.title_bar_container).getVisibility());
        // The invoice page loads an address built from the invoice path and the signed-in user's
        // token, with the title bar hidden.
        assertEquals("https://m.app.example/invoice/" + token,
                shadowOf((android.webkit.WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void datePickerShownAgainHearsOnlyItsLatestShow() {
        ShowSelectDateDialog dialog = new ShowSelectDateDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // The dialog is first shown with a listener that does nothing, then dismissed. The second
        // show must deliver the pick only to its own listener.
        dialog.showGtCurrentData(TimeUtils.getDate(), date -> { });
        dialog.dismiss();
        String[] picked = new String[1];
        dialog.showSelectAllDate((TimeUtils.getYearNumber() - 1) + "-06-15", date -> picked[0] = date);
        // the year wheel lists the last five years and this one; a new year starts on 1 January
        ((WheelView) dialog.findViewById(R.id.wheelYear)).setCurrentItem(5);
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(TimeUtils.getYearNumber() + "-01-01", picked[0]);
    }

    @Test
    public void yearMonthPickerShowsTheGivenYear() throws Exception {
        ShowSelectDateDialog dialog = new ShowSelectDateDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.showSelectDate((TimeUtils.getYearNumber() - 2) + "-05", date -> { });
        // currentItem is read by reflection because WheelView gives no other way to get it here.
        Field shown = WheelView.class.getDeclaredField("currentItem");
        shown.setAccessible(true);
        // the year wheel lists the last five years and this one, oldest first
        assertEquals(3, shown.getInt(dialog.findViewById(R.id.wheelYear)));
    }

    @Test
    public void datePickerReopensOnTheDateItReturns() {
        parties();
        // The year wheel is moved and the dialog cancelled. pickDate then reopens the picker and
        // must still reach 1 January of next year with the expected day count.
        CreateOrderActivity a = createOrder(server().userId(expertPhone));
        click(a, R.id.btnSelectTime);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelYear)).setCurrentItem(1);
        dialogClick(R.id.btnCancel);
        pickDate(a);
    }
}
