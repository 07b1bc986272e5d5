// Stand-in for the app's backend API: the "Mine" area — profile (nick, description, avatar, region,
// industry), authentication (real name, e-mail), expertise fields, wallet and withdrawals, bank cards,
// margins (闪助金: payment, 7-day countdown, refund) and collections.
package stubs.server;

import stubs.server.State.Card;
import stubs.server.State.Collect;
import stubs.server.State.Expertise;
import stubs.server.State.Margin;
import stubs.server.State.Question;
import stubs.server.State.Withdrawal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

final class MineRoutes {
    /** Card number prefixes (BIN) of the banks the server knows. */
    private static final String[][] BANKS = {
            {"622202", "中国工商银行"}, {"621226", "中国工商银行"}, {"621700", "中国建设银行"}, {"436742", "中国建设银行"},
            {"622848", "中国农业银行"}, {"622845", "中国农业银行"}, {"621661", "中国银行"}, {"456351", "中国银行"},
            {"622588", "招商银行"}, {"621483", "招商银行"}, {"622260", "交通银行"}, {"601428", "交通银行"}};

    private MineRoutes() {
    }

    static void register(ApiServer s) {
        State st = s.state;

        // ---- profile ----
        s.route("user/modifyusernick", true, r -> {
            r.me.nick = r.need("user_nick", "请输入昵称");
            return null;
        });
        s.route("user/modifyuserdesc", true, r -> {
            r.me.desc = r.need("user_desc", "请输入个人描述");
            return null;
        });
        s.route("user/modifyuserheadimg", true, r -> {
            r.me.headKey = r.need("user_head_img", "请上传头像");
            return st.avatar(r.me);
        });
        s.route("user/modifyuserarea", true, r -> {
            r.me.stateId = r.need("state_id", "请选择地区");
            r.me.cityId = r.need("city_id", "请选择地区");
            r.me.regionId = r.str("region_id").isEmpty() ? "0" : r.str("region_id");
            return null;
        });
        s.route("user/modifyuserindustry", true, r -> {
            r.me.classify = r.num("industry_classify", 0);
            r.me.industry = r.num("user_industry", 0);
            if (r.me.classify == 0 || r.me.industry == 0) throw Req.fail("请选择行业");
            return null;
        });

        // ---- authentication ----
        s.route("user/getUserauthentication", true, r -> State.map("idcard_auth", r.me.realName != null ? 1 : 0,
                "email_auth", r.me.email.isEmpty() ? 0 : 1, "phone_auth", 1));
        s.route("user/certification", true, r -> {
            String name = r.need("realName", "请输入真实姓名");
            String card = r.need("cardNo", "请输入身份证号码");
            if (!card.matches("\\d{17}[\\dXx]|\\d{15}")) throw Req.fail("身份证号码格式不正确");
            r.me.realName = name;
            r.me.idCard = card;
            return null;
        });
        s.route("user/modifyuseremail", true, r -> {
            String email = r.need("user_email", "请输入邮箱");
            st.useCode(st.emailCodes, email, r.need("verifi_code", "请输入验证码"));
            r.me.email = email;
            return null;
        });

        // ---- expertise fields ----
        s.route("user/getuserexpert", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Expertise e : st.expertise.values()) if (e.userId == r.me.id) list.add(expertise(e));
            return list;
        });
        s.route("user/adduserexpert", true, r -> {
            Expertise e = new Expertise();
            e.id = st.id();
            e.userId = r.me.id;
            e.name = r.need("service_name", "请输入擅长领域");
            st.expertise.put(e.id, e);
            return expertise(e);
        });
        s.route("user/deluserexpert", true, r -> {
            Expertise e = st.expertise.get(r.num("service_id", 0));
            if (e == null || e.userId != r.me.id) throw Req.fail("擅长领域不存在");
            st.expertise.remove(e.id);
            return null;
        });

        // ---- wallet, withdrawals, bank cards ----
        s.route("user/getuserwallet", true, r -> State.money(r.me.balance));
        s.route("pay/extractcash", true, r -> {
            BigDecimal money = r.amount("money", "请输入正确的提现金额");
            if (money.signum() <= 0) throw Req.fail("请输入正确的提现金额");
            Card card = st.cards.get(r.num("card_id", 0));
            if (card == null || card.userId != r.me.id) throw Req.fail("请选择银行卡");
            st.debit(r.me, money);
            Withdrawal w = new Withdrawal();
            w.id = st.id();
            w.no = st.number(w.id);
            w.userId = r.me.id;
            w.amount = money;
            w.bankname = card.bankname;
            w.bankcard = card.number;
            w.created = st.now();
            st.withdrawals.put(w.id, w);
            st.book(r.me, 1, money.negate(), w.no, "提现", "提现至" + card.bankname + "(" + tail(card.number) + ")", w.id);
            return null;
        });
        s.route("user/bankcardlist", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Card c : st.cards.values()) {
                if (c.userId == r.me.id) list.add(State.map("card_id", String.valueOf(c.id), "bankcard", c.number, "bankname", c.bankname));
            }
            return list;
        });
        s.route("user/addbankcard", true, r -> {
            String number = r.need("bankcard", "请输入银行卡号").replace(" ", "");
            if (!number.matches("\\d{12,19}")) throw Req.fail("银行卡号不正确");
            for (Card c : st.cards.values()) if (c.userId == r.me.id && c.number.equals(number)) throw Req.fail("该银行卡已绑定");
            Card c = new Card();
            c.id = st.id();
            c.userId = r.me.id;
            c.number = number;
            c.bankname = "银行卡";
            for (String[] bank : BANKS) if (number.startsWith(bank[0])) c.bankname = bank[1];
            st.cards.put(c.id, c);
            return null;
        });
        s.route("user/delbankcard", true, r -> {
            Card c = st.cards.get(r.num("card_id", 0));
            if (c == null || c.userId != r.me.id) throw Req.fail("银行卡不存在");
            st.cards.remove(c.id);
            return null;
        });

        // ---- margins: 1 % of the bounty, refundable 7 days after payment; a balance payment settles at
        // once, an Alipay one only gets its order string (the Alipay stand-in never pays) ----
        s.route("pay/paymargin", true, r -> {
            Question q = st.questions.get(r.num("question_id", 0));
            if (q == null || q.userId != r.me.id) throw Req.fail("问题不存在");
            if (q.bounty <= 0) throw Req.fail("该问题未设置悬赏金额");
            if (!"0".equals(q.marginStatus)) throw Req.fail("闪助金已缴纳");
            BigDecimal amount = BigDecimal.valueOf(q.bounty).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            if (r.num("pay_type", 1) != 2) return st.payInfo(st.number(q.id), amount, "闪助金-" + q.subject);
            st.debit(r.me, amount);
            Margin m = new Margin();
            m.id = st.id();
            m.no = st.number(m.id);
            m.userId = r.me.id;
            m.questionId = q.id;
            m.amount = amount;
            m.status = 1;
            m.created = m.paid = st.now();
            st.margins.put(m.id, m);
            q.marginStatus = "1";
            st.book(r.me, 2, amount.negate(), m.no, q.subject, "缴纳闪助金", m.id);
            return st.payInfo(m.no, m.amount, "闪助金-" + q.subject);
        });
        s.route("userorder/getmarginrecord", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Margin m : State.newest(st.margins.values())) if (m.userId == r.me.id) list.add(st.margin(m));
            return State.page(list, r.page());
        });
        s.route("userorder/getmargindetails", true, r -> st.margin(margin(st, r)));
        s.route("pay/applyreturnmargin", true, r -> {
            Margin m = margin(st, r);
            if (st.marginStatus(m) != 3) throw Req.fail("闪助金暂不可退还");
            m.status = 4;
            r.me.balance = r.me.balance.add(m.amount);
            Question q = st.questions.get(m.questionId);
            st.book(r.me, 2, m.amount, m.no, q == null ? "闪助金" : q.subject, "闪助金退还", m.id);
            return null;
        });

        // ---- collections: 0 articles, 1 questions ----
        s.route("user/getusercollectlist", true, r -> {
            int type = r.num("collect_type", 0);
            List<Object> list = new ArrayList<>();
            for (Collect c : State.newest(st.collects.values())) {
                if (c.userId != r.me.id || c.type != type) continue;
                if (type == 0 && st.articles.containsKey(c.fromId)) {
                    list.add(State.map("collect_id", String.valueOf(c.id), "collect_type", type, "create_time", st.time(c.created),
                            "collect_article", st.article(st.articles.get(c.fromId))));
                } else if (type == 1 && st.questions.containsKey(c.fromId)) {
                    list.add(State.map("collect_id", String.valueOf(c.id), "collect_type", type, "create_time", st.time(c.created),
                            "collect_question", st.question(st.questions.get(c.fromId))));
                }
            }
            return State.page(list, r.page());
        });
        s.route("user/delusercollect", true, r -> {
            Collect c = st.collects.get(r.num("collect_id", 0));
            if (c == null || c.userId != r.me.id) throw Req.fail("收藏不存在");
            st.collects.remove(c.id);
            return null;
        });
    }

    private static Object expertise(Expertise e) {
        return State.map("service_id", String.valueOf(e.id), "service_name", e.name);
    }

    private static Margin margin(State st, Req r) {
        Margin m = st.margins.get(r.num("margin_id", 0));
        if (m == null || m.userId != r.me.id) throw Req.fail("闪助金记录不存在");
        return m;
    }

    static String tail(String number) {
        return "尾号" + number.substring(Math.max(0, number.length() - 4));
    }
}
