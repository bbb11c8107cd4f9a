package com.quatelin.libparseui;

public final class R {

    public static final class layout {
        private layout() {
        }

        public static int activity_quatelin_sharing = 2131558449;
        public static int activity_parse = 2131558451;
        public static int dialog_add_download = 2131558529;
        public static int dialog_report = 2131558536;
        public static int dialog_save_successful = 2131558537;
        public static int item_sharing_file = 2131558593;
        public static int pop_parse_share = 2131558721;

    }

    public static final class id {
        private id() {
        }

        public static int btnRetry = 2131361965;
        public static int clExtractCode = 2131362028;
        public static int clInfo = 2131362031;
        public static int clShareInfo = 2131362035;
        public static int clSharingContainer = 2131362036;
        public static int editText = 2131362135;
        public static int ivAvatar = 2131362333;
        public static int ivAvatar2 = 2131362334;
        public static int ivBack = 2131362335;
        public static int ivCheckBox = 2131362341;
        public static int ivClose = 2131362344;
        public static int ivCover = 2131362350;
        public static int ivDownload = 2131362355;
        public static int ivShare = 2131362409;
        public static int ivShareStatus = 2131362410;
        public static int ivViewNow = 2131362435;
        public static int llCheckBox = 2131362492;
        public static int llEmpty = 2131362498;
        public static int llLayoutPath = 2131362510;
        public static int llNotNetWork = 2131362514;
        public static int llSaveFolder = 2131362519;
        public static int llToolbar = 2131362527;
        public static int loadingBar = 2131362542;
        public static int logo = 2131362548;
        public static int lottieAnimationView = 2131362549;
        public static int ltStatus = 2131362567;
        public static int recyclerView = 2131362800;
        public static int relativeLayout2 = 2131362803;
        public static int tvDownload = 2131363084;
        public static int tvAnalyzing = 2131361933;
        public static int tvDuration = 2131363086;
        public static int tvErrorTip = 2131363093;
        public static int tvExpireDays = 2131363098;
        public static int tvExpireDays2 = 2131363099;
        public static int tvExtractFile = 2131363103;
        public static int tvFileInfo = 2131363106;
        public static int tvFileName = 2131363107;
        public static int tvFilePathName = 2131363109;
        public static int tvFileSelected = 2131363111;
        public static int tvName = 2131363146;
        public static int tvName2 = 2131363147;
        public static int tvNetFail = 2131363151;
        public static int tvNoRecord = 2131363152;
        public static int tvPaste = 2131363158;
        public static int tvReport = 2131363179;
        public static int tvSaveCloud = 2131363188;
        public static int tvSaveSuccessful = 2131363189;
        public static int tvSaveTo = 2131363190;
        public static int tvSaveToCloud = 2131363191;
        public static int tvSelectAll = 2131363198;
        public static int tvShareStatus = 2131363205;
        public static int tvSubmit = 2131363220;
        public static int tvTip = 2131363229;
        public static int tvTitle = 2131363232;
        public static int tvUploadDes = 2131363241;
        public static int tvViewNow = 2131363257;
        public static int tvWordCount = 2131363272;

    }
}
