// Stand-in for the app's backend API: the community — dynamics (release, delete, like, forward, the
// followed/recommended/mine lists), articles (lists by industry) and the comments and replies on both.
package stubs.server;

import stubs.server.State.Article;
import stubs.server.State.Comment;
import stubs.server.State.Trend;

import java.util.ArrayList;
import java.util.List;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static void register(ApiServer s) {
        State st = s.state;

        // ---- dynamics ----
        s.route("trends/flowertrends", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Trend t : State.newest(st.trends.values())) if (r.me.following.contains(t.userId)) list.add(st.trend(t, r.me));
            return State.page(list, r.page());
        });
        s.route("trends/recommendtrends", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Trend t : State.newest(st.trends.values())) list.add(st.trend(t, r.me));
            return State.page(list, r.page());
        });
        s.route("trends/usertrendslist", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Trend t : State.newest(st.trends.values())) if (t.userId == r.me.id) list.add(st.trend(t, r.me));
            return State.map("user", st.userBrief(r.me), "trendsdata", State.page(list, r.page()));
        });
        s.route("trends/releasetrends", true, r -> {
            Trend t = new Trend();
            t.id = st.id();
            t.userId = r.me.id;
            t.content = r.str("content");
            t.images.addAll(r.list("file"));
            if (t.content.isEmpty() && t.images.isEmpty()) throw Req.fail("请输入动态内容");
            t.created = st.now();
            st.trends.put(t.id, t);
            return null;
        });
        s.route("trends/deltrends", true, r -> {
            Trend t = trend(st, r);
            if (t.userId != r.me.id) throw Req.fail("无权删除该动态");
            st.trends.remove(t.id);
            st.comments.values().removeIf(c -> c.type == 0 && c.targetId == t.id);
            return null;
        });
        s.route("trends/clicklike", true, r -> {
            Trend t = trend(st, r);
            if (!t.likes.remove(r.me.id)) t.likes.add(r.me.id);
            return null;
        });
        s.route("trends/trendsforward", true, r -> {
            trend(st, r).forwardNum++;
            return null;
        });
        s.route("trends/gettrendscomment", true, r -> comments(st, 0, trend(st, r).id, r.page()));
        s.route("comment/trendscomment", true, r -> {
            comment(st, r, 0, trend(st, r).id, 0);
            return null;
        });

        // ---- articles ----
        s.route("article/getarticlelist", true, r -> articles(st, r, false));
        s.route("article/userarticlelist", true, r -> articles(st, r, true));
        s.route("article/getarticlecomment", true, r -> comments(st, 1, article(st, r).id, r.page()));
        s.route("comment/articlecomment", true, r -> {
            comment(st, r, 1, article(st, r).id, 0);
            return null;
        });

        // ---- comments ----
        s.route("comment/commentreply", true, r -> {
            Comment source = st.comments.get(r.num("comment_id", 0));
            if (source == null) throw Req.fail("评论不存在");
            comment(st, r, source.type, source.targetId, source.id);
            return null;
        });
        s.route("comment/usercommentlist", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Comment c : State.newest(st.comments.values())) if (c.userId == r.me.id) list.add(st.comment(c));
            return State.page(list, r.page());
        });
        s.route("comment/delcomment", true, r -> {
            Comment c = st.comments.get(r.num("comment_id", 0));
            if (c == null || c.userId != r.me.id) throw Req.fail("评论不存在");
            st.comments.remove(c.id);
            return null;
        });
    }

    private static Trend trend(State st, Req r) {
        Trend t = st.trends.get(r.num("trends_id", 0));
        if (t == null) throw Req.fail("动态不存在");
        return t;
    }

    private static Article article(State st, Req r) {
        Article a = st.articles.get(r.num("article_id", 0));
        if (a == null) throw Req.fail("文章不存在");
        return a;
    }

    private static List<Object> articles(State st, Req r, boolean mine) {
        int classify = r.num("classify", 0);
        List<Object> list = new ArrayList<>();
        for (Article a : State.newest(st.articles.values())) {
            if ((classify == 0 || a.classify == classify) && (!mine || a.userId == r.me.id)) list.add(st.article(a));
        }
        return State.page(list, r.page());
    }

    private static List<Object> comments(State st, int type, int targetId, int page) {
        List<Object> list = new ArrayList<>();
        for (Comment c : State.newest(st.comments.values())) if (c.type == type && c.targetId == targetId) list.add(st.comment(c));
        return State.page(list, page);
    }

    private static void comment(State st, Req r, int type, int targetId, int replyTo) {
        Comment c = new Comment();
        c.id = st.id();
        c.userId = r.me.id;
        c.type = type;
        c.targetId = targetId;
        c.replyTo = replyTo;
        c.content = r.need("com_content", "请输入评论内容");
        c.created = st.now();
        st.comments.put(c.id, c);
    }
}
