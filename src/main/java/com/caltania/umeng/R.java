package com.caltania.umeng;

public final class R {
    private R() {}
    public static final class id {
        private id() {}

        public static final int progress_bar_parent = 2131296624;
        public static final int umeng_back = 2131297031;
        public static final int umeng_share_btn = 2131297032;
        public static final int umeng_socialize_follow = 2131297033;
        public static final int umeng_socialize_follow_check = 2131297034;
        public static final int umeng_socialize_titlebar = 2131297035;
        public static final int umeng_title = 2131297036;
        public static final int webView = 2131297052;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 2131689523;
    }
    public static final class layout {
        private layout() {}

        public static final int umeng_socialize_oauth_dialog = 2131493158;
    }
    public static final class style {
        private style() {}

        public static final int umeng_socialize_popup_dialog = 2131755536;
    }
    public static final class drawable {
        private drawable() {}

        public static final int umeng_socialize_back_icon = 2131231338;
        public static final int umeng_socialize_btn_bg = 2131231339;
        public static final int umeng_socialize_fav = 2131231340;
        public static final int umeng_socialize_qq = 2131231341;
        public static final int umeng_socialize_qzone = 2131231342;
        public static final int umeng_socialize_sina = 2131231343;
        public static final int umeng_socialize_wechat = 2131231344;
        public static final int umeng_socialize_wxcircle = 2131231345;
    }
}
