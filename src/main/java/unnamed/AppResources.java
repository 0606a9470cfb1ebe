/*
 * Constant integer ids for drawables, layouts, views, styles and dimensions, grouped into one
 * nested class per resource kind. PromoteUtil passes them to setBackgroundResource,
 * setContentView, findViewById, window animations and getDimension, so each value has to match the
 * id the resource really has in the running app.
 */
package unnamed;

public final class AppResources {

	/**
	 * Background and icon drawables. PromoteUtil picks k_dig1_bg with
	 * k_background_button_dig_download_1, or k_dig2_bg with k_background_button_dig_download_2, as
	 * matched pairs for the one-app dialog, and uses k_ic_star as the rate dialog icon.
	 */
	public static final class DrawableIds {
		public static final int k_background_button_dig_download_1 = 0x7f020048;
		public static final int k_background_button_dig_download_2 = 0x7f020049;
		public static final int k_background_button_dig_download_3 = 0x7f02004a;
		public static final int k_background_item_listview = 0x7f02004b;
		public static final int k_background_kbanner = 0x7f02004c;
		public static final int k_bg_not_internet = 0x7f02004d;
		public static final int k_bg_title_not_internet = 0x7f02004e;
		public static final int k_dig1_bg = 0x7f02004f;
		public static final int k_dig1_bt1 = 0x7f020050;
		public static final int k_dig1_bt2 = 0x7f020051;
		public static final int k_dig2_bg = 0x7f020052;
		public static final int k_dig2_bt1 = 0x7f020053;
		public static final int k_dig2_bt2 = 0x7f020054;
		public static final int k_dig3_bg = 0x7f020055;
		public static final int k_dig3_bt1 = 0x7f020056;
		public static final int k_dig3_bt2 = 0x7f020057;
		public static final int k_exit = 0x7f020058;
		public static final int k_ic_star = 0x7f020059;
		public static final int k_icon_download = 0x7f02005a;
		public static final int k_icon_download_small_banner = 0x7f02005b;
		public static final int k_icon_gift = 0x7f02005c;
		public static final int k_icon_internet_off = 0x7f02005d;
		public static final int k_icon_loading = 0x7f02005e;
	}

	/**
	 * Layout ids. k_diglog_show_one_app is the content view of the one-app dialog, and the views
	 * it looks up must exist inside that layout.
	 */
	public static final class LayoutIds {
		public static final int activity_show_app_not_connect = 0x7f040019;
		public static final int k_activity_promote = 0x7f04001a;
		public static final int k_banner_small = 0x7f04001b;
		public static final int k_diglog_show_one_app = 0x7f04001c;
		public static final int k_item_layout = 0x7f04001d;
	}

	/**
	 * View ids looked up with findViewById. kbanner is searched in the calling activity, while
	 * layout_dig, imageViewTopExitDig, imageViewOneAppDig, textViewTitleOneAppDig and
	 * buttonDownloadDig are searched in the dialog layout. A lookup that does not match returns
	 * null.
	 */
	public static final class ViewIds {
		public static final int buttonDownloadDig = 0x7f0c0065;
		public static final int buttonShowAppDownload = 0x7f0c0054;
		public static final int buttonTryAgain = 0x7f0c0059;
		public static final int imageView1 = 0x7f0c0052;
		public static final int imageViewDownload = 0x7f0c0067;
		public static final int imageViewDownloadBaner = 0x7f0c005e;
		public static final int imageViewExit = 0x7f0c005c;
		public static final int imageViewGif = 0x7f0c005b;
		public static final int imageViewIconAppShow = 0x7f0c0056;
		public static final int imageViewItem = 0x7f0c0068;
		public static final int imageViewItemBanner = 0x7f0c005f;
		public static final int imageViewOneAppDig = 0x7f0c0063;
		public static final int imageViewShowAppExit = 0x7f0c0051;
		public static final int imageViewTopExitDig = 0x7f0c0064;
		public static final int kbanner = 0x7f0c005d;
		public static final int kbanner_dig = 0x7f0c0053;
		public static final int kbanner_noti = 0x7f0c004f;
		public static final int layout_dig = 0x7f0c0062;
		public static final int listView1 = 0x7f0c005a;
		public static final int progressBar = 0x7f0c0058;
		public static final int textView1 = 0x7f0c0050;
		public static final int textView2 = 0x7f0c0057;
		public static final int textViewDes = 0x7f0c006a;
		public static final int textViewDesBanner = 0x7f0c0061;
		public static final int textViewTitle = 0x7f0c0069;
		public static final int textViewTitleBanner = 0x7f0c0060;
		public static final int textViewTitleBannerShowApp = 0x7f0c0055;
		public static final int textViewTitleOneAppDig = 0x7f0c0066;
	}
	
	/**
	 * Style ids. DialogAnimationLeftToRight is assigned as the dialog's window animation when the
	 * dialog does not finish its activity.
	 */
	public static final class StyleIds {
		public static final int AppBaseTheme = 0x7f080070;
		public static final int AppTheme =  0x7f080000;
		public static final int DialogAnimationLeftToRight = 0x7f08009c;
	}
	
	/**
	 * Dimension ids. dimen_entry_in_dp is read as the height that is restored when the banner is
	 * shown again.
	 */
	public static final class DimenIds {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
		public static final int dimen_entry_in_dp = 0x7f070042;
	}
	
}
