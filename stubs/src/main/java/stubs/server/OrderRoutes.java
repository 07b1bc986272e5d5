// Stand-in for the app's backend API: service orders and their state machine, payment, transaction
// records and withdrawal details. Order money_status: 1 pending payment → 2 in service (paid) →
// 3 completed (creator credited; the client may grade it); 1 → 4 closed (cancelled); 2 → 5 refund asked →
// 6 refunded (client credited) or 7 refused → 8 rights protection. The creator (user_id, service side)
// judges refunds; the client (to_user_id) pays, completes, asks refunds, protects rights and grades.
package stubs.server;

import stubs.server.State.Order;
import stubs.server.State.Question;
import stubs.server.State.Record;
import stubs.server.State.User;
import stubs.server.State.Withdrawal;

import java.util.ArrayList;
import java.util.List;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(ApiServer s) {
        State st = s.state;

        // An expert (creator) makes an order for the chat partner; needs an industry set (403).
        s.route("pay/makeserverorder", true, r -> {
            if (r.me.classify == 0 || r.me.industry == 0) throw Req.fail(ApiServer.FORBIDDEN, "请先设置您的行业");
            Order o = new Order();
            o.subject = r.need("order_subject", "服务标题不能为空");
            User client = UserRoutes.existing(st, r.need("to_user_id", "缺少用户id"));
            if (client.id == r.me.id) throw Req.fail("不能给自己创建订单");
            o.amount = r.amount("total_amount", "服务金额不能为空");
            if (o.amount.signum() <= 0) throw Req.fail("输入服务金额要大于0元");
            o.cycle = r.longNum("order_cycle");
            if (o.cycle <= 0) throw Req.fail("订单所需天数必须大于0");
            if (r.num("pay_type", 1) == 0) {
                Question q = st.questions.get(r.num("question_id", 0));
                if (q == null || q.userId != client.id) throw Req.fail("问题不存在");
                o.questionId = q.id;
            }
            o.id = st.id();
            o.no = st.number(o.id);
            o.userId = r.me.id;
            o.toUserId = client.id;
            o.body = r.str("order_body");
            o.created = st.now();
            st.orders.put(o.id, o);
            ImPush.send(o.userId, o.toUserId, ImPush.ORDER, State.map("order_id", String.valueOf(o.id),
                    "order_title", o.subject, "order_detail", o.body, "order_amount", State.money(o.amount),
                    "create_time", st.time(o.created), "question_id", String.valueOf(o.questionId)));
            return st.order(o, r.me);
        });

        // status 0 all, 1 pending payment, 2 in service (with refund/rights states), 3 completed, 4 closed/refunded
        s.route("userorder/getuserorder", true, r -> {
            int status = r.num("status", 0);
            List<Object> list = new ArrayList<>();
            for (Order o : State.newest(st.orders.values())) {
                if (o.userId != r.me.id && o.toUserId != r.me.id) continue;
                int tab = o.status == 4 || o.status == 6 ? 4 : o.status == 1 || o.status == 3 ? o.status : 2;
                if (status == 0 || status == tab) list.add(st.order(o, r.me));
            }
            return State.page(list, r.page());
        });
        s.route("userorder/getuserorderdetails", true, r -> st.order(order(st, r), r.me));

        s.route("userorder/cancelorder", true, r -> {
            Order o = order(st, r);
            move(o, 1, 4);
            st.orderNotice(o, r.me.nick + "取消了订单");
            return null;
        });

        // Balance payments settle here; Alipay ones only get their order string.
        s.route("pay/payorder", true, r -> {
            Order o = byNo(st, r);
            client(r, o);
            if (o.status != 1) throw Req.fail("订单状态已变更");
            if (r.num("pay_type", 1) == 2) {
                st.debit(r.me, o.amount);
                move(o, 1, 2);
                o.paid = st.now();
                st.book(r.me, 0, o.amount.negate(), o.no, o.subject, "订单付款", o.id);
                st.orderNotice(o, "订单已付款，服务开始");
            }
            return st.payInfo(o.no, o.amount, o.subject);
        });
        s.route("userorder/confirmorder", true, r -> {
            Order o = byNo(st, r);
            client(r, o);
            move(o, 2, 3);
            User creator = st.users.get(o.userId);
            creator.balance = creator.balance.add(o.amount);
            st.book(creator, 0, o.amount, o.no, o.subject, "订单收入", o.id);
            Question q = st.questions.get(o.questionId);
            if (q != null) q.bestExpert = o.userId;
            st.orderNotice(o, "订单已完成");
            return null;
        });
        s.route("pay/refundapply", true, r -> {
            Order o = order(st, r);
            client(r, o);
            move(o, 2, 5);
            st.orderNotice(o, "需求方申请退款");
            return null;
        });
        s.route("pay/implementrefund", true, r -> {
            Order o = order(st, r);
            if (o.userId != r.me.id) throw Req.fail("无权操作该订单");
            if (r.num("check_status", 0) == 1) {
                move(o, 5, 6);
                User client = st.users.get(o.toUserId);
                client.balance = client.balance.add(o.amount);
                st.book(client, 0, o.amount, o.no, o.subject, "订单退款", o.id);
                st.orderNotice(o, "退款已同意");
            } else {
                move(o, 5, 7);
                st.orderNotice(o, "退款被拒绝，可申请维权");
            }
            return null;
        });
        s.route("userorder/userorderrights", true, r -> {
            Order o = order(st, r);
            client(r, o);
            move(o, 7, 8);
            st.orderNotice(o, "需求方已申请维权");
            return null;
        });
        s.route("userorder/orderscore", true, r -> {
            Order o = order(st, r);
            client(r, o);
            int score = r.num("order_score", 0);
            if (score < 1 || score > 5) throw Req.fail("请选择评分");
            if (o.status != 3) throw Req.fail("订单状态已变更");
            if (o.score > 0) throw Req.fail("订单已评价");
            o.score = score;
            return null;
        });

        s.route("userorder/usertransactionrecord", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Record x : State.newest(st.records.values())) {
                if (x.userId != r.me.id) continue;
                list.add(State.map("bill_type", x.billType, "order_no", x.orderNo,
                        "money_change", (x.change.signum() > 0 ? "+" : "") + State.money(x.change),
                        "create_time", st.time(x.created), "order_subject", x.subject, "order_body", x.body,
                        "from_id", String.valueOf(x.fromId)));
            }
            return State.page(list, r.page());
        });
        // A withdrawal is processed (order_status 2) one day after it was asked for.
        s.route("userorder/getwithdrawdata", true, r -> {
            Withdrawal w = st.withdrawals.get(r.num("withdraw_id", 0));
            if (w == null || w.userId != r.me.id) throw Req.fail("提现记录不存在");
            return State.map("withdraw_id", String.valueOf(w.id), "order_no", w.no, "order_subject", "提现",
                    "order_body", "提现至" + w.bankname + "(" + MineRoutes.tail(w.bankcard) + ")",
                    "order_status", st.now() - w.created >= State.DAY ? 2 : 1, "total_amount", State.money(w.amount),
                    "create_time", st.time(w.created), "card_data", State.map("bankname", w.bankname, "bankcard", w.bankcard));
        });
    }

    private static Order order(State st, Req r) {
        return party(r, st.orders.get(r.num("order_id", 0)));
    }

    /** The order, if the user is one of its parties. */
    private static Order party(Req r, Order o) {
        if (o == null || o.userId != r.me.id && o.toUserId != r.me.id) throw Req.fail("订单不存在");
        return o;
    }

    private static Order byNo(State st, Req r) {
        String no = r.need("order_no", "缺少订单号");
        for (Order o : st.orders.values()) if (o.no.equals(no)) return party(r, o);
        throw Req.fail("订单不存在");
    }

    private static void client(Req r, Order o) {
        if (o.toUserId != r.me.id) throw Req.fail("无权操作该订单");
    }

    private static void move(Order o, int from, int to) {
        if (o.status != from) throw Req.fail("订单状态已变更");
        o.status = to;
    }
}
