// Stand-in for the app's backend API: its in-memory state (users, sessions, SMS/e-mail codes, captchas,
// questions, community, groups, orders, wallet, margins), the server clock, the seed data and the JSON
// views the routes answer with. Every method is called with the State's lock held (ApiServer).
package stubs.server;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps the whole backend in memory: users, sessions and codes, questions, community posts,
 * groups, orders and money records sit in insertion-ordered maps keyed by id. Users are numbered
 * from 5 by their own counter, and the records that book creates take ids from the shared id()
 * counter. Every time comes from now(), which is the wall clock plus clockOffset, so changing the
 * offset ages codes, sessions and margin locks together. The view methods build nested maps with
 * map(key, value, ...) for the routes to serialise, and book and orderNotice also push messages
 * through ImPush.
 */
final class State {
    static final int PAGE_SIZE = 10;
    static final long MINUTE = 60_000L, DAY = 86_400_000L;
    /** A paid margin can be refunded 7 days after payment (闪助金 "七天后全额返还"). */
    static final long MARGIN_LOCK = 7 * DAY;
    static final long TOKEN_LIFE = 30 * DAY;
    static final long CODE_LIFE = 10 * MINUTE;
    /** Code requests for one phone within this window count towards the captcha rule. */
    static final long CAPTCHA_WINDOW = 10 * MINUTE;
    /** From this many earlier requests in the window on, a code request needs the image captcha. */
    static final int FREE_CODE_REQUESTS = 2;
    /** System accounts (ids below 5): senders of order and money notices. */
    static final int ORDER_NOTICE_ID = 1, PAY_NOTICE_ID = 2;

    static final class User {
        int id, classify, industry, special;
        String phone, password, nick, headKey, desc = "", email = "", realName, idCard, imToken,
                stateId = "0", cityId = "0", regionId = "0";
        boolean system;
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        final Set<Integer> following = new LinkedHashSet<>();
    }

    static final class Session { String token; int userId; long created, expires; }

    static final class Code { String code; long time; boolean used; }

    static final class Resource { int id, voiceSeconds; String type, key; }

    static final class Question {
        int id, userId, classify, industry, bounty, readNum, bestExpert;
        String subject, body = "", marginStatus = "0";
        long created;
        final List<Resource> resources = new ArrayList<>();
        final Set<Integer> experts = new LinkedHashSet<>();
    }

    static final class Collect { int id, userId, type, fromId; long created; }

    static final class Trend {
        int id, userId, forwardNum;
        String content = "";
        long created;
        final List<String> images = new ArrayList<>();
        final Set<Integer> likes = new HashSet<>();
    }

    static final class Article { int id, userId, classify; String title, content; long created; }

    /** type 1: on an article, 0: on a dynamic (the app's com_type). */
    static final class Comment { int id, userId, type, targetId, replyTo; String content; long created; }

    static final class Group { int id, lordId; String name; long created; final Set<Integer> members = new LinkedHashSet<>(); }

    /** userId: the creator (service side), toUserId: the client who pays. */
    static final class Order {
        int id, userId, toUserId, questionId, status = 1, score;
        String no, subject, body = "";
        BigDecimal amount;
        long cycle, created, paid;
    }

    /** billType 0 order, 1 withdrawal, 2 margin. */
    static final class Record { int id, userId, billType, fromId; String orderNo, subject, body; BigDecimal change; long created; }

    static final class Withdrawal { int id, userId; String no, bankname, bankcard; BigDecimal amount; long created; }

    static final class Card { int id, userId; String number, bankname; }

    /** status 1 paid and locked for MARGIN_LOCK, 3 (computed) refundable, 4 refunded (the app's CashDepositType). */
    static final class Margin { int id, userId, questionId, status; String no; BigDecimal amount; long created, paid; }

    static final class Expertise { int id, userId; String name; }

    static final class Classify { String code, name; final Map<String, String> industries = new LinkedHashMap<>(); }

    final String root;
    final Random random = new Random();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final SimpleDateFormat noFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    long clockOffset;
    private int nextUserId = 5, nextId = 1;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> smsCodes = new HashMap<>();
    final Map<String, List<Long>> smsRequests = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, Code> emailCodes = new HashMap<>();
    final Set<String> chats = new HashSet<>();
    final Map<Integer, Question> questions = new LinkedHashMap<>();
    final Map<Integer, Collect> collects = new LinkedHashMap<>();
    final Map<Integer, Trend> trends = new LinkedHashMap<>();
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Record> records = new LinkedHashMap<>();
    final Map<Integer, Withdrawal> withdrawals = new LinkedHashMap<>();
    final Map<Integer, Card> cards = new LinkedHashMap<>();
    final Map<Integer, Margin> margins = new LinkedHashMap<>();
    final Map<Integer, Expertise> expertise = new LinkedHashMap<>();
    final List<Classify> taxonomy = new ArrayList<>();
    final Map<String, String> regionNames = new HashMap<>();
    int newVersion = 4, minVersion = 1;
    String updateDescription = "";
    final byte[] apk = Png.apk();

    State(String root) {
        this.root = root;
        systemUser(ORDER_NOTICE_ID, "订单通知");
        systemUser(PAY_NOTICE_ID, "交易通知");
        File assets = new File(System.getProperty("api.assets.dir", "src/main/assets"));
        loadIndustries(new File(assets, "industry.xml"));
        loadRegions(new File(assets, "LocList.xml"));
    }

    private void systemUser(int id, String nick) {
        User u = new User();
        u.id = id;
        u.nick = nick;
        u.system = true;
        users.put(id, u);
    }

    /** The industry taxonomy, the same one the app bundles as assets/industry.xml. */
    private void loadIndustries(File file) {
        if (!file.isFile()) {
            System.out.println("[api] no industry taxonomy at " + file.getAbsolutePath());
            return;
        }
        NodeList list = parse(file).getElementsByTagName("Classify");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            Classify c = new Classify();
            c.code = e.getAttribute("Code");
            c.name = e.getAttribute("Name");
            NodeList items = e.getElementsByTagName("Industry");
            for (int j = 0; j < items.getLength(); j++) {
                Element item = (Element) items.item(j);
                c.industries.put(item.getAttribute("Code"), item.getAttribute("Name"));
            }
            taxonomy.add(c);
        }
    }

    /** Province and city names by code, from the region list the app bundles (assets/LocList.xml). */
    private void loadRegions(File file) {
        if (!file.isFile()) {
            System.out.println("[api] no region list at " + file.getAbsolutePath());
            return;
        }
        NodeList states = parse(file).getElementsByTagName("State");
        for (int i = 0; i < states.getLength(); i++) {
            Element s = (Element) states.item(i);
            regionNames.put(s.getAttribute("Code"), s.getAttribute("Name"));
            NodeList cities = s.getElementsByTagName("City");
            for (int j = 0; j < cities.getLength(); j++) {
                Element c = (Element) cities.item(j);
                regionNames.put(s.getAttribute("Code") + "/" + c.getAttribute("Code"), c.getAttribute("Name"));
            }
        }
    }

    private static org.w3c.dom.Document parse(File file) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    String industryXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Industrys>\n");
        for (Classify c : taxonomy) {
            sb.append("  <Classify Name=\"").append(c.name).append("\" Code=\"").append(c.code).append("\">\n");
            for (Map.Entry<String, String> i : c.industries.entrySet()) {
                sb.append("    <Industry Name=\"").append(i.getValue()).append("\" Code=\"").append(i.getKey()).append("\"/>\n");
            }
            sb.append("  </Classify>\n");
        }
        return sb.append("</Industrys>\n").toString();
    }

    // ---- clock, ids, formats ----

    long now() { return System.currentTimeMillis() + clockOffset; }

    int id() { return nextId++; }

    String time(long millis) { return timeFormat.format(new Date(millis)); }

    /** Order/bill numbers: time of creation + the record's id, digits only. */
    String number(int id) { return noFormat.format(new Date(now())) + String.format("%06d", id); }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    String ossUrl(String key) { return root + "oss/" + key; }

    String avatar(User u) { return u.headKey != null ? ossUrl(u.headKey) : root + "img/avatar/" + u.id + ".png"; }

    static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Newest first. */
    static <T> List<T> newest(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T t : items) list.add(0, t);
        return list;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    // ---- users, sessions, codes ----

    User newUser(String phone, String nick, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.nick = nick;
        u.password = password;
        u.imToken = UUID.randomUUID().toString().replace("-", "");
        users.put(u.id, u);
        return u;
    }

    User user(String id) {
        try {
            return id == null ? null : users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    Session newSession(User u) {
        Session s = new Session();
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.userId = u.id;
        s.created = now();
        s.expires = s.created + TOKEN_LIFE;
        sessions.put(s.token, s);
        return s;
    }

    User userByToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expires <= now() ? null : users.get(s.userId);
    }

    void endSessions(User u) { sessions.values().removeIf(s -> s.userId == u.id); }

    /**
     * Sends a new SMS code. The third and later request for one phone within CAPTCHA_WINDOW must carry
     * the image captcha: without it (or with a wrong one) a new captcha is made and 403 answers with
     * the captcha image URL as message.
     */
    String sendSmsCode(String phone, String imgCode, String captchaUrl) {
        List<Long> times = smsRequests.computeIfAbsent(phone, k -> new ArrayList<>());
        times.removeIf(t -> now() - t > CAPTCHA_WINDOW);
        if (times.size() >= FREE_CODE_REQUESTS) {
            String expected = captchas.get(phone);
            if (expected == null || !expected.equalsIgnoreCase(imgCode == null ? "" : imgCode.trim())) {
                captchas.put(phone, digits(4));
                System.out.println("[api] captcha for " + phone + ": " + captchas.get(phone));
                throw Req.fail(ApiServer.FORBIDDEN, captchaUrl);
            }
            captchas.remove(phone);
            times.clear();
        }
        times.add(now());
        Code c = newCode(smsCodes, phone);
        // The code is only printed to standard output, where a tester reads it; no SMS gateway is
        // called, unlike a real SMS service, which delivers the code to the phone.
        System.out.println("[api] SMS code for " + phone + ": " + c.code);
        return c.code;
    }

    String sendEmailCode(String email) {
        Code c = newCode(emailCodes, email);
        System.out.println("[api] e-mail code for " + email + ": " + c.code);
        return c.code;
    }

    private Code newCode(Map<String, Code> codes, String key) {
        Code c = new Code();
        c.code = digits(6);
        c.time = now();
        codes.put(key, c);
        return c;
    }

    /** Checks and uses up the last code sent to key. */
    void useCode(Map<String, Code> codes, String key, String code) {
        Code c = codes.get(key);
        if (c == null || c.used || now() - c.time > CODE_LIFE || !c.code.equals(code.trim())) {
            throw Req.fail("验证码错误或已过期");
        }
        c.used = true;
    }

    boolean chatEstablished(int a, int b) { return chats.contains(Math.min(a, b) + ":" + Math.max(a, b)); }

    void establishChat(int a, int b) { chats.add(Math.min(a, b) + ":" + Math.max(a, b)); }

    // ---- money ----

    void debit(User u, BigDecimal amount) {
        if (u.balance.compareTo(amount) < 0) throw Req.fail("余额不足");
        u.balance = u.balance.subtract(amount);
    }

    /** Books a transaction record and tells the user through the pay notice account. */
    void book(User u, int billType, BigDecimal change, String no, String subject, String body, int fromId) {
        Record r = new Record();
        r.id = id();
        r.userId = u.id;
        r.billType = billType;
        r.change = change;
        r.orderNo = no;
        r.subject = subject;
        r.body = body;
        r.fromId = fromId;
        r.created = now();
        records.put(r.id, r);
        String sign = change.signum() > 0 ? "+" : "";
        ImPush.send(PAY_NOTICE_ID, u.id, ImPush.PAY_ORDER, map("id", String.valueOf(fromId),
                "bill_type", billType == 0 ? "S" : billType == 1 ? "W" : "M", "bill_title", subject,
                "money_change", sign + money(change), "bill_msg", body, "create_time", time(r.created)));
    }

    Map<String, Object> payInfo(String no, BigDecimal amount, String subject) {
        String biz = ApiServer.GSON.toJson(map("out_trade_no", no, "total_amount", money(amount), "subject", subject,
                "product_code", "QUICK_MSECURITY_PAY"));
        // The order string has no app_id, sign or sign_type, all of which the Alipay app-pay API
        // requires, so it cannot start a real Alipay payment.
        String order = "method=alipay.trade.app.pay&charset=utf-8&timestamp=" + time(now()).replace(' ', '+')
                + "&biz_content=" + java.net.URLEncoder.encode(biz, java.nio.charset.StandardCharsets.UTF_8);
        return map("biz_content", biz, "url_build", order);
    }

    int marginStatus(Margin m) { return m.status == 1 && now() >= m.paid + MARGIN_LOCK ? 3 : m.status; }

    long marginSeconds(Margin m) { return m.status == 1 ? Math.max(0, (m.paid + MARGIN_LOCK - now() + 999) / 1000) : 0; }

    /** 0 unresolved, 1 in progress (an order on it is paid), 2 resolved (an order on it is completed). */
    int questionStatus(Question q) {
        int status = 0;
        for (Order o : orders.values()) {
            if (o.questionId != q.id) continue;
            if (o.status == 3) return 2;
            if (o.status == 2 || o.status >= 5) status = 1;
        }
        return status;
    }

    int followers(User u) {
        int n = 0;
        for (User f : users.values()) if (f.following.contains(u.id)) n++;
        return n;
    }

    int completedOrders(User u) {
        int n = 0;
        for (Order o : orders.values()) if (o.userId == u.id && o.status == 3) n++;
        return n;
    }

    // ---- JSON views ----

    Map<String, Object> userBrief(User u) {
        int identity = 1 + (u.realName != null ? 1 : 0) + (u.email.isEmpty() ? 0 : 1);
        return map("user_id", String.valueOf(u.id), "user_nick", u.nick, "user_head_img", avatar(u),
                "user_leavel", Math.min(9, 1 + completedOrders(u)), "user_identity", identity, "user_desc", u.desc);
    }

    /** UserInfoEntity (and the user part of the expert rows); the phone and chat token only for oneself. */
    Map<String, Object> userInfo(User u, User viewer) {
        Map<String, Object> m = userBrief(u);
        boolean self = viewer != null && viewer.id == u.id;
        m.put("user_phone", self ? u.phone : null);
        m.put("im_token", self ? u.imToken : null);
        m.put("referral_code", "TY" + (100000 + u.id));
        m.put("user_special", u.special);
        m.put("user_email", u.email);
        m.put("user_auth", u.realName != null ? "1" : null);
        m.put("idcard_auth", u.realName != null ? 1 : 0);
        m.put("email_auth", u.email.isEmpty() ? 0 : 1);
        m.put("area", map("state", regionNames.getOrDefault(u.stateId, ""),
                "city", regionNames.getOrDefault(u.stateId + "/" + u.cityId, ""),
                "state_id", u.stateId, "city_id", u.cityId, "region_id", u.regionId));
        m.put("industry_classify", u.classify);
        m.put("user_industry", u.industry);
        m.put("flower_status", viewer != null && viewer.following.contains(u.id) ? 1 : 0);
        m.put("flower_relation_count", followers(u));
        return m;
    }

    Map<String, Object> body(String text) { return map("body", text); }

    List<Object> resources(Question q) {
        List<Object> list = new ArrayList<>();
        for (Resource r : q.resources) {
            list.add(map("resource_id", r.id, "type", r.type, "savename", ossUrl(r.key), "voice_seconds", r.voiceSeconds));
        }
        return list;
    }

    /** QuestionDetailEntity, and the rows of the hall, my questions and collections. */
    Map<String, Object> question(Question q) {
        return map("question_id", String.valueOf(q.id), "user_id", String.valueOf(q.userId), "subject", q.subject,
                "bounty_fee", money(BigDecimal.valueOf(q.bounty)), "margin_status", q.marginStatus,
                "question_status", questionStatus(q), "read_num", q.readNum, "classify_id", q.classify,
                "industry_id", q.industry, "best_expert_id", q.bestExpert, "create_time", time(q.created),
                "questiondata", body(q.body), "details_relation", body(q.body), "question_relation", resources(q),
                "user_relation", userBrief(users.get(q.userId)));
    }

    Map<String, Object> article(Article a) {
        int comments = 0, collected = 0;
        for (Comment c : this.comments.values()) if (c.type == 1 && c.targetId == a.id) comments++;
        for (Collect c : collects.values()) if (c.type == 0 && c.fromId == a.id) collected++;
        String summary = a.content.length() > 60 ? a.content.substring(0, 60) : a.content;
        return map("article_id", String.valueOf(a.id), "title", a.title, "summary", summary,
                "article_img", root + "img/article/" + a.id + ".png", "classify", a.classify,
                "create_time", time(a.created), "com_num", comments, "collect_num", collected,
                "user_id", String.valueOf(a.userId), "user_relation", userBrief(users.get(a.userId)));
    }

    Map<String, Object> trend(Trend t, User viewer) {
        int comments = 0;
        for (Comment c : this.comments.values()) if (c.type == 0 && c.targetId == t.id) comments++;
        List<Object> images = new ArrayList<>();
        for (String key : t.images) images.add(map("savename", ossUrl(key)));
        User author = users.get(t.userId);
        return map("trends_id", String.valueOf(t.id), "content", t.content, "create_time", time(t.created),
                "forward_num", t.forwardNum, "com_num", comments, "like_num", t.likes.size(),
                "like_status", viewer != null && t.likes.contains(viewer.id) ? 1 : 0,
                "flower_status", viewer != null && viewer.following.contains(author.id) ? 1 : 0,
                "user_id", String.valueOf(author.id), "user_relation", userBrief(author), "trends_relation", images);
    }

    Map<String, Object> commentUser(User u) {
        return map("user_id", String.valueOf(u.id), "user_nick", u.nick, "user_head_img", avatar(u));
    }

    Map<String, Object> comment(Comment c) {
        Comment source = comments.get(c.replyTo);
        String title = "";
        if (c.type == 1 && articles.containsKey(c.targetId)) title = articles.get(c.targetId).title;
        if (c.type == 0 && trends.containsKey(c.targetId)) title = trends.get(c.targetId).content;
        return map("comment_id", String.valueOf(c.id), "com_content", c.content, "create_time", time(c.created),
                "com_type", c.type, "from_id", String.valueOf(c.targetId), "from_title", title,
                "commment_relation", commentUser(users.get(c.userId)),
                "reply_source", source == null ? null : map("comment_id", String.valueOf(source.id),
                        "commment_relation", commentUser(users.get(source.userId)),
                        "create_time", time(source.created), "com_content", source.content));
    }

    Map<String, Object> group(Group g) {
        return map("group_id", String.valueOf(g.id), "group_name", g.name, "group_img", root + "img/group/" + g.id + ".png",
                "lord_id", String.valueOf(g.lordId), "member_count", g.members.size(), "create_time", time(g.created));
    }

    /** OrderEntity / OrderDetailEntity; toOrderUser is the other party as seen by the viewer. */
    Map<String, Object> order(Order o, User viewer) {
        User other = users.get(viewer.id == o.userId ? o.toUserId : o.userId);
        return map("order_id", String.valueOf(o.id), "order_no", o.no, "user_id", String.valueOf(o.userId),
                "to_user_id", String.valueOf(o.toUserId), "money_status", o.status, "total_amount", money(o.amount),
                "order_subject", o.subject, "order_body", o.body, "create_time", time(o.created),
                "order_cycle", o.cycle, "carryOutTime", o.paid == 0 ? "0" : time(o.paid + o.cycle * 1000),
                "question_id", String.valueOf(o.questionId), "order_score", o.score, "toOrderUser", userInfo(other, viewer));
    }

    Map<String, Object> margin(Margin m) {
        Question q = questions.get(m.questionId);
        return map("margin_id", String.valueOf(m.id), "order_no", m.no, "real_amount", money(m.amount),
                "order_subject", q == null ? "闪助金" : q.subject, "order_body", "闪助金(悬赏金额的1%，七天后全额返还)",
                "money_status", marginStatus(m), "effective_time", marginSeconds(m), "create_time", time(m.created),
                "question_id", String.valueOf(m.questionId));
    }

    /** OrderTypeMessage to both parties from the order notice account. */
    void orderNotice(Order o, String text) {
        Map<String, Object> content = map("order_id", String.valueOf(o.id), "order_status", String.valueOf(o.status),
                "order_title", o.subject, "order_detail", o.body, "order_amount", money(o.amount),
                "create_time", time(now()), "order_msg", text, "question_id", String.valueOf(o.questionId));
        ImPush.send(ORDER_NOTICE_ID, o.userId, ImPush.ORDER_TYPE, content);
        ImPush.send(ORDER_NOTICE_ID, o.toUserId, ImPush.ORDER_TYPE, content);
    }
}
