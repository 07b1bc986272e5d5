// Stand-in for the app's backend API: one request as the routes see it (its parameters from the query
// string and a form body, the user of its token, the state) and the failure that becomes a non-200 code.
package stubs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Req {
    final State st;
    final Map<String, String> params;
    /** The user of the request's token; null when it has none (only on routes that need none). */
    final State.User me;

    Req(State st, Map<String, String> params, State.User me) {
        this.st = st;
        this.params = params;
        this.me = me;
    }

    /** A failure answered as {code, message}; the app shows the message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) { return new Fail(ApiServer.FAIL, message); }

    static Fail fail(int code, String message) { return new Fail(code, message); }

    /** The trimmed value, or "" when absent. */
    String str(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    /** A required value; missing or blank fails with the message. */
    String need(String key, String message) {
        String v = str(key);
        if (v.isEmpty()) throw fail(message);
        return v;
    }

    int num(String key, int absent) {
        String v = str(key);
        if (v.isEmpty()) return absent;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw fail("参数" + key + "格式不正确");
        }
    }

    long longNum(String key) {
        try {
            return Long.parseLong(str(key));
        } catch (NumberFormatException e) {
            throw fail("参数" + key + "格式不正确");
        }
    }

    BigDecimal amount(String key, String message) {
        try {
            return new BigDecimal(need(key, message)).setScale(2, java.math.RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw fail(message);
        }
    }

    int page() { return Math.max(1, num("page", 1)); }

    /** A comma-joined list (lists travel as one comma-joined value). */
    List<String> list(String key) {
        List<String> out = new ArrayList<>();
        for (String s : str(key).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }
}
