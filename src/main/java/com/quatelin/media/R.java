package com.quatelin.media;

public final class R {

    public static final class id {
        public static int audioPlayer = 2131361914;
        public static int back = 2131361922;
        public static int clRadio = 2131362034;
        public static int clSpeed = 2131362038;
        public static int controlLayout = 2131362068;
        public static int current = 2131362078;
        public static int fullCenterLayout = 2131362241;
        public static int imgVideoThumb = 2131362304;
        public static int ivAudioBg = 2131362331;
        public static int ivAudioLand = 2131362332;
        public static int ivBack = 2131362335;
        public static int ivCover = 2131362350;
        public static int ivEndBack = 2131362357;
        public static int ivFloatLand = 2131362360;
        public static int ivFloatVideo = 2131362361;
        public static int ivForward = 2131362364;
        public static int ivFullForward = 2131362365;
        public static int ivFullLockScreen = 2131362366;
        public static int ivFullPlaylist = 2131362367;
        public static int ivFullRewind = 2131362368;
        public static int ivFullStart = 2131362369;
        public static int ivFullscreen = 2131362370;
        public static int ivLockScreen = 2131362380;
        public static int ivMenu = 2131362388;
        public static int ivMenuLand = 2131362389;
        public static int ivMute = 2131362394;
        public static int ivOnlyAudio = 2131362400;
        public static int ivPlaylist = 2131362403;
        public static int ivReplay = 2131362406;
        public static int ivRewind = 2131362407;
        public static int ivStart = 2131362417;
        public static int ivToFull = 2131362424;
        public static int ivUnLockScreen = 2131362427;
        public static int ivWindowClose = 2131362438;
        public static int ivWindowMute = 2131362439;
        public static int layoutBottom = 2131362450;
        public static int layoutCenter = 2131362451;
        public static int layoutHeader = 2131362454;
        public static int layout_bottom = 2131362461;
        public static int layout_top = 2131362467;
        public static int llEndView = 2131362500;
        public static int llErrorView = 2131362501;
        public static int loading = 2131362541;
        public static int loadingBar = 2131362542;
        public static int lottieAnimationView = 2131362549;
        public static int lottieFastView = 2131362551;
        public static int lottieView = 2131362554;
        public static int lt_preview_bottom = 2131362572;
        public static int lt_user = 2131362573;
        public static int mainView = 2131362578;
        public static int photoView = 2131362757;
        public static int pressPlayView = 2131362764;
        public static int progress = 2131362768;
        public static int progressBar = 2131362769;
        public static int recyclerView = 2131362800;
        public static int rlProgress = 2131362817;
        public static int start = 2131362915;
        public static int surface_container = 2131362937;
        public static int thumb = 2131362993;
        public static int thumbImage = 2131362994;
        public static int title = 2131362996;
        public static int total = 2131363013;
        public static int tvCurrent = 2131363070;
        public static int tvDelete = 2131363075;
        public static int tvDetail = 2131363079;
        public static int tvDownload = 2131363084;
        public static int tvEndTitle = 2131363090;
        public static int tvFileDuration = 2131363105;
        public static int tvFileName = 2131363107;
        public static int tvFileSize = 2131363112;
        public static int tvHint = 2131363119;
        public static int tvImageName = 2131363122;
        public static int tvOriginalPage = 2131363157;
        public static int tvPicIndex = 2131363165;
        public static int tvPlayFail = 2131363166;
        public static int tvPressSpeed = 2131363169;
        public static int tvRatio = 2131363175;
        public static int tvSaveToCloud = 2131363191;
        public static int tvShare = 2131363203;
        public static int tvSpeed = 2131363215;
        public static int tvTotal = 2131363235;
        public static int tvTrackingTip = 2131363237;
        public static int tv_content = 2131363275;
        public static int viewPager = 2131363325;
        public static int windowPlayer = 2131363352;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_preview = 2131558453;
        public static int activity_video_play = 2131558464;
        public static int item_preview = 2131558588;
        public static int item_preview_botttom = 2131558589;
        public static int layout_gsy_player_example = 2131558604;
        public static int new_video_player_layout = 2131558686;
        public static int only_audio_player_layout = 2131558704;
        public static int play_list_item_layout = 2131558708;
        public static int playlist_land_pop_layout = 2131558709;
        public static int preview_end_layout = 2131558727;
        public static int preview_item_image = 2131558728;
        public static int preview_item_video = 2131558729;
        public static int video_bottom_layout_land = 2131558778;
        public static int video_bottom_layout_portrait = 2131558779;
        public static int video_menu_land_pop_layout = 2131558786;
        public static int video_menu_portrait_pop_layout = 2131558787;
        public static int video_play_list_pop_layout = 2131558788;
        public static int video_player = 2131558789;
        public static int window_audio_play_layout = 2131558797;
        public static int window_video_layout = 2131558798;
        public static int window_video_play_layout = 2131558799;

        private layout() {
        }
    }
}
