// Stand-in for the app's backend API: accounts (register, login by password or SMS code, SMS and e-mail
// codes with the captcha rule, password reset/change), user details, following, the version check and
// the industry taxonomy.
package stubs.server;

import stubs.server.State.Session;
import stubs.server.State.User;

import java.util.ArrayList;
import java.util.List;

final class UserRoutes {
    private UserRoutes() {
    }

    static void register(ApiServer s) {
        State st = s.state;

        s.route("applyphonecode", false, r -> {
            st.sendSmsCode(r.need("user_phone", "请输入手机号"), r.str("img_code"), s.url("captcha"));
            return null;
        });

        s.route("applyemailcode", false, r -> {
            String email = r.need("user_email", "请输入邮箱");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Req.fail("邮箱格式不正确");
            st.sendEmailCode(email);
            return null;
        });

        s.route("user/register", false, r -> {
            String phone = r.need("user_phone", "请输入手机号");
            String nick = r.need("user_nick", "请输入昵称");
            String password = r.need("user_password", "请输入密码");
            String code = r.need("verifi_code", "请输入验证码");
            if (st.userByPhone(phone) != null) throw Req.fail("该手机号已注册");
            st.useCode(st.smsCodes, phone, code);
            st.newUser(phone, nick, password);
            return null;
        });

        s.route("user/login", false, r -> {
            String phone = r.need("user_phone", "请输入手机号");
            User u = st.userByPhone(phone);
            if ("0".equals(r.str("login_type"))) {
                String code = r.need("verifi_code", "请输入验证码");
                if (u == null) throw Req.fail("该手机号未注册");
                st.useCode(st.smsCodes, phone, code);
            } else {
                String password = r.need("user_password", "请输入密码");
                if (u == null || !password.equals(u.password)) throw Req.fail("手机号或密码错误");
            }
            Session session = st.newSession(u);
            ImPush.registerToken(u.imToken, u.id);
            return State.map("token", session.token, "token_create_time", session.created,
                    "token_expired_time", session.expires, "user_info", st.userInfo(u, u));
        });

        s.route("user/resetpassword", false, r -> {
            String phone = r.need("user_phone", "请输入手机号");
            String password = r.need("new_pwd", "请输入新密码");
            String code = r.need("verifi_code", "请输入验证码");
            User u = st.userByPhone(phone);
            if (u == null) throw Req.fail("该手机号未注册");
            st.useCode(st.smsCodes, phone, code);
            u.password = password;
            st.endSessions(u);
            return null;
        });

        s.route("user/changepassword", true, r -> {
            String old = r.need("old_pwd", "请输入原密码");
            String password = r.need("new_pwd", "请输入新密码");
            if (!old.equals(r.me.password)) throw Req.fail("原密码错误");
            r.me.password = password;
            st.endSessions(r.me);
            return null;
        });

        s.route("user/getuserdetails", true, r -> st.userInfo(existing(st, r.need("user_id", "缺少用户id")), r.me));

        s.route("user/getfollower", true, r -> {
            List<Object> list = new ArrayList<>();
            for (int id : r.me.following) {
                User u = st.users.get(id);
                list.add(State.map("user_id", String.valueOf(u.id), "user_nick", u.nick, "user_head_img", st.avatar(u),
                        "user_desc", u.desc, "attention", true, "isAttention", true));
            }
            return list;
        });

        s.route("user/dofollow", true, r -> {
            User u = existing(st, r.need("user_id", "缺少用户id"));
            if (u.id == r.me.id) throw Req.fail("不能关注自己");
            r.me.following.add(u.id);
            return null;
        });

        s.route("user/unfollow", true, r -> {
            r.me.following.remove(existing(st, r.need("user_id", "缺少用户id")).id);
            return null;
        });

        s.route("apkugrade", false, r -> State.map("newVersion", st.newVersion, "minVersion", st.minVersion,
                "apkUrl", st.root + "download/tyhz-" + st.newVersion + ".apk", "updateDescription", st.updateDescription));

        // With no taxonomy of its own the answer is empty, and the app keeps its bundled copy.
        s.route("getindustrylistxml", false, r -> st.taxonomy.isEmpty() ? "" : st.industryXml());
    }

    static User existing(State st, String id) {
        User u = st.user(id);
        if (u == null) throw Req.fail("用户不存在");
        return u;
    }
}
