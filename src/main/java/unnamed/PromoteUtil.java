/*
 * Drives app promotion from static helpers. Settings go into PromoteState's static fields, and the
 * list of promoted apps is read back from the serialized file save.dat. From there the code opens
 * a list activity, a random one-app dialog, a rate dialog whose "never" choice is remembered in
 * preferences, and the banner's show and hide sizing. Store links first try the market: scheme and
 * fall back to a web URL through openUrl.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kmobile.promoteads.KListAppActivity;

import java.util.ArrayList;

public class PromoteUtil {
	
	/** Show AppsPromote. */
	
	public static void showPromotion(Context context, boolean stopActivityAfter, boolean changeContentView, 
			String title, int type, String urlAds) {
		
		// These are static fields, so each call overwrites the values stored by any earlier call.
		PromoteState.title =  title;
		PromoteState.type =  type;
		PromoteState.stopActivityAfter = stopActivityAfter;
		PromoteState.changeContentView = changeContentView;
		// context must be an Activity, otherwise this cast throws. banner stays null when the
		// current layout has no kbanner view, and every banner helper then does nothing.
		PromoteState.banner = (RelativeLayout) ((Activity) context).findViewById(AppResources.ViewIds.kbanner);
		
		if (PromoteState.banner != null) {
			hideBanner();
		}

		// A null urlAds starts LanguageDetectTask; otherwise BannerLoadTask is started with the
		// given URL.
		if (urlAds == null) {
			new LanguageDetectTask(context).execute();
		} else {
			new BannerLoadTask(context, urlAds).execute();
		}
		
	}
	
	/** Open AppsPromote. */
	
	public static void openPromotion(Context context, String developerName) {
		// loadObject returns null when save.dat is missing or unreadable. The list activity opens
		// only for a list with at least one app; otherwise the developer's store page opens.
		ArrayList<AppInfo> arrayList = (ArrayList<AppInfo>) PrefsUtil.loadObject(context, "save.dat");
		
		if (arrayList  != null && arrayList.size() >= 1) {
			context.startActivity(new Intent(context, KListAppActivity.class));
		} else {
			openDeveloperPage(context, developerName);
		}
		
	}
	
	/** Show a dialog with one randomly chosen promoted app. */
	
	public static void showOneAppDialog(final Context context, final boolean isFinish) {
		
		ArrayList<AppInfo> arrayList = new ArrayList<AppInfo>() ;
		// The empty list created above is replaced here, so arrayList can still be null.
		arrayList = (ArrayList<AppInfo>) PrefsUtil.loadObject(context, "save.dat");
		
		if (arrayList  != null && arrayList.size() > 0) {
			
			// Picks a uniformly random index over the whole list. For example, a size of 4 gives
			// randomInt(0, 3), which is any of 0 to 3.
			final AppInfo appsInfo = arrayList.get(PrefsUtil.randomInt(0, arrayList.size() - 1));

			final Dialog dig = new Dialog(context);
			dig.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dig.setContentView(AppResources.LayoutIds.k_diglog_show_one_app);

			// The slide animation is applied only when the dialog does not finish its activity.
			if (isFinish == false) {
				dig.getWindow().getAttributes().windowAnimations = AppResources.StyleIds.DialogAnimationLeftToRight;
			}

			RelativeLayout relativeLayout = (RelativeLayout) dig.findViewById(AppResources.ViewIds.layout_dig);
			ImageView imageViewExit = (ImageView) dig.findViewById(AppResources.ViewIds.imageViewTopExitDig);
			ImageView imageViewOneApp = (ImageView) dig.findViewById(AppResources.ViewIds.imageViewOneAppDig);
			TextView textViewOneApp = (TextView) dig.findViewById(AppResources.ViewIds.textViewTitleOneAppDig);
			Button buttonDownload = (Button) dig.findViewById(AppResources.ViewIds.buttonDownloadDig);

			// The result is 1, 2 or 3. A 3 falls to default, so the backgrounds defined in the
			// layout itself are kept; only 1 and 2 swap in a matching pair of backgrounds.
			switch (PrefsUtil.randomInt(1, 3)) {//random id view

				case 1:
					relativeLayout.setBackgroundResource(AppResources.DrawableIds.k_dig1_bg);
					buttonDownload.setBackgroundResource(AppResources.DrawableIds.k_background_button_dig_download_1);
					
					break;
					
				case 2:
					relativeLayout.setBackgroundResource(AppResources.DrawableIds.k_dig2_bg);
					buttonDownload.setBackgroundResource(AppResources.DrawableIds.k_background_button_dig_download_2);
					
					break;

				default:
					break;
					
			}// end switch

			PrefsUtil.showImage(context, imageViewOneApp, appsInfo.getImageUrl());
			textViewOneApp.setText(PromoteState.formatName(appsInfo.getTitle()));

			imageViewExit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// The exit icon either finishes the whole activity or only closes the dialog,
					// depending on isFinish.
					if (isFinish == true) {
						((Activity) context).finish();
					} else {
						dig.dismiss();
					}

				}
				
			});

			imageViewOneApp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if (isFinish == true) {
						((Activity) context).finish();
					} else {
						dig.dismiss();
					}

					// The app's URL opens only when a network exists; otherwise PromoteState shows
					// its no-connection screen for the app.
					if (PrefsUtil.isNetworkAvailable(context)) {
						openUrl(context, appsInfo.getUrl());
					} else {
						PromoteState.showAppNotConnected(context, appsInfo);
					}

				}
				
			});

			buttonDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if (isFinish == true) {
						((Activity) context).finish();
					} else {
						dig.dismiss();
					}

					if (PrefsUtil.isNetworkAvailable(context)) {
						// Same close-then-open flow as a tap on the image.
						openUrl(context, appsInfo.getUrl());
					} else {
						PromoteState.showAppNotConnected(context, appsInfo);
					}

				}
				
			});
			
			dig.show();

		} else {

			// With no saved apps, no dialog appears, but a finishing caller still has its activity
			// finished.
			if (isFinish == true) {
				((Activity) context).finish();
			}

		}// end if

	}

	/** Show rate dialog. */
	
	public static void showRateDialog(final Context context) {
		
		// loadInt gives 0 for a key never saved, so the dialog appears on every call until
		// never_tag has been stored as 1.
		if (PrefsUtil.loadInt(context, "never_tag") != 1) {

			// Set while the dialog is open. Cancel, Never Ask and an online Rate all clear it.
			PromoteState.isRateDialogShowing = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setIcon(AppResources.DrawableIds.k_ic_star);

			builder.setTitle("Do You Like This App?");
			builder.setMessage("If you like this app, please rate 5* for us!");

			// Not cancelable, so the back key and outside taps do not close it; only the three
			// buttons do.
			builder.setCancelable(false);

			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dig, int which) {
					
					PromoteState.isRateDialogShowing = false;
					dig.dismiss();
					
				}

			});

			builder.setNeutralButton("Never Ask", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dig, int which) {
					
					PromoteState.isRateDialogShowing = false;
					PrefsUtil.saveInt(context, "never_tag", 1);

					dig.dismiss();
					
				}
								
			});

			builder.setPositiveButton("Rate 5*", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dig, int which) {

					// When there is no network, the dialog being closed is replaced by a new rate
					// dialog, and a five-second toast asks the user to connect.
					if (PrefsUtil.isNetworkAvailable(context)) {
						
						PromoteState.isRateDialogShowing = false;
						// Stored before leaving for the store so the rate prompt is never shown
						// again.
						PrefsUtil.saveInt(context, "never_tag", 1);

						dig.dismiss();
						

						PromoteUtil.rateApp(context, "Thank you so much!");

					} else {
						
						PromoteUtil.showRateDialog(context);
						PrefsUtil.showToast(context, "Please connect Wifi/3G or 4G before go to this app on Google Play!", 5);
						
					}
										
				}

			});

			AlertDialog alert = builder.create();
			alert.show();

		}// end if

	}

	/** Show banner. */
	
	public static void showBanner(Context context) {
		
		if (PromoteState.banner != null) {
			
			PromoteState.banner.setVisibility(View.VISIBLE);
			// getDimension returns pixels as a float, and the cast truncates it, so 72.6 px
			// becomes 72.
			float bannerHeight = context.getResources().getDimension(AppResources.DimenIds.dimen_entry_in_dp);
			PromoteState.banner.getLayoutParams().height = (int) bannerHeight;
			PromoteState.banner.requestLayout();
			
		}
		
	}

	/** Hide banner. */
	
	public static void hideBanner() {
		
		if (PromoteState.banner != null) {
			
			PromoteState.banner.setVisibility(View.INVISIBLE);
			// The hidden banner keeps a height of 1 pixel and still takes that space in the
			// layout.
			PromoteState.banner.getLayoutParams().height = 1;
			PromoteState.banner.requestLayout();
			
		}
		
	}

	/** Rate my app. */
	
	public static void rateApp(Context context, String notification) {
		
		// A null notification falls back to a default thank-you message; either text shows for
		// four seconds.
		if (notification == null) {
			PrefsUtil.showToast(context, "If you like this app, please rate 5* for us. Thanks!", 4);
		} else {
			PrefsUtil.showToast(context, notification, 4);
		}

		String packageName = context.getPackageName();

		try {
			// market: links need an app that handles them. Without one, ActivityNotFoundException
			// switches to the web store page.
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			openUrl(context, "http://play.google.com/store/apps/details?id=" + packageName);
		}

	}

	/** Developer page. */
	
	public static void openDeveloperPage(Context context, String nameDeveloper) {
		
		// Spaces become plus signs for the query. For example, "My Dev" becomes "My+Dev".
		String developerQuery  = nameDeveloper.replace(" ", "+");
		
		Uri uri = Uri.parse("market://search?q=pub:" + developerQuery);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		
		try {
			
			context.startActivity(goToMarket);
			
		} catch (Exception e) {
			
			// Any failure to open the market search falls back to the web developer page with the
			// same query.
			openUrl(context, "https://play.google.com/store/apps/developer" + "?id=" + developerQuery);
			
		}

	}

	/** Share app with other application. */
	
	public static void shareApp(Context context) {
		
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
        
		// Shares the app's web store link, built from its package name, as plain text.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="
				+ context.getPackageName());
		context.startActivity(sharingIntent);

	}

	/** Open a URL. */
	
	public static void openUrl(Context context, String url) {
		
		try {
			
			Uri uriUrl = Uri.parse(url);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			
			// Any failure, such as no app for the URI or a bad URL, is caught here, and the
			// exception text is shown in a four-second toast.
			context.startActivity(launchBrowser);
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			PrefsUtil.showToast(context, "" + ex, 4);
			
		}

	}

}
