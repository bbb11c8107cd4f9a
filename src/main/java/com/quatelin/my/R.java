package com.quatelin.my;

public final class R {
  public static final class id {
    private id() {}

    public static int activity_main_layout = 2131361885;

    public static int btnCompleted = 2131361958;

    public static int btnConfirm = 2131361959;

    public static int btnLogin = 2131361962;

    public static int btnLoginGoogle = 2131361963;

    public static int btnRetry = 2131361965;

    public static int btnSubmit = 2131361968;

    public static int btn_reload = 2131361971;

    public static int checkbox = 2131362018;

    public static int chk_language = 2131362020;

    public static int circleIndicator = 2131362022;

    public static int clContent = 2131362027;

    public static int clExtractCode = 2131362028;

    public static int clParent = 2131362033;

    public static int clTopEdit = 2131362040;

    public static int clValidity = 2131362041;

    public static int clVip = 2131362042;

    public static int cl_no_net = 2131362043;

    public static int editAccount = 2131362132;

    public static int editContent = 2131362133;

    public static int editPassword = 2131362134;

    public static int ivArrow = 2131362330;

    public static int ivBack = 2131362335;

    public static int ivBackupSetting = 2131362336;

    public static int ivCQCheck = 2131362339;

    public static int ivCheckBox = 2131362341;

    public static int ivChoose = 2131362342;

    public static int ivConfirm = 2131362348;

    public static int ivContent = 2131362349;

    public static int ivCover = 2131362350;

    public static int ivLogo = 2131362381;

    public static int ivMenuView = 2131362390;

    public static int ivMore = 2131362392;

    public static int ivOQCheck = 2131362399;

    public static int ivTopBg = 2131362425;

    public static int ivUserAvatar = 2131362428;

    public static int ivUserVipLogo = 2131362429;

    public static int ivValidityArrow = 2131362430;

    public static int ivVipLogo = 2131362436;

    public static int layoutHeader = 2131362454;

    public static int layout_title = 2131362466;

    public static int llChoose = 2131362493;

    public static int llDeleteAccount = 2131362495;

    public static int llMediaPermission = 2131362513;

    public static int llNotNetWork = 2131362514;

    public static int llPolicy = 2131362515;

    public static int llProgress = 2131362516;

    public static int llToolbar = 2131362527;

    public static int loadingBar = 2131362542;

    public static int ltEmpty = 2131362561;

    public static int ltMoreBenefits = 2131362563;

    public static int ltPermanentFiles = 2131362564;

    public static int ltPremiumMember = 2131362565;

    public static int ltUnlimitedSave = 2131362569;

    public static int ltVip2T = 2131362570;

    public static int mainView = 2131362578;

    public static int menuActionView = 2131362607;

    public static int pbStorageSpace = 2131362754;

    public static int progressBar = 2131362769;

    public static int recyclerView = 2131362800;

    public static int rlBatteryOptimization = 2131362812;

    public static int rlCQ = 2131362813;

    public static int rlOQ = 2131362816;

    public static int rlSBAR = 2131362819;

    public static int rlStorageSpace = 2131362822;

    public static int rvAlbum = 2131362830;

    public static int rvBackupList = 2131362831;

    public static int seekBar = 2131362865;

    public static int swipeRefreshLayout = 2131362939;

    public static int switchAPB = 2131362940;

    public static int switchAVB = 2131362941;

    public static int switchBAB = 2131362942;

    public static int switchBUMD = 2131362943;

    public static int switchPhotoBackup = 2131362944;

    public static int switchVideoBackup = 2131362945;

    public static int textView2 = 2131362976;

    public static int tvAPB = 2131363028;

    public static int tvAVB = 2131363029;

    public static int tvAbout = 2131363030;

    public static int tvAccountInfo = 2131363031;

    public static int tvAccountLogin = 2131363032;

    public static int tvAutomaticBackup = 2131363042;

    public static int tvBAB = 2131363043;

    public static int tvBABStatus = 2131363044;

    public static int tvBUMD = 2131363045;

    public static int tvBackPath = 2131363046;

    public static int tvBackupStatus = 2131363047;

    public static int tvCQ = 2131363054;

    public static int tvCancel = 2131363056;

    public static int tvCancelSharing = 2131363057;

    public static int tvCopyLink = 2131363067;

    public static int tvCurrentSize = 2131363071;

    public static int tvDate = 2131363072;

    public static int tvDelete = 2131363075;

    public static int tvDownloadsTitle = 2131363085;

    public static int tvDuration = 2131363086;

    public static int tvEmpty = 2131363088;

    public static int tvEnterCount = 2131363091;

    public static int tvExpand = 2131363095;

    public static int tvExpirationDate = 2131363096;

    public static int tvExpire = 2131363097;

    public static int tvExpired = 2131363100;

    public static int tvExtractCode = 2131363101;

    public static int tvExtractCodeTitle = 2131363102;

    public static int tvFeedback = 2131363104;

    public static int tvFileInfo = 2131363106;

    public static int tvFileName = 2131363107;

    public static int tvGetFree = 2131363116;

    public static int tvItems = 2131363125;

    public static int tvLanguage = 2131363126;

    public static int tvLogOut = 2131363129;

    public static int tvManual = 2131363132;

    public static int tvMySharing = 2131363145;

    public static int tvNetFail = 2131363151;

    public static int tvOQ = 2131363153;

    public static int tvOperate = 2131363156;

    public static int tvPhotoAuto = 2131363163;

    public static int tvPolicy = 2131363167;

    public static int tvPrivace = 2131363171;

    public static int tvProgress = 2131363173;

    public static int tvRuleOne = 2131363186;

    public static int tvSBAR = 2131363187;

    public static int tvSelectAlbumNumber = 2131363196;

    public static int tvSelectAlbumTitle = 2131363197;

    public static int tvSelectAll = 2131363198;

    public static int tvService = 2131363201;

    public static int tvSettings = 2131363202;

    public static int tvStore = 2131363218;

    public static int tvSubTitle = 2131363219;

    public static int tvSubtitle = 2131363222;

    public static int tvTip = 2131363229;

    public static int tvTitle = 2131363232;

    public static int tvTotalCount = 2131363236;

    public static int tvTransferInfo = 2131363238;

    public static int tvUpgrade = 2131363239;

    public static int tvUpgradeToPremium = 2131363240;

    public static int tvUserName = 2131363246;

    public static int tvUserUid = 2131363247;

    public static int tvValidity = 2131363248;

    public static int tvVersion = 2131363250;

    public static int tvVideoAuto = 2131363251;

    public static int tvView = 2131363256;

    public static int tv_line = 2131363282;

    public static int tv_no_net = 2131363284;

    public static int tvflag = 2131363293;

    public static int tvflag1 = 2131363294;

    public static int viewAPBClick = 2131363314;

    public static int viewAVBClick = 2131363315;

    public static int viewBABClick = 2131363316;

    public static int viewBUMDClick = 2131363317;

    public static int viewDIBClick = 2131363319;

    public static int viewPager = 2131363325;

    public static int webView = 2131363340;

    public static int webViewParent = 2131363342;
  }

  public static final class layout {
    private layout() {}

    public static int activity_about = 2131558428;

    public static int activity_accountinfo = 2131558429;

    public static int activity_backup_guide = 2131558431;

    public static int activity_backup_list = 2131558432;

    public static int activity_cloud_backup_setting = 2131558434;

    public static int activity_deleteaccount = 2131558439;

    public static int activity_feedback = 2131558441;

    public static int activity_language_setting = 2131558444;

    public static int activity_login = 2131558445;

    public static int activity_my_sharing = 2131558447;

    public static int activity_my_sharing_detail = 2131558448;

    public static int activity_operation_use = 2131558450;

    public static int activity_privacy = 2131558454;

    public static int activity_selsect_backup_album = 2131558459;

    public static int activity_setting = 2131558460;

    public static int adapter_login_banner_item_layout = 2131558475;

    public static int fragment_my = 2131558563;

    public static int item_backup_list = 2131558575;

    public static int item_backup_list_head = 2131558576;

    public static int item_my_sharing = 2131558587;

    public static int item_select_backup_album = 2131558591;

    public static int item_set_language = 2131558592;

    public static int pup_deleteaccount = 2131558752;
  }
}
