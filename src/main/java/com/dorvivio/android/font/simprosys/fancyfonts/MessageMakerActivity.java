/*
 * Lets the user compose a text message over a gradient or solid-colour backdrop and share a
 * picture of it. onCreate binds the views, fills a horizontal background picker, hooks the text
 * field's touch listener and the share and colour buttons, then places a TextEditorFragment in its
 * container and starts a banner ad load. The chosen background lives in the static
 * selectedBackgroundIndex and the chosen colour in selectedColor. Each is pushed both to this
 * activity's backdrop and to the fragment's backgroundImage so the two views match. Every share
 * path snapshots stickerView into the app cache, exposes it through a FileProvider URI and sends
 * it with ACTION_SEND. Back either closes the editor through DismissListener or runs an in-app
 * review request and then finishes.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorvivio.android.font.simprosys.fancyfonts.AutoResizeEdittext.AutoFitEditText;
import com.dorvivio.android.font.simprosys.fancyfonts.customcanvas.SquareRelativeLayout;
import com.dorvivio.android.font.simprosys.fancyfonts.customcanvas.TextEditorFragment;
import com.dorvivio.android.font.simprosys.fancyfonts.touch.EditTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Relies on the layout activity_text_share_font providing every view id looked up in onCreate;
 * findViewById returns null for an id it cannot find, and the first call on that field then
 * throws.
 */
public class MessageMakerActivity extends AppCompatActivity {
    /**
     * Full-size backdrops shown behind the message, index-aligned with roundedBackgroundResIds and
     * colorPalette. The adapter shows the rounded thumbnail at a position, and the click handler
     * uses that same position here, so reordering one array alone mismatches thumbnail, backdrop
     * and status-bar colour. Example: position 7 is gradient_back_22 in both image arrays, with
     * status colour "#7439a7".
     */
    public static int[] backgroundResIds = {R.drawable.gradient_back_7, R.drawable.gradient_back_1, R.drawable.gradient_back_2,
            R.drawable.gradient_back_3, R.drawable.gradient_back_4, R.drawable.gradient_back_5,
            R.drawable.gradient_back_6, R.drawable.gradient_back_22, R.drawable.gradient_back_8,
            R.drawable.gradient_back_9, R.drawable.gradient_back_10, R.drawable.gradient_back_11,
            R.drawable.gradient_back_12, R.drawable.gradient_back_13, R.drawable.gradient_back_14,
            R.drawable.gradient_back_15, R.drawable.gradient_back_16, R.drawable.gradient_back_17,
            R.drawable.gradient_back_18, R.drawable.gradient_back_19, R.drawable.gradient_back_20,
            R.drawable.gradient_back_21, R.drawable.gradient_back_23, R.drawable.gradient_back_24,
            R.drawable.gradient_back_25, R.drawable.gradient_back_26, R.drawable.gradient_back_27,
            R.drawable.gradient_back_28, R.drawable.gradient_back_29, R.drawable.gradient_back_30,
            R.drawable.gradient_back_31, R.drawable.gradient_back_32, R.drawable.gradient_back_33,
            R.drawable.gradient_back_34, R.drawable.gradient_back_35, R.drawable.gradient_back_36,
            R.drawable.gradient_back_37, R.drawable.gradient_back_38};
    /**
     * Thumbnails handed to BackgroundAdapter for the picker row; only the clicked position comes
     * back, and it is used to index backgroundResIds and colorPalette.
     */
    public static int[] roundedBackgroundResIds = {R.drawable.gradient_back_7_rounded, R.drawable.gradient_back_1_rounded,
            R.drawable.gradient_back_2_rounded, R.drawable.gradient_back_3_rounded, R.drawable.gradient_back_4_rounded,
            R.drawable.gradient_back_5_rounded, R.drawable.gradient_back_6_rounded, R.drawable.gradient_back_22_rounded,
            R.drawable.gradient_back_8_rounded, R.drawable.gradient_back_9_rounded, R.drawable.gradient_back_10_rounded,
            R.drawable.gradient_back_11_rounded, R.drawable.gradient_back_12_rounded,
            R.drawable.gradient_back_13_rounded, R.drawable.gradient_back_14_rounded,
            R.drawable.gradient_back_15_rounded, R.drawable.gradient_back_16_rounded,
            R.drawable.gradient_back_17_rounded, R.drawable.gradient_back_18_rounded,
            R.drawable.gradient_back_19_rounded, R.drawable.gradient_back_20_rounded,
            R.drawable.gradient_back_21_rounded, R.drawable.gradient_back_23_rounded,
            R.drawable.gradient_back_24_rounded, R.drawable.gradient_back_25_rounded,
            R.drawable.gradient_back_26_rounded, R.drawable.gradient_back_27_rounded,
            R.drawable.gradient_back_28_rounded, R.drawable.gradient_back_29_rounded,
            R.drawable.gradient_back_30_rounded, R.drawable.gradient_back_31_rounded,
            R.drawable.gradient_back_32_rounded, R.drawable.gradient_back_33_rounded,
            R.drawable.gradient_back_34_rounded, R.drawable.gradient_back_35_rounded,
            R.drawable.gradient_back_36_rounded, R.drawable.gradient_back_37_rounded,
            R.drawable.gradient_back_38_rounded};
    /**
     * Static, so it outlives a single activity instance within the process: a re-created activity
     * shows the backdrop last picked rather than index 0. It must stay below
     * backgroundResIds.length, which is 38, since it indexes that array and colorPalette directly.
     */
    public static int selectedBackgroundIndex = 0;
    RecyclerView backgroundSelectRecycler;
    ImageView backgroundImage;
    ImageButton sendButton;
    ImageButton facebookButton;
    ImageButton whatsappButton;
    ImageButton instagramButton;
    ImageButton colorPickerButton;
    /**
     * The square canvas holding the backdrop and text; its drawing cache is what gets saved as the
     * shared JPEG.
     */
    SquareRelativeLayout stickerView;
    ImageButton backButton;
    FirebaseAnalytics analytics;
    public TextEditorFragment textFragment;
    /**
     * Same id the textFragmentContainer field is looked up by, so the fragment committed in
     * onCreate fills the container whose visibility onBackPressed checks.
     */
    int textFragmentContainerId = R.id.collage_text_view_fragment_container;
    public RelativeLayout textFragmentContainer;
    public RelativeLayout infoLayout;

    /**
     * Status-bar colours, one per background position; Color.parseColor throws
     * IllegalArgumentException on a malformed entry.
     */
    String[] colorPalette = {"#8842a8", "#0889b5", "#b09731", "#4da040", "#cc048b", "#c85f30", "#4f9790", "#7439a7", "#4558c4",
            "#cdb549", "#c2854a", "#baaa11", "#ad36d2", "#3dae90", "#be127d", "#b75824", "#83a067", "#4c6653",
            "#bfbfbd", "#848384", "#9255a4", "#718ea6", "#ad4b62", "#246b62", "#837887", "#858392", "#a1157c",
            "#ac3652", "#c04203", "#7125c3", "#0d5f8b", "#982e55", "#997ad0", "#c33537", "#ad0d6e", "#2e4c34",
            "#a94e87", "#c926f9", "#059cb6"};
    /**
     * Seed colour for the picker dialog and the last colour confirmed in it; it stays black until
     * the user presses OK.
     */
    int selectedColor = Color.BLACK;

    /**
     * setStatusBarColor only takes effect with the translucent-status flag cleared and the
     * draws-system-bar-backgrounds flag set, hence the two flag calls first. Below API 21 the
     * method does nothing, so those devices keep their default bar.
     */
    public void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public AutoFitEditText textEditor;
    /**
     * Called by onBackPressed whenever the text-editor container is visible, so it decides how the
     * editor closes; it must be set through setDismissListener before that state can be reached.
     */
    public DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Shares a snapshot of the canvas with one app, chosen by packageName, and logs an "action"
     * analytics event named "Share " plus name. If writing the file fails, a toast is shown and
     * nothing is sent. If starting the chooser throws ActivityNotFoundException, a toast naming
     * the app is shown instead.
     */
    void shareToApp(String name, String packageName) {
        Bundle params = new Bundle();
        params.putString("name", "Share " + name);
        analytics.logEvent("action", params);
        // Dropping the old cache first makes buildDrawingCache render the canvas as it looks now
        // rather than reuse an earlier capture.
        stickerView.destroyDrawingCache();
        // enable image caching
        stickerView.setDrawingCacheEnabled(true);
        // update the cached image
        stickerView.buildDrawingCache();
        // get the cached image
        Bitmap bitmap = Bitmap.createBitmap(stickerView.getDrawingCache());
        try {
            // Writes to images/image.jpg under the cache directory; mkdirs does no harm when the
            // folder already exists, and the single fixed name means each share overwrites the
            // previous file.
            File cachePath = new File(getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpg"); // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(MessageMakerActivity.this, "Image not saved!!!", Toast.LENGTH_LONG).show();
            return;
        }
        // Rebuilds the same path that was written above so FileProvider can map it to a content
        // URI. The authority must match the app's declared provider, and the images folder must be
        // one of its shared paths, or getUriForFile throws IllegalArgumentException.
        File imagePath = new File(getCacheDir(), "images");
        File newFile = new File(imagePath, "image.jpg");
        Uri contentUri = FileProvider.getUriForFile(this, "com.dorvivio.android.font.simprosys.fancyfonts.provider", newFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Limiting the intent to one package narrows the chooser to that app's share targets.
        shareIntent.setPackage(packageName);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MessageMakerActivity.this, name + " Not found!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a standard-size banner and puts it into banner_container only once it has loaded, so
     * a failed load leaves the container as laid out.
     */
    void loadBannerAd() {
        final LinearLayout linearLayout = findViewById(R.id.banner_container);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdUnitIds.bannerAdUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing first keeps a single view in the container even if onAdLoaded fires
                // again for a refreshed ad.
                linearLayout.removeAllViews();
                linearLayout.addView(adView);
            }
        });
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Registers a device id so requests from that device are served as test ads.
        adRequestBuilder.addTestDevice("036FACB9785CC8847DCB333AC2A4EAC7");
        adView.loadAd(adRequestBuilder.build());
    }

    @Override
    public void onBackPressed() {
        // While the editor container is showing, back is handed entirely to dismissListener and
        // the activity stays open.
        if (textFragmentContainer.getVisibility() == View.VISIBLE) {
            dismissListener.onDismiss();
        } else {
            // Otherwise an in-app review is requested before leaving. finish runs once that
            // settles, whether or not the review could be requested or shown, so this branch
            // always ends by closing the activity.
            final ReviewManager reviewManager = ReviewManagerFactory
                    .create(MessageMakerActivity.this);

            Task<ReviewInfo> reviewInfoTask = reviewManager
                    .requestReviewFlow();

            reviewInfoTask.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    // On a failed request there is no ReviewInfo to launch with, so the else
                    // branch finishes at once.
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();

                        Task<Void> flow = reviewManager
                                .launchReviewFlow(MessageMakerActivity.this, reviewInfo);

                        // finish is held back until the launched review flow's task completes.
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                finish();
                            }
                        });

                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_share_font);

        // Installs a VM policy built with no checks or penalties, replacing whatever VM policy the
        // process had.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "MessageMakerActivity", null);

        backgroundSelectRecycler = findViewById(R.id.recyclerViewBackSelect);
        infoLayout = findViewById(R.id.leyInfoMain);
        textEditor = findViewById(R.id.rET);
        textFragmentContainer = findViewById(R.id.collage_text_view_fragment_container);
        stickerView = findViewById(R.id.relStickerView);
        backgroundImage = findViewById(R.id.imgBackground);
        sendButton = findViewById(R.id.imgSend);
        facebookButton = findViewById(R.id.btnFacebook);
        whatsappButton = findViewById(R.id.btnWhatsapp);
        instagramButton = findViewById(R.id.btnInsta);
        colorPickerButton = findViewById(R.id.btnColorPicker);
        backButton = findViewById(R.id.imgBack);

        // Created here but attached to its container only at the end of onCreate, after all the
        // listeners that refer to it are set up.
        textFragment = new TextEditorFragment();
        textFragment.setArguments(new Bundle());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Shows the remembered backdrop right away, using the static index that may carry over
        // from an earlier instance.
        backgroundImage.setImageResource(backgroundResIds[selectedBackgroundIndex]);
        backgroundSelectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Example: tapping position 3 sets selectedBackgroundIndex to 3, loads gradient_back_3
        // into both this backdrop and the fragment's, and colours the status bar "#4da040".
        BackgroundAdapter adapter = new BackgroundAdapter(this, roundedBackgroundResIds, new BackgroundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectedBackgroundIndex = position;
                if (textFragment != null) {
                    textFragment.backgroundImage.setImageResource(backgroundResIds[selectedBackgroundIndex]);
                }
                backgroundImage.setImageResource(backgroundResIds[selectedBackgroundIndex]);
                applyStatusBarColor(Color.parseColor(colorPalette[selectedBackgroundIndex]));
            }
        });
        backgroundSelectRecycler.setAdapter(adapter);

        textEditor.setEnabled(true);
        // Touch focus is off, so a tap does not focus the field by itself; the editor is opened
        // through the touch listener's focus callback below.
        textEditor.setFocusableInTouchMode(false);
        textEditor.setFocusable(true);
        textEditor.setEnableSizeCache(false);

        EditTouchListener touchListener = new EditTouchListener(this);
        textEditor.setOnTouchListener(touchListener);
        touchListener.setFocusCallback(new EditTouchListener.FocusCallback() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Only gaining focus is handled; a false value leaves the editor and info panel as
                // they are.
                if (hasFocus) {
                    // The 200 ms delay registers the fragment's globalLayoutListener after the
                    // container below has been made visible and the keyboard toggled;
                    // textFragment.rootLayout must exist by the time it runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textFragment.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(textFragment.globalLayoutListener);
                        }
                    }, 200);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // SHOW_FORCED asks for the keyboard even though the field never took touch
                    // focus; if the keyboard is already up, the toggle hides it only when it was
                    // shown implicitly.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    // Swapping the info panel for the editor container is what makes onBackPressed
                    // route later back presses to dismissListener.
                    textFragmentContainer.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                }
            }
        });

        // General share: the same snapshot and file steps as shareToApp, but with its own "Share
        // image" event and no target package, so the chooser offers every app that accepts an
        // image.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("name", "Share image");
                analytics.logEvent("action", params);
                stickerView.destroyDrawingCache();
                // enable image caching
                stickerView.setDrawingCacheEnabled(true);
                // update the cached image
                stickerView.buildDrawingCache();
                // get the cached image
                Bitmap bitmap = Bitmap.createBitmap(stickerView.getDrawingCache());
                try {
                    File cachePath = new File(MessageMakerActivity.this.getCacheDir(), "images");
                    cachePath.mkdirs(); // don't forget to make the directory
                    FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpg"); // overwrites this image every time
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(MessageMakerActivity.this, "Image not saved!!!", Toast.LENGTH_LONG).show();
                    return;
                }
                File imagePath = new File(MessageMakerActivity.this.getCacheDir(), "images");
                File newFile = new File(imagePath, "image.jpg");
                Uri contentUri = FileProvider.getUriForFile(MessageMakerActivity.this,
                        "com.dorvivio.android.font.simprosys.fancyfonts.provider", newFile);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

        // The three app buttons differ only in the display name used for analytics and toasts and
        // in the package the intent is limited to.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("Whatsapp", "com.whatsapp");
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("Instagram", "com.instagram.android");
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("Facebook", "com.facebook.katana");
            }
        });

        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens on the last confirmed colour; cancelling leaves everything
                // unchanged.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(MessageMakerActivity.this, selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        selectedColor = color;
                        // Resource id 0 clears the image, so the solid background colour shows in
                        // both backdrops, and the status bar takes the same colour. A later
                        // background pick sets an image again over that colour.
                        textFragment.backgroundImage.setImageResource(0);
                        textFragment.backgroundImage.setBackgroundColor(selectedColor);
                        backgroundImage.setBackgroundColor(selectedColor);
                        backgroundImage.setImageResource(0);
                        applyStatusBarColor(selectedColor);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });

        // The fragment is attached last, under the tag "mTextFragmentTag"; commit is asynchronous,
        // so its views are created after this method returns.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(textFragmentContainerId, textFragment, "mTextFragmentTag");
        transaction.commit();
        // The starting status colour is the first palette entry, the one that belongs to position
        // 0.
        applyStatusBarColor(Color.parseColor(colorPalette[0]));
        loadBannerAd();
    }

    /**
     * Hides any keyboard opened for the editor before the activity leaves the foreground, using
     * the text field's window token.
     */
    @Override
    protected void onPause() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Passes straight to the superclass; every share chooser started here goes through this
     * override.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
