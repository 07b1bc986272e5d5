// Stand-in for the app's backend API: the hall — questions (publish, edit, detail, lists with their
// filters), the experts who talked about a question, collecting, the expert lists (friend and sunshine
// consult) and the start of private chats (stranger request and chat source messages).
package stubs.server;

import stubs.server.State.Collect;
import stubs.server.State.Expertise;
import stubs.server.State.Order;
import stubs.server.State.Question;
import stubs.server.State.Resource;
import stubs.server.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HallRoutes {
    private HallRoutes() {
    }

    static void register(ApiServer s) {
        State st = s.state;

        s.route("question/getquestionlist", true, r -> {
            int classify = r.num("classify", 0), industry = r.num("industry", 0), heat = r.num("screen_heat", 0);
            int status = r.num("question_status", 0), margin = r.num("is_margin", 0);
            List<Question> list = new ArrayList<>();
            for (Question q : State.newest(st.questions.values())) {
                if (classify != 0 && q.classify != classify || industry != 0 && q.industry != industry) continue;
                if (st.questionStatus(q) != status) continue;
                if (margin == 1 && !"0".equals(q.marginStatus) || margin == 2 && "0".equals(q.marginStatus)) continue;
                list.add(q);
            }
            if (heat == 0) {
                // recommended: margin paid first, then the higher bounty
                list.sort(Comparator.comparing((Question q) -> "0".equals(q.marginStatus)).thenComparing(q -> -q.bounty));
            } else if (heat == 2) {
                list.sort(Comparator.comparing(q -> -(q.readNum + q.experts.size())));
            }
            return questions(st, State.page(list, r.page()));
        });

        s.route("question/getquestion", true, r -> {
            Question q = question(st, r);
            if (q.userId != r.me.id) q.readNum++;
            return st.question(q);
        });

        s.route("question/publishquestion", true, r -> {
            Question q = new Question();
            q.id = st.id();
            q.userId = r.me.id;
            q.created = st.now();
            edit(st, q, r);
            st.questions.put(q.id, q);
            return State.map("question_id", String.valueOf(q.id));
        });

        s.route("question/editquestion", true, r -> {
            Question q = question(st, r);
            if (q.userId != r.me.id) throw Req.fail("无权修改该问题");
            for (String id : r.list("resource_id")) q.resources.removeIf(x -> String.valueOf(x.id).equals(id));
            edit(st, q, r);
            return null;
        });

        s.route("question/userquestionlist", true, r -> {
            List<Question> list = new ArrayList<>();
            for (Question q : State.newest(st.questions.values())) if (q.userId == r.me.id) list.add(q);
            return questions(st, State.page(list, r.page()));
        });

        // The client's open questions an expert can link an order to (the app sends no token here).
        s.route("user/getuserpuestion", false, r -> {
            User u = UserRoutes.existing(st, r.need("user_id", "缺少用户id"));
            List<Object> list = new ArrayList<>();
            for (Question q : State.newest(st.questions.values())) {
                if (q.userId != u.id || st.questionStatus(q) != 0) continue;
                list.add(State.map("question_id", String.valueOf(q.id), "user_id", String.valueOf(q.userId), "subject", q.subject,
                        "bounty_fee", State.money(java.math.BigDecimal.valueOf(q.bounty)), "create_time", st.time(q.created)));
            }
            return State.page(list, r.page());
        });

        s.route("question/getquestionexpert", true, r -> {
            Question q = question(st, r);
            List<Object> rows = new ArrayList<>();
            for (int id : q.experts) rows.add(State.map("user_relation", st.userInfo(st.users.get(id), r.me)));
            return State.map("usercount", q.experts.size(), "userdata", State.page(rows, r.page()));
        });

        // An expert asks to talk with the question's publisher: needs real-name authentication (403).
        s.route("question/questionexpert", true, r -> {
            Question q = question(st, r);
            if (r.me.realName == null) throw Req.fail(ApiServer.FORBIDDEN, "请先完成实名认证");
            if (q.userId == r.me.id) throw Req.fail("不能与自己沟通");
            User publisher = st.users.get(q.userId);
            if (q.experts.add(r.me.id)) {
                ImPush.send(r.me.id, publisher.id, ImPush.CHAT_SOURCE,
                        State.map("question_title", q.subject, "question_data", q.body));
            }
            int chat = chatStatus(st, r.me, publisher);
            return State.map("publisher", String.valueOf(publisher.id), "publisher_name", publisher.nick,
                    "user_expert", String.valueOf(r.me.id), "chat_status", chat);
        });

        s.route("user/addusercollect", true, r -> {
            int type = r.num("collect_type", 1), from = r.num("from_id", 0);
            if (type == 1 ? !st.questions.containsKey(from) : !st.articles.containsKey(from)) throw Req.fail("收藏的内容不存在");
            for (Collect c : st.collects.values()) {
                if (c.userId == r.me.id && c.type == type && c.fromId == from) return State.map("collect_id", String.valueOf(c.id));
            }
            Collect c = new Collect();
            c.id = st.id();
            c.userId = r.me.id;
            c.type = type;
            c.fromId = from;
            c.created = st.now();
            st.collects.put(c.id, c);
            return State.map("collect_id", String.valueOf(c.id));
        });

        // Friend consult; sunlight=1 lists only experts with real-name authentication (sunshine consult).
        s.route("proficient/getproficientlist", true, r -> {
            int classify = r.num("classify", 0), industry = r.num("industry", 0), sort = r.num("user_sort", 0);
            String state = r.str("state_id"), city = r.str("city_id"), search = r.str("search");
            boolean sunlight = "1".equals(r.str("sunlight"));
            List<User> list = new ArrayList<>();
            for (User u : st.users.values()) {
                if (u.system || u.id == r.me.id || sunlight && u.realName == null) continue;
                if (classify != 0 && u.classify != classify || industry != 0 && u.industry != industry) continue;
                if (!state.isEmpty() && !"0".equals(state) && !state.equals(u.stateId)) continue;
                if (!city.isEmpty() && !"0".equals(city) && !city.equals(u.cityId)) continue;
                if (!search.isEmpty() && !matches(st, u, search)) continue;
                list.add(u);
            }
            if (sort == 0) list.sort(Comparator.comparing((User u) -> -st.completedOrders(u)).thenComparing(u -> -st.followers(u)));
            else list.sort(Comparator.comparing((User u) -> (sort == 1 ? 1 : -1) * advisories(st, u)));
            List<Object> rows = new ArrayList<>();
            for (User u : State.page(list, r.page())) rows.add(expert(st, u, r.me));
            return rows;
        });

        s.route("proficient/privatechat", true, r -> {
            User target = UserRoutes.existing(st, r.need("user_id", "缺少用户id"));
            if (target.id == r.me.id) throw Req.fail("不能与自己聊天");
            return State.map("proficient_id", String.valueOf(target.id), "proficient_name", target.nick,
                    "chat_status", chatStatus(st, r.me, target));
        });
    }

    /** 1 when the two may chat; else 0, and the target gets a stranger request from me. */
    private static int chatStatus(State st, User me, User target) {
        if (st.chatEstablished(me.id, target.id)) return 1;
        Map<String, Object> brief = st.userBrief(me);
        Map<String, Object> content = State.map("user_id", brief.get("user_id"), "user_nick", me.nick,
                "user_head_img", brief.get("user_head_img"), "user_leavel", String.valueOf(brief.get("user_leavel")),
                "user_identity", String.valueOf(brief.get("user_identity")), "user_desc", me.desc,
                "create_time", st.time(st.now()));
        ImPush.send(me.id, target.id, ImPush.STRANGER, content);
        return 0;
    }

    private static Question question(State st, Req r) {
        Question q = st.questions.get(r.num("question_id", 0));
        if (q == null) throw Req.fail("问题不存在");
        return q;
    }

    private static List<Object> questions(State st, List<Question> list) {
        List<Object> rows = new ArrayList<>();
        for (Question q : list) rows.add(st.question(q));
        return rows;
    }

    /** Fields of publishquestion / editquestion; new uploads come as OSS keys, voice first. */
    private static void edit(State st, Question q, Req r) {
        q.subject = r.need("subject", "请输入问题标题");
        q.classify = r.num("classify_id", 0);
        q.industry = r.num("industry_id", 0);
        if (q.classify == 0 || q.industry == 0) throw Req.fail("请选择问题所属行业");
        q.body = r.str("body");
        if ("0".equals(q.marginStatus)) q.bounty = Math.max(0, r.num("bounty_fee", 0));
        int seconds = r.num("voice_seconds", 0);
        for (String key : r.list("file")) {
            Resource res = new Resource();
            res.id = st.id();
            res.key = key;
            res.type = key.toLowerCase().matches(".*\\.(mp3|amr|aac|m4a|wav)$") ? "audio" : "image";
            q.resources.add(res);
        }
        for (Resource res : q.resources) if ("audio".equals(res.type)) res.voiceSeconds = seconds;
    }

    private static boolean matches(State st, User u, String search) {
        if (u.nick.contains(search) || u.desc.contains(search)) return true;
        for (Expertise e : st.expertise.values()) if (e.userId == u.id && e.name.contains(search)) return true;
        return false;
    }

    private static int advisories(State st, User u) {
        int n = 0;
        for (Order o : st.orders.values()) if (o.userId == u.id && o.status != 1 && o.status != 4) n++;
        return n;
    }

    /** FriendConsultEntity. */
    private static Map<String, Object> expert(State st, User u, User viewer) {
        Map<String, Object> m = st.userInfo(u, viewer);
        int questions = 0;
        for (Question q : st.questions.values()) if (q.experts.contains(u.id)) questions++;
        List<Object> services = new ArrayList<>();
        for (Expertise e : st.expertise.values()) {
            if (e.userId == u.id) services.add(State.map("service_id", String.valueOf(e.id), "service_name", e.name));
        }
        m.put("advisory_num", advisories(st, u));
        m.put("question_relation_count", questions);
        // the price of the expert's latest order
        String fee = "0.00";
        for (Order o : st.orders.values()) if (o.userId == u.id) fee = State.money(o.amount);
        m.put("user_fee", fee);
        m.put("user_expert_service", services);
        return m;
    }
}
