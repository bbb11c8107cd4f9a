package com.quatelin.browser;

public final class R {
    public static final class attr {
        private attr() {
        }

		public static int animationDuration = 2130772024;
		public static int bidirectionalAnimate = 2130772117;
		public static int progressColor = 2130773063;
	}

    public static final class id {
        private id() {
        }

		public static int bottomBar = 2131361939;
		public static int btnConfirm = 2131361959;
		public static int btnDownload = 2131361960;
		public static int btnSaveCloud = 2131361966;
		public static int btnSelector = 2131361967;
		public static int clBottomButton = 2131362025;
		public static int clBrowserBar = 2131362026;
		public static int clSniff = 2131362037;
		public static int clTabListBar = 2131362039;
		public static int copy_image_link = 2131362073;
		public static int copy_link = 2131362074;
		public static int current = 2131362078;
		public static int divider = 2131362113;
		public static int download_image = 2131362115;
		public static int emptyDataLayout = 2131362140;
		public static int emptyView = 2131362141;
		public static int errorView = 2131362150;
		public static int fileSizeAnim = 2131362210;
		public static int flAnimView = 2131362225;
		public static int flContainer = 2131362226;
		public static int floatContainer = 2131362231;
		public static int gridLayout = 2131362252;
		public static int guideLine = 2131362257;
		public static int hasDataLayout = 2131362259;
		public static int imgClose = 2131362288;
		public static int ivAddTab = 2131362329;
		public static int ivArrow = 2131362330;
		public static int ivBack = 2131362335;
		public static int ivCheckBox = 2131362341;
		public static int ivClose = 2131362344;
		public static int ivClosePop = 2131362345;
		public static int ivCloudFile = 2131362347;
		public static int ivCover = 2131362350;
		public static int ivCoverMask = 2131362351;
		public static int ivDelete = 2131362352;
		public static int ivDeleteAll = 2131362353;
		public static int ivFingerClick = 2131362359;
		public static int ivHome = 2131362371;
		public static int ivIcon = 2131362374;
		public static int ivImgCover = 2131362376;
		public static int ivMenuView = 2131362390;
		public static int ivNetFailed = 2131362397;
		public static int ivRefresh = 2131362404;
		public static int ivSearchMenu = 2131362408;
		public static int ivSnapshot = 2131362412;
		public static int ivSniff1 = 2131362413;
		public static int ivSniff2 = 2131362414;
		public static int ivSniffButton = 2131362415;
		public static int ivTabListBack = 2131362421;
		public static int ivTabsClose = 2131362422;
		public static int ivTabsCountBg = 2131362423;
		public static int ivVideo = 2131362432;
		public static int ivVideoOnly = 2131362433;
		public static int ivVideoPlay = 2131362434;
		public static int ivWebIcon = 2131362437;
		public static int layoutHeader = 2131362454;
		public static int layout_bottom = 2131362461;
		public static int llImg = 2131362509;
		public static int llSearchBar = 2131362520;
		public static int llSearchNoResult = 2131362521;
		public static int llSelectView = 2131362523;
		public static int llToolbar = 2131362527;
		public static int ll_image = 2131362533;
		public static int ll_link = 2131362534;
		public static int loading = 2131362541;
		public static int lottieAnimationView = 2131362549;
		public static int lottieFastView = 2131362551;
		public static int lottieSniff = 2131362553;
		public static int ltDelTab = 2131362559;
		public static int mainView = 2131362578;
		public static int menuActionView = 2131362607;
		public static int multiListView = 2131362698;
		public static int parabolaView = 2131362745;
		public static int photoView = 2131362757;
		public static int pressPlayView = 2131362764;
		public static int progress = 2131362768;
		public static int progressBar = 2131362769;
		public static int recyclerView = 2131362800;
		public static int share_image = 2131362872;
		public static int share_link = 2131362873;
		public static int start = 2131362915;
		public static int surface_container = 2131362937;
		public static int swipeRefreshLayout = 2131362939;
		public static int syncActionView = 2131362946;
		public static int tabListView = 2131362948;
		public static int textView = 2131362975;
		public static int topBar = 2131363008;
		public static int total = 2131363013;
		public static int transView = 2131363015;
		public static int transferView = 2131363016;
		public static int tvBrowseUrl = 2131363052;
		public static int tvButton = 2131363053;
		public static int tvCancel = 2131363056;
		public static int tvDelete = 2131363075;
		public static int tvDeleteAll = 2131363076;
		public static int tvDesc = 2131363078;
		public static int tvDownload = 2131363084;
		public static int tvErrorContent = 2131363092;
		public static int tvErrorTitle = 2131363094;
		public static int tvFeedback = 2131363104;
		public static int tvFileName = 2131363107;
		public static int tvFileSize = 2131363112;
		public static int tvGotIt = 2131363118;
		public static int tvImageName = 2131363122;
		public static int tvLine = 2131363127;
		public static int tvNoRecord = 2131363152;
		public static int tvPressSpeed = 2131363169;
		public static int tvReload = 2131363176;
		public static int tvResolution = 2131363181;
		public static int tvSelectAll = 2131363198;
		public static int tvSelectCount = 2131363199;
		public static int tvSize = 2131363208;
		public static int tvSniffBg = 2131363212;
		public static int tvSniffCount = 2131363213;
		public static int tvSyncSing = 2131363223;
		public static int tvTabsCount = 2131363226;
		public static int tvTime = 2131363228;
		public static int tvTip = 2131363229;
		public static int tvTitle = 2131363232;
		public static int tvTotalCount = 2131363236;
		public static int tvUrl = 2131363244;
		public static int tvVideoLength = 2131363252;
		public static int videoPlayer = 2131363311;
		public static int webViewContainer = 2131363341;
	}

    public static final class layout {
        private layout() {
        }

        public static int activity_browser = 2131558433;
		public static int activity_save_view_img = 2131558455;
		public static int activity_web_history_record = 2131558466;
		public static int adapter_item_web_history_record = 2131558474;
		public static int adapter_save_cloud_item_img_layout = 2131558478;
		public static int adapter_save_cloud_item_layout = 2131558479;
		public static int adapter_tabs_item_layout = 2131558481;
		public static int browser_video_player_layout = 2131558489;
		public static int float_video = 2131558551;
		public static int fragment_browser = 2131558553;
		public static int fragment_tab_list = 2131558567;
		public static int pop_analyzing = 2131558710;
		public static int pop_copyright_web_tip = 2131558711;
		public static int pop_download_confirm = 2131558712;
		public static int pop_sniff_tip = 2131558724;
		public static int pop_webview_long_click = 2131558726;
		public static int save_media_view_layout = 2131558753;
		public static int save_to_cloud_pop_layout = 2131558754;
		public static int save_to_cloud_pop_mask_layout = 2131558755;
		public static int save_to_cloud_pop_parse_layout = 2131558756;
		public static int video_preview_pop_layout = 2131558790;
		public static int view_sniff_button = 2131558796;
	}

    public static final class raw{
		private raw() {
        }

		public static int get_file_size_anim = 2131886088;
		public static int get_file_size_anim_vip = 2131886089;
		public static int save_to_cloud = 2131886092;
		public static int sniff = 2131886093;
	}

    public static final class styleable {
        private styleable() {
        }

		public static int AnimatedProgressBar_animationDuration = 0;
		public static int AnimatedProgressBar_bidirectionalAnimate = 1;
		public static int AnimatedProgressBar_progressColor = 2;
		public static int[] AnimatedProgressBar = {2130772024, 2130772117, 2130773063};
	}
}
