package com.prirolia.waochi;

public final class R {
	public static final class attr {
		public static final int buttonSize = 0x7f010017;
		public static final int circleCrop = 0x7f010016;
		public static final int colorScheme = 0x7f010018;
		public static final int imageAspectRatio = 0x7f010015;
		public static final int imageAspectRatioAdjust = 0x7f010014;
		public static final int scopeUris = 0x7f010019;
	}
	public static final class drawable {
		public static final int common_full_open_on_phone = 0x7f020000;
		public static final int common_google_signin_btn_icon_dark = 0x7f020001;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f020002;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f020003;
		public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f020004;
		public static final int common_google_signin_btn_icon_disabled = 0x7f020005;
		public static final int common_google_signin_btn_icon_light = 0x7f020006;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f020007;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f020008;
		public static final int common_google_signin_btn_icon_light_normal_background = 0x7f020009;
		public static final int common_google_signin_btn_text_dark = 0x7f02000a;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f02000b;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f02000c;
		public static final int common_google_signin_btn_text_dark_normal_background = 0x7f02000d;
		public static final int common_google_signin_btn_text_disabled = 0x7f02000e;
		public static final int common_google_signin_btn_text_light = 0x7f02000f;
		public static final int common_google_signin_btn_text_light_focused = 0x7f020010;
		public static final int common_google_signin_btn_text_light_normal = 0x7f020011;
		public static final int common_google_signin_btn_text_light_normal_background = 0x7f020012;
		public static final int googleg_disabled_color_18 = 0x7f020013;
		public static final int googleg_standard_color_18 = 0x7f020014;
	}
	public static final class color {
		public static final int common_google_signin_btn_text_dark = 0x7f070019;
		public static final int common_google_signin_btn_text_dark_default = 0x7f070011;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f070012;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f070013;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f070014;
		public static final int common_google_signin_btn_text_light = 0x7f07001a;
		public static final int common_google_signin_btn_text_light_default = 0x7f070015;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f070016;
		public static final int common_google_signin_btn_text_light_focused = 0x7f070017;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f070018;
		public static final int common_google_signin_btn_tint = 0x7f07001b;
	}
	public static final class id {
		public static final int adjust_height = 0x7f090001;
		public static final int adjust_width = 0x7f090002;
		public static final int auto = 0x7f090007;
		public static final int crash_reporting_present = 0x7f090000;
		public static final int dark = 0x7f090008;
		public static final int game_browser_layout_base = 0x7f09003b;
		public static final int game_browser_layout_btn_back = 0x7f090042;
		public static final int game_browser_layout_btn_forward = 0x7f090043;
		public static final int game_browser_layout_btn_reload = 0x7f090044;
		public static final int game_browser_layout_btn_return = 0x7f09003d;
		public static final int game_browser_layout_btn_stop = 0x7f090045;
		public static final int game_browser_layout_frame = 0x7f09003a;
		public static final int game_browser_layout_main = 0x7f09003f;
		public static final int game_browser_layout_navi = 0x7f09003c;
		public static final int game_browser_layout_navi_spacer = 0x7f09003e;
		public static final int game_browser_layout_navi_spacer2 = 0x7f090046;
		public static final int game_browser_layout_tool = 0x7f090041;
		public static final int game_browser_layout_webview = 0x7f090040;
		public static final int game_input_date_ymd_layout_base = 0x7f090048;
		public static final int game_input_date_ymd_layout_btn_cancel = 0x7f09004a;
		public static final int game_input_date_ymd_layout_btn_ok = 0x7f09004c;
		public static final int game_input_date_ymd_layout_datePicker = 0x7f09004e;
		public static final int game_input_date_ymd_layout_frame = 0x7f090047;
		public static final int game_input_date_ymd_layout_navi = 0x7f090049;
		public static final int game_input_date_ymd_layout_navi_space = 0x7f09004b;
		public static final int game_input_text_layout_base = 0x7f090050;
		public static final int game_input_text_layout_btn_cancel = 0x7f090052;
		public static final int game_input_text_layout_btn_ok = 0x7f090054;
		public static final int game_input_text_layout_frame = 0x7f09004f;
		public static final int game_input_text_layout_inputtext = 0x7f090055;
		public static final int game_input_text_layout_navi = 0x7f090051;
		public static final int game_input_text_layout_navi_space = 0x7f090053;
		public static final int game_mediafolder_layout_base = 0x7f090057;
		public static final int game_mediafolder_layout_frame = 0x7f090056;
		public static final int game_movie_layout_base = 0x7f090059;
		public static final int game_movie_layout_btn_return = 0x7f09005b;
		public static final int game_movie_layout_frame = 0x7f090058;
		public static final int game_movie_layout_movie = 0x7f09005c;
		public static final int game_movie_layout_navi = 0x7f09005a;
		public static final int icon_only = 0x7f090004;
		public static final int light = 0x7f090009;
		public static final int linearLayout1 = 0x7f09004d;
		public static final int none = 0x7f090003;
		public static final int standard = 0x7f090005;
		public static final int wide = 0x7f090006;
	}
	public static final class integer {
		public static final int google_play_services_version = 0x7f0a0000;
	}
	public static final class layout {
		public static final int game_browser_layout = 0x7f040008;
		public static final int game_input_date_ymd_layout = 0x7f040009;
		public static final int game_input_text_layout = 0x7f04000a;
		public static final int game_mediafolder_layout = 0x7f04000b;
		public static final int game_movie_layout = 0x7f04000c;
		public static final int imagepicker_mediastore_layout = 0x7f04000d;
	}
	public static final class string {
		public static final int common_google_play_services_enable_button = 0x7f060000;
		public static final int common_google_play_services_enable_text = 0x7f060001;
		public static final int common_google_play_services_enable_title = 0x7f060002;
		public static final int common_google_play_services_install_button = 0x7f060003;
		public static final int common_google_play_services_install_text = 0x7f060004;
		public static final int common_google_play_services_install_title = 0x7f060005;
		public static final int common_google_play_services_notification_ticker = 0x7f060006;
		public static final int common_google_play_services_unknown_issue = 0x7f060007;
		public static final int common_google_play_services_unsupported_text = 0x7f060008;
		public static final int common_google_play_services_update_button = 0x7f060009;
		public static final int common_google_play_services_update_text = 0x7f06000a;
		public static final int common_google_play_services_update_title = 0x7f06000b;
		public static final int common_google_play_services_updating_text = 0x7f06000c;
		public static final int common_google_play_services_wear_update_text = 0x7f06000d;
		public static final int common_open_on_phone = 0x7f06000e;
		public static final int common_signin_button_text = 0x7f06000f;
		public static final int common_signin_button_text_long = 0x7f060010;
	}
	public static final class styleable {
		public static final int[] LoadingImageView = { 0x7f010014, 0x7f010015, 0x7f010016 };
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int[] SignInButton = { 0x7f010017, 0x7f010018, 0x7f010019 };
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}
}
