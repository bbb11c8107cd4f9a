package com.quatelin.libshare;

public final class R {

    public static final class drawable {
        public static int ic_dg_close = 2131231196;
        public static int ic_share_wechat = 2131231485;

        private drawable() {
        }
    }

    public static final class id {
        public static int imgPopClose = 2131362301;
        public static int imgSelect = 2131362303;
        public static int img_pw_close = 2131362306;
        public static int img_share_menu = 2131362308;
        public static int ivValidityMore = 2131362431;
        public static int layoutTime = 2131362458;
        public static int mainView = 2131362578;
        public static int rySelectTime = 2131362840;
        public static int ryShareMenu = 2131362841;
        public static int tvDesc = 2131363078;
        public static int tvSelectTimeTitle = 2131363200;
        public static int tvTitle = 2131363232;
        public static int tvValidityTime = 2131363249;
        public static int tv_pw_share_title = 2131363286;
        public static int tv_share_desc = 2131363289;

        private id() {
        }
    }

    public static final class layout {
        public static int adapter_item_select_time = 2131558472;
        public static int adapter_item_share_menu = 2131558473;
        public static int pop_layout_select_validity_time = 2131558715;
        public static int pop_layout_share = 2131558716;

        private layout() {
        }
    }
}
