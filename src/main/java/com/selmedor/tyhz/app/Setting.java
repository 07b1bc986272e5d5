/*
 * Names the preference keys for session and profile data. ExitUtils reflectively clears every
 * public field here on logout, so only keys meant to be wiped belong in this class.
 */
package com.selmedor.tyhz.app;

public class Setting {

    public static final String TOKEN = "token";

    public static final String USER_ID = "user_id";

    public static final String USER_HEADER = "user_header";

    public static final String USER_ACCOUNT ="user_account";

    public static final String LINK_CODE = "link_code";

    public static final String USERNAME = "username";

    public static final String IM_TOKEN = "im_token";

    /**
     * 用户权限
     */
    public static final String SPECIAL = "user_special";
}
