// Stand-in for the app's backend API: chat — establishing a chat with a stranger, and chat groups
// (create, list, details, members, invite, remove, rename, quit, disband; owner-only actions checked).
// Member changes are reported to the IM stand-in so group messages reach the members.
package stubs.server;

import stubs.server.State.Group;
import stubs.server.State.User;

import java.util.ArrayList;
import java.util.List;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(ApiServer s) {
        State st = s.state;

        s.route("user/modifychatstatus", true, r -> {
            User u = UserRoutes.existing(st, r.need("to_user_id", "缺少用户id"));
            st.establishChat(r.me.id, u.id);
            return null;
        });

        s.route("group/creategroup", true, r -> {
            Group g = new Group();
            g.id = st.id();
            g.name = r.need("group_name", "请输入群名称");
            g.lordId = r.me.id;
            g.created = st.now();
            g.members.add(r.me.id);
            for (String id : r.list("user_id")) g.members.add(UserRoutes.existing(st, id).id);
            st.groups.put(g.id, g);
            ImPush.group(g.id, g.members);
            return st.group(g);
        });
        s.route("group/getjoingroup", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Group g : st.groups.values()) if (g.members.contains(r.me.id)) list.add(st.group(g));
            return list;
        });
        s.route("group/getgroupdetails", true, r -> st.group(group(st, r)));
        s.route("group/getgroupmember", true, r -> {
            List<Object> list = new ArrayList<>();
            for (int id : group(st, r).members) {
                User u = st.users.get(id);
                list.add(State.map("user_id", String.valueOf(u.id), "user_nick", u.nick, "user_head_img", st.avatar(u)));
            }
            return list;
        });
        s.route("group/groupinvite", true, r -> {
            Group g = group(st, r);
            if (!g.members.contains(r.me.id)) throw Req.fail("你不在该群中");
            for (String id : r.list("user_id")) g.members.add(UserRoutes.existing(st, id).id);
            ImPush.group(g.id, g.members);
            return null;
        });
        s.route("group/outgroup", true, r -> {
            Group g = owned(st, r);
            User u = UserRoutes.existing(st, r.need("uid", "缺少用户id"));
            if (u.id == g.lordId) throw Req.fail("不能移除群主");
            g.members.remove(u.id);
            ImPush.group(g.id, g.members);
            return null;
        });
        s.route("group/modifygroupname", true, r -> {
            owned(st, r).name = r.need("group_name", "请输入群名称");
            return null;
        });
        s.route("group/quitegroup", true, r -> {
            Group g = group(st, r);
            if (g.lordId == r.me.id) throw Req.fail("群主不能退出群，请解散该群");
            if (!g.members.remove(r.me.id)) throw Req.fail("你不在该群中");
            ImPush.group(g.id, g.members);
            return null;
        });
        s.route("group/disbandgroup", true, r -> {
            Group g = owned(st, r);
            st.groups.remove(g.id);
            ImPush.group(g.id, new ArrayList<>());
            return null;
        });
    }

    private static Group group(State st, Req r) {
        Group g = st.groups.get(r.num("group_id", 0));
        if (g == null) throw Req.fail("群不存在");
        return g;
    }

    private static Group owned(State st, Req r) {
        Group g = group(st, r);
        if (g.lordId != r.me.id) throw Req.fail("只有群主可以操作");
        return g;
    }
}
