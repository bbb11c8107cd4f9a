package com.quatelin.home;

public final class R {
    public static final class id {
        public static int ivHomeDownload = 2131362372;
        public static int ivHowToDownload = 2131362373;
        public static int ivIcon = 2131362374;
        public static int ivLogo = 2131362381;
        public static int llToolbar = 2131362527;
        public static int rvMostVisited = 2131362835;
        public static int rvShortCut = 2131362836;
        public static int shortcutIcon = 2131362877;
        public static int shortcutName = 2131362878;
        public static int transferView = 2131363016;
        public static int tvInput = 2131363124;
        public static int tvMostVisited = 2131363143;
        public static int tvName = 2131363146;

        private id() {
        }
    }

    public static final class layout {
        public static int fragment_home = 2131558562;
        public static int item_most_visited = 2131558586;
        public static int item_short_cut = 2131558594;

        private layout() {
        }
    }
}
