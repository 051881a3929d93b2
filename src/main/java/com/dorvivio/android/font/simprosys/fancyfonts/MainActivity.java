/*
 * Main screen of a font app. onCreate inflates the layout, styles the tagline and four buttons
 * with fonts from the app's assets, wires each button to an action, and loads a banner ad unless
 * the device brand is "generic". The face button opens ActivityFace, the test button opens a
 * system settings screen, and the more button opens a store listing. The close button either
 * finishes the activity or shows showReviewDialog, depending on the API level and a persisted
 * "isReviewed" flag. Back presses go through a confirmation dialog, and onDestroy releases the ad
 * view that onCreate may have created.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {
	TextView txtTagline;
	Button btnFace, btnClose, btnTest, btnMore;
	float fValue = 1;
	boolean isPageOpen = false;
	private AdView admobView;
	LinearLayout ads;
	private AdRequest adRequest;
	Button btnSize,btnScale;

	@Override
	public void onBackPressed() {
			// Back does not finish the activity directly. It closes only through Exit or a tap on
			// the custom view, and Cancel, which has a null listener, just dismisses the dialog.
			AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
			alert.setTitle("Fancy Fonts");
			LayoutInflater inflater = getLayoutInflater();
			View custom_view = inflater.inflate(R.layout.back_dialog, null);
			alert.setView(custom_view);
			// Tapping anywhere on the inflated view opens a store listing and also finishes this
			// activity.
			custom_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.example.applocker")));
							finish();
				}
			});
			alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alert.setNegativeButton("Cancel", null);
			alert.show();


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before any view setup, so uncaught exceptions on any thread from here on reach
		// this handler, which is given this activity and a tag string.
		Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler(
				this, "HomeActivity"));
		isPageOpen = true;
			setContentView(R.layout.activity_main);
			txtTagline = (TextView) findViewById(R.id.txtTagline);
			btnFace = (Button) findViewById(R.id.btnFace);
			btnClose = (Button) findViewById(R.id.btnClose);
			btnTest = (Button) findViewById(R.id.btntest);
			btnMore = (Button) findViewById(R.id.btnMore);
			// All five typefaces share one try block. If one asset fails to load, the remaining
			// setTypeface calls are skipped and those views keep the default font, but the
			// listeners below are still attached.
			try {
				txtTagline.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/acrosstheroad.ttf"));
				btnFace.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/dobkinwd-plain.ttf"));
				btnClose.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/dobkinwd-plain.ttf"));
				btnTest.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/dobkinwd-plain.ttf"));
				btnMore.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/dobkinwd-plain.ttf"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			btnFace.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,
							ActivityFace.class);
					startActivity(intent);
				}
			});

			btnTest.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stock display settings first, then Samsung's font settings, then the generic display settings
					try {
						Intent intent = new Intent();
					    intent.setClassName("com.android.settings", "com.android.settings.Display");
					    startActivity(intent);
					} catch (Exception e) {
						try {
						   Intent intent = new Intent();
						   intent.setClassName("com.sec.android.easysettings","com.sec.android.easysettings.font.FontSetting");
						   startActivity(intent);

						}
						catch(Exception e2) {
						   Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
						   startActivity(intent);
						}
					}
				}
			});

			btnClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences sha = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
					// Example: on API 17 (JELLY_BEAN_MR1) or lower the activity finishes with no
					// prompt. On API 18, with isReviewed still false (the default when it was
					// never written), the review dialog appears instead.
					if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN_MR1) {
						MainActivity.this.finish();
					}
					else{
						if (!sha.getBoolean("isReviewed",false)) {
							showReviewDialog();
						}
						else{
							MainActivity.this.finish();
						}
					}
				}
			});

			btnMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
				}
			});

			// When the brand is "generic", no AdView is created and admobView stays null, which
			// onDestroy checks for.
			if (!Build.BRAND.equalsIgnoreCase("generic")) {
				ads = (LinearLayout) findViewById(R.id.adslayout);
				admobView = new AdView(this);
				admobView.setAdUnitId(Generalconstants.key);
				admobView.setAdSize(AdSize.BANNER);
				// The ad view is added to the container only once an ad has loaded. removeAllViews
				// first clears whatever the layout placed there, so a load that never succeeds
				// leaves the container as inflated.
				admobView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						ads.removeAllViews();
						ads.addView(admobView);
					}
				});
				// Requests from the listed device IDs are served test ads rather than live ones.
				adRequest = new AdRequest.Builder()
						.addTestDevice("CEC991F111C43B853F96255BF843A4FF")
						.addTestDevice("5E66BAF06DF904C5822829E898E945F1")
						.build();
				admobView.loadAd(adRequest);
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because admobView exists only when the brand check in onCreate passed.
		if (admobView != null) {
			admobView.destroy();
		}
	}

	/**
	 * Reached only from the close button. Both choices set Generalconstants.isShown and finish the
	 * activity.
	 */
	private void showReviewDialog() {
		AlertDialog.Builder alert=new AlertDialog.Builder(this);
		alert.setTitle("Rate Us");
		alert.setMessage("If you enjoy using this font app, Please take a moment to rate the app. Thank you for your support!!!");
		alert.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The URL is built from the app_package string resource; for example, a value
				// "x.y" yields a listing URL ending in id=x.y.
				String url = "https://play.google.com/store/apps/details?id="+getString(R.string.app_package);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
				SharedPreferences.Editor edit = sh.edit();
				edit.putBoolean("isReviewed", true);
				// commit writes the flag synchronously before finish, so later close presses skip
				// this dialog. Choosing Later stores nothing, so the prompt returns on the next
				// close.
				edit.commit();
				Generalconstants.isShown=true;
				MainActivity.this.finish();
			}
		});
		alert.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Generalconstants.isShown=true;
				MainActivity.this.finish();
			}
		});
		alert.show();
	}

}
