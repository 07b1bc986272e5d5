/*
 * Builds absolute addresses for pages on the mobile site by joining a fixed host with a path
 * segment and, for some pages, an id or the session token. The four detail builders branch on the
 * token. Without one they return a plain http address ending in the id; with one they return an
 * https address carrying the token as the last path segment.
 */
package com.selmedor.tyhz.http;

public class WebUrl {

    /**
     * A segment ends with a slash when a value is appended after it, as with help/ followed by the
     * token.
     */
    private static final String HELP = "help/";
    private static final String LINKS_CODE = "spread/";
    private static final String SEARCH = "search/";

    private static final String DYNAMIC = "community/";
    private static final String ARTICLE = "article/";
    private static final String QUETION = "question/";

    private static final String HOME_PAGE = "homepage/";
    private static final String LIVE = "live";
    private static final String REGISTER_RULES = "servers";

    private static final String RULES = "margin-terms";//保证金规则
    private static final String INVOICE = "invoice/";//发票规则


    public static String getArticleDetail(String id, String token) {
        if (token == null) {
            return "http://m.app.example/article/" + id;
        } else {
            return "https://m.app.example/article/" + id + "/" + token;
        }
    }

    public static String getQuestionDetail(String id, String token) {
        if (token == null) {
            return "http://m.app.example/question/" + id;
        } else {
            return "https://m.app.example/question/" + id + "/" + token;
        }
    }

    public static String getHomePageDetail(String id, String token) {
        if (token == null) {
            return "http://m.app.example/homepage/" + id;
        } else {
            return "https://m.app.example/homepage/" + id + "/" + token;
        }
    }

    public static String getDynamicDetail(String id, String token) {
        if (token == null) {
            return "http://m.app.example/community/" + id;
        } else {
            return "https://m.app.example/community/" + id + "/" + token;
        }
    }

    public static String getLive() {
        return "http://m.app.example/live";
    }


    public static String getLinksCode(String linkCode) {
        return "http://m.app.example/" + LINKS_CODE + linkCode;
    }

    public static String getRules() {
        return "http://m.app.example/" + RULES;
    }

    /**
     * A null token is concatenated as the text "null". Unlike the detail builders, this method has
     * no token-free form.
     */
    public static String getInvoice(String token) {
        return "https://m.app.example/" + INVOICE + token;
    }

    /**
     * The content is appended as-is, with no URL encoding, so any spaces or slashes in it reach
     * the address unchanged.
     */
    public static String getSearch(String content) {
        return "http://m.app.example/" + SEARCH + content;
    }

    public static String getHelp(String token) {
        return "https://m.app.example/" + HELP + token;
    }

    public static String getRegisterRules() {
        return "http://m.app.example/"+REGISTER_RULES;
    }
}
