package com.quatelin.android;

public final class R {
    public static final class drawable{
		private drawable() {
        }
		
		public static int bg_tv_main_tip = 2131230937;
	}

    public static final class id {
        private id() {
        }

		public static int bottomNavView = 2131361940;
		public static int circleIndicator = 2131362022;
		public static int clHowToDownloadTip = 2131362030;
		public static int contentImg = 2131362063;
		public static int flContainer = 2131362226;
		public static int goldLine = 2131362248;
		public static int gsyExample = 2131362256;
		public static int howToDownloadClose = 2131362268;
		public static int icon = 2131362270;
		public static int icon1 = 2131362271;
		public static int icon2 = 2131362272;
		public static int imgMaskingFourShape = 2131362293;
		public static int imgMaskingHand = 2131362294;
		public static int imgMaskingHandSniff = 2131362295;
		public static int imgMaskingHandVideo = 2131362296;
		public static int imgMaskingOneShape = 2131362297;
		public static int imgMaskingThreeShape = 2131362298;
		public static int imgMaskingTwoShape = 2131362299;
		public static int ivClose = 2131362344;
		public static int ivLogo = 2131362381;
		public static int ivMaskBottom = 2131362383;
		public static int ivMaskingSniffNormal = 2131362384;
		public static int ivMaskingSniffNormalCover = 2131362385;
		public static int ivMaskingTransfer = 2131362386;
		public static int layoutGsyExample = 2131362453;
		public static int layoutMaskingEdit = 2131362455;
		public static int layoutMaskingRootOne = 2131362456;
		public static int layoutMaskingRootTwo = 2131362457;
		public static int llContent = 2131362494;
		public static int llTop = 2131362528;
		public static int lowSpaceView = 2131362556;
		public static int ltContent = 2131362558;
		public static int ltTitle = 2131362568;
		public static int main = 2131362577;
		public static int parabolaView = 2131362745;
		public static int text1 = 2131362967;
		public static int text2 = 2131362968;
		public static int transferView = 2131363016;
		public static int tvBrowseUrl = 2131363052;
		public static int tvButton = 2131363053;
		public static int tvCancel = 2131363056;
		public static int tvContent = 2131363064;
		public static int tvExpand = 2131363095;
		public static int tvGo = 2131363117;
		public static int tvLowSpaceTip = 2131363130;
		public static int tvMaskingNoticeFour = 2131363133;
		public static int tvMaskingNoticeOne = 2131363134;
		public static int tvMaskingNoticeThree = 2131363135;
		public static int tvMaskingNoticeTwo = 2131363136;
		public static int tvMaskingSign = 2131363137;
		public static int tvMaskingSignTitle = 2131363138;
		public static int tvShowSpace = 2131363206;
		public static int tvTitle = 2131363232;
		public static int tvVideoMiddle = 2131363253;
		public static int viewPager = 2131363325;
		public static int viewStub = 2131363326;
	}
	
	public static final class layout{
		private layout() {
        }

		public static int activity_main = 2131558446;
		public static int activity_penalty = 2131558452;
		public static int activity_scheme_filter = 2131558456;
		public static int activity_splash = 2131558461;
		public static int item_how_to_download = 2131558584;
		public static int layout_home_start = 2131558605;
		public static int pop_how_to_download = 2131558713;
		public static int pop_sample_video_tip = 2131558722;
	}
	
	public static final class string{
		private string() {
        }

		public static int app_name = 2131951661;
		public static int com_google_firebase_crashlytics_mapping_file_id = 2131951781;
		public static int com_google_firebase_crashlytics_version_control_info = 2131951782;
		public static int default_web_client_id = 2131951842;
		public static int gcm_defaultSenderId = 2131951979;
		public static int google_api_key = 2131951982;
		public static int google_app_id = 2131951983;
		public static int google_crash_reporting_api_key = 2131951984;
		public static int google_storage_bucket = 2131951985;
		public static int project_id = 2131952212;
	}
	
	public static final class xml{
		private xml() {
        }

		public static int file_provider = 2132148226;
		public static int network_security_config = 2132148228;
	}
}
