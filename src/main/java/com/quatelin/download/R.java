package com.quatelin.download;

public final class R {

    public static final class id {
        public static int ryDownload = 2131362837;
        public static int tvAddDownloadTask = 2131363033;
        public static int tvDelete = 2131363075;
        public static int tvDownload = 2131363084;
        public static int tvFileName = 2131363107;
        public static int tvFileProgress = 2131363110;
        public static int tvPauseAllRunningTask = 2131363160;
        public static int tvResumeAllDownloadTask = 2131363183;
        public static int tvSpeed = 2131363215;

        private id() {
        }
    }

    public static final class raw {
        public static int index = 2131886090;

        private raw() {
        }
    }

    public static final class layout {
        public static int activity_down_test = 2131558440;
        public static int adapter_item_download_test = 2131558468;

        private layout() {
        }
    }
}
