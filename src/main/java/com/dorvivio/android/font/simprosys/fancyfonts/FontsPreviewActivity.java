/*
 * Shows a chosen asset font in an editable preview text with size and color controls, and drives a
 * download, install and settings flow for a separate font package. The flow's state is the
 * download label's text. A label of download fetches the font list from the API if the shared
 * static list is empty, then downloads the first entry's file into the app's files directory. A
 * label of install hands that file to the system installer through a content URI, and any other
 * label opens display settings. Startup computes the signing hash before any request can send it,
 * sets the label from whether the file exists and whether the package is installed, and starts
 * loading an interstitial ad. Opening the message maker, from the toolbar button or the menu,
 * alternates between opening it directly and showing that ad first, tracked by adCounter and
 * pendingMessage.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorvivio.android.font.simprosys.fancyfonts.api.AdService;
import com.dorvivio.android.font.simprosys.fancyfonts.api.ApiService;
import com.dorvivio.android.font.simprosys.fancyfonts.api.FontListResponse;
import com.dorvivio.android.font.simprosys.fancyfonts.customcanvas.DefaultTextProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FontsPreviewActivity extends AppCompatActivity {

    /**
     * Toolbar and download-panel icons bound in onCreate; downloadImage's icon changes together
     * with the download label's state.
     */
    ImageView
            backButton,aboutButton,messageButton,invertButton,downloadImage;

    SeekBar fontSizeSeekBar;
    /**
     * downloadLabel's text is the state that the download click handler dispatches on, compared
     * after trimming and lowercasing.
     */
    TextView previewText,downloadLabel;
    LinearLayout downloadLayout,uninstallLayout;
    /**
     * Seek bar value, mapped to text size by 10 + (int)(fontSize / 2.5) dp; the initial 25 gives
     * 20 dp.
     */
    int fontSize=25;
    EditText typeTextEdit;
    /**
     * Shown in the preview whenever the edit box is blank or holds only whitespace.
     */
    String defaultText="";
    /**
     * True while the preview is black text on white; each invert tap flips it along with both
     * colors.
     */
    boolean lightBackground=true;
    LinearLayout downloadPanel;
    /**
     * Byte count used as the download length when the connection reports none, and overwritten by
     * the first font entry's size when that parses as a long.
     */
    long fileSizeBytes=2184848;
    /**
     * File name of the downloaded package under the .fancyfonts folder of the app's files
     * directory; the startup check, the installer and the download task all build the same path
     * from it.
     */
    String apkName="FancyFontsForSamsung.apk";
    /**
     * Index 0 must stay the write permission and index 1 the read permission, since the checks
     * address them by position.
     */
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Only set by showProgress, and dismissProgress calls dismiss on it, so a dismissProgress call
     * must follow a showProgress call.
     */
    ProgressDialog progressDialog;
    /**
     * Set when opening the message maker is deferred behind an ad; the ad's dismiss callback opens
     * the screen and clears the flag.
     */
    boolean pendingMessage=false;
    /**
     * Holds a loaded ad until it is shown; null before loading finishes, after a load failure, and
     * from the moment the ad shows until the next load succeeds.
     */
    private InterstitialAd interstitialAd;
    /**
     * Sent with the font list request; stays empty if computing it fails.
     */
    String signatureHash="";
    /**
     * Only ever 1 or 2: 1 means the next open goes straight through, 2 means the next open tries
     * the ad first.
     */
    int adCounter=1;

    /**
     * Capitalizes only the first character, so "acme" becomes "Acme"; an empty manufacturer string
     * would make substring throw.
     */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1, manufacturer.length());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Builds the API level as a decimal string, for example 29 becomes "29", for the font list
     * request.
     */
    public static String getSdkVersion() {
        return Build.VERSION.SDK_INT + "";
    }

    void dismissProgress(){
        progressDialog.dismiss();
    }

    void showProgress(){
        // ProgressDialog.show creates and displays a non-cancelable dialog with an empty title and
        // stores it where dismissProgress finds it.
        progressDialog = ProgressDialog.show(this, "", "Loading...", false);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A builder with no detections enabled yields an empty policy, so setVmPolicy replaces any
        // process-wide VM policy with one that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.fonts_preview_activity);

        // Runs first so signatureHash is filled before any font list request can send it.
        computeSignatureHash(this);

        backButton =(ImageView) findViewById(R.id.imgBack);
        aboutButton =(ImageView) findViewById(R.id.imgAbout);
        messageButton=(ImageView) findViewById(R.id.imgMessage);
        fontSizeSeekBar=(SeekBar) findViewById(R.id.seekBar);
        invertButton=(ImageView) findViewById(R.id.imgInvert);
        typeTextEdit=(EditText) findViewById(R.id.edtTypeText);
        previewText=(TextView) findViewById(R.id.txtTextPreview);
        downloadLabel=(TextView) findViewById(R.id.txtDownload);
        downloadImage=(ImageView) findViewById(R.id.imgDownload);
        final RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.layMain);
        downloadLayout=(LinearLayout) findViewById(R.id.layDownload);
        uninstallLayout=(LinearLayout)findViewById(R.id.layUninstall);
        downloadPanel=(LinearLayout)findViewById(R.id.layDownloadPanel);
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "FontsPreviewActivity", null /* class override */);

        // The preview and the edit box start with the same text, so an unchanged box shows the
        // default.
        defaultText= DefaultTextProvider.getDefaultText(this);
        typeTextEdit.setText(defaultText);
        previewText.setText(defaultText);

        // fontSize 25 gives 25 / 2.5 = 10, so 20 dp; at a display density of 2.0 that becomes 40
        // px, which is set below as raw pixels.
        float dp=10+(int)(fontSize/2.5);
        float px = dp * getResources().getDisplayMetrics().density;

        previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);

        // The launching intent must carry extras, or getExtras returns null and this line throws;
        // the name is a file under the assets fonts folder.
        String fontName = getIntent().getExtras().getString("fontName");

        if (fontName!="")
        {
            // createFromAsset throws at runtime if the named file is not in assets/fonts; the font
            // is applied in bold style.
            Typeface type = Typeface.createFromAsset(getAssets(),"fonts/"+fontName);
            previewText.setTypeface(type,Typeface.BOLD);
        }
        // Below API 24 the whole download panel is hidden, so the label-driven flow only runs on
        // API 24 and up.
        if ( Build.VERSION.SDK_INT >=Build.VERSION_CODES.N){

            // With both storage permissions, an already downloaded file means the next step is
            // installing, so the label starts at Install.
            if (ContextCompat.checkSelfPermission(this, storagePermissions[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, storagePermissions[1]) == PackageManager.PERMISSION_GRANTED){
                File filepath = new File(getFilesDir()+ File.separator +"/.fancyfonts/", apkName);
                if(filepath.exists()){
                    downloadLabel.setText("Install");
                    downloadImage.setImageResource(R.drawable.ic_check_black_24dp);
                }

            }
           // Checked after the file check so an installed package wins: the label becomes Setting
           // and the cached file is deleted.
           if (isPackageInstalled("com.dorvivio.android.font.wisdomlogix.fancyfonts007"))
               {
                downloadLabel.setText("Setting");
                downloadImage.setImageResource(R.drawable.ic_settings_black_24dp);
                try {
                    if (ContextCompat.checkSelfPermission(this, storagePermissions[0]) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, storagePermissions[1]) == PackageManager.PERMISSION_GRANTED){
                        File filepath = new File(getFilesDir()+ File.separator +"/.fancyfonts/", apkName);
                        if(filepath.exists()){
                            filepath.delete();
                        }

                    }
                }catch (Exception exp)
                {
                   exp.printStackTrace();
                }
               }

        }
        else
        {
            downloadPanel.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent aboutAppIntent = new Intent(FontsPreviewActivity.this, AboutAppActivity.class);
                startActivity(aboutAppIntent);
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first open, or any open while no ad is loaded, goes straight to the message
                // maker and arms the next open for an ad; otherwise the open is deferred until the
                // ad is dismissed.
                if (interstitialAd==null || adCounter==1) {
                    Intent composeMessageIntent = new Intent(FontsPreviewActivity.this, MessageMakerActivity.class);
                    startActivity(composeMessageIntent);
                    adCounter=2;
                }
                else
                {
                    // The flag must be set before showAdIfDue, because the ad's dismiss callback
                    // reads it to open the screen.
                    pendingMessage=true;
                    showAdIfDue();
                }
            }
        });

        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same formula as in onCreate: progress 0 gives 10 dp, progress 100 gives 10 + 40
                // = 50 dp.
                fontSize = seekBar.getProgress();
                float dp=10+(int)(fontSize/2.5);
                float px = dp*getResources().getDisplayMetrics().density;
                previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            }
        });
        invertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches background and text color together and swaps the icon to match the new
                // state.
                if (lightBackground)
                {
                    lightBackground=false;
                    previewText.setBackgroundColor(getResources().getColor(R.color.Black));
                    previewText.setTextColor(getResources().getColor(R.color.White));
                    invertButton.setImageResource(R.drawable.ic_new_invert_dark);
                }
                else {
                    lightBackground=true;
                    previewText.setBackgroundColor(getResources().getColor(R.color.White));
                    previewText.setTextColor(getResources().getColor(R.color.Black));
                    invertButton.setImageResource(R.drawable.ic_new_invert_light);
                }
            }
        });

        typeTextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only input counts as empty, so the preview falls back to the default
                // text instead of going blank.
                if(typeTextEdit.getText().toString().trim().equals(""))
                {
                    previewText.setText(defaultText);
                }
                else
                {
                    previewText.setText(typeTextEdit.getText());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // checkStoragePermission returns false whenever it has just requested a
                // permission, so the user has to tap again after granting it.
                if (checkStoragePermission()) {
                    if(downloadLabel.getText().toString().trim().toLowerCase(Locale.ROOT).equals("download"))
                    {
                        try {
                            // The font list is a static list shared with the list screen; when it
                            // is empty, fetchFontList loads it and then reaches the same confirm
                            // step asynchronously.
                            if (FontsListActivity.fontList.size()==0) {
                                fetchFontList();

                            }
                            else {

                                if(FontsListActivity.fontList.size()>0){
                                    // ensureFontDirectory only reports whether external storage is
                                    // mounted; the download itself writes into the app's files
                                    // directory.
                                    if(ensureFontDirectory())
                                    {
                                        confirmDownload();
                                    }
                                    else {
                                        Toast.makeText(FontsPreviewActivity.this, "Storage not available!!!", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                else {
                                    Toast.makeText(FontsPreviewActivity.this, "This Font is not available!!!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                    else if(downloadLabel.getText().toString().trim().toLowerCase(Locale.ROOT).equals("install"))
                    {
                        // The label only reaches Install on API 24 and up, since the panel is
                        // hidden below that; this repeats that guard.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            showInstallHelp();
                        }
                        else
                        {
                            Toast.makeText(FontsPreviewActivity.this, "Application not supported!!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        // Any label other than download or install, including Setting, leads here
                        // to open the system font settings.
                        Intent intent = null;
                        // Up to API 25 each explicitly named settings screen is tried in turn;
                        // startActivity throws when the named activity does not exist, which moves
                        // on to the next one and ends at the generic display settings.
                        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.N_MR1) {
                            try {
                                intent = new Intent();
                                intent.setClassName("com.android.settings", "com.android.settings.Display");
                                startActivity(intent);
                                Toast.makeText(FontsPreviewActivity.this, "Go to Font size and style, select font from list", Toast.LENGTH_LONG).show();

                            } catch (Exception ex) {

                                try{

                                    intent = new Intent();
                                    intent.setClassName("com.sec.android.easysettings", "com.sec.android.easysettings.font.FontSetting");
                                    startActivity(intent);

                                    Toast.makeText(FontsPreviewActivity.this, "Go to Font size and style, select font from list", Toast.LENGTH_LONG).show();
                                }
                                catch(Exception ex2)
                                {
                                    intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                                    startActivity(intent);

                                    Toast.makeText(FontsPreviewActivity.this, "Go to Font size and style, select font from list", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                        else
                        {
                            // On newer versions only the generic display settings action is used,
                            // checked with resolveActivity first so a missing screen shows a toast
                            // instead of throwing.
                            Intent settingsIntent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                            if (getPackageManager().resolveActivity(settingsIntent, 0) == null) {
                                Toast.makeText(FontsPreviewActivity.this, "Not Support!", Toast.LENGTH_LONG).show();
                            } else {
                                startActivity(settingsIntent);
                                Toast.makeText(FontsPreviewActivity.this, "Go to Font size and style, select font from list", Toast.LENGTH_LONG).show();


                            }
                        }
                    }
                }
                else {
                    Toast.makeText(FontsPreviewActivity.this, "Please allow external storage permission !!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        uninstallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DELETE with a package URI asks the system to show its uninstall
                // confirmation for that package.
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:com.dorvivio.android.font.wisdomlogix.fancyfonts007"));
                startActivity(intent);
            }
        });
        loadInterstitialAd();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar up action as a back press before running the default up handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Returns true only when both storage permissions are held, or always below API 23. Otherwise
     * it requests whichever are missing with request code 100 and returns false, and the user's
     * answer arrives later.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // When neither permission is granted, both are requested together; when only one is
            // missing, just that one is requested.
            if (ContextCompat.checkSelfPermission(this, storagePermissions[0]) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, storagePermissions[1]) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, storagePermissions, 100);
            }
            else {
                if (ContextCompat.checkSelfPermission(this, storagePermissions[0]) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
                else  if(ContextCompat.checkSelfPermission(this, storagePermissions[1]) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                }
                else {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows guidance first; only the Okay button launches the installer.
     */
    private void showInstallHelp(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("Help");
        builder.setMessage("After installing the fonts, Please open the Setting, Display than font size and style and select font from list.");
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                File filepath = new File(getFilesDir()+ File.separator +"/.fancyfonts/", apkName);
                Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                    // FileProvider turns the file into a content URI under this authority, and the
                    // MIME type is taken from the provider for that URI, so the installer receives
                    // a URI it can read through the granted permissions.
                    final Uri fileUri = FileProvider.getUriForFile(FontsPreviewActivity.this,"com.dorvivio.android.font.simprosys.fancyfonts.provider",filepath);
                    promptInstall.setDataAndType(fileUri,getContentResolver().getType(fileUri));

                    // Grant every app that can handle the view intent access to the downloaded file
                    final PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(promptInstall, PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo resolveInfo : resInfoList) {
                        final String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    }

                // NEW_TASK starts the installer in its own task; the grant flags also give read
                // and write access to whichever app handles the intent.
                promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                promptInstall.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                promptInstall.addCategory(Intent.CATEGORY_DEFAULT);



                // The label moves to Setting as soon as the installer starts, before installation
                // finishes; the next startup checks the package again through isPackageInstalled.
                try {
                    startActivity(promptInstall);
                    downloadLabel.setText("Setting");
                    downloadImage.setImageResource(R.drawable.ic_settings_black_24dp);
                }
                catch(Exception exp)
                {
                    exp.printStackTrace();
                    Toast.makeText(FontsPreviewActivity.this, "Application not found!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();

    }


    /**
     * Returns true exactly when external storage is mounted, creating a hidden .fancyfonts folder
     * in its root along the way; a failed mkdirs still returns true.
     */
    public static boolean ensureFontDirectory() {
        boolean mExternalStorageAvailable = false;

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // May create folders
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator +"/.fancyfonts");
            if (!dir.exists() && !dir.isDirectory()) {
                dir.mkdirs();
            }
            mExternalStorageAvailable = true;
        }
        return mExternalStorageAvailable;
    }

    /**
     * Shows an explanation and starts the download only if the user taps Okay; the font list must
     * not be empty, since entry 0 is read.
     */
    private void confirmDownload()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("Alert");
        builder.setMessage("Font download is only needed if fonts listed in Device Setting > Display > Fonts, but while selecting it shows not supported and contact to provider.");
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                // Only the first entry of the shared list is downloaded.
                String url=FontsListActivity.fontList.get(0).getUrl();
                try{
                    // A size that is missing or not a long leaves the previous fileSizeBytes in
                    // place.
                    fileSizeBytes=Long.parseLong(FontsListActivity.fontList.get(0).getSize());
                }
                catch(Exception exp)
                {

                }
                // A new task is created each time, since an AsyncTask can execute only once.
                new DownloadTask().execute(url);

            }
        });
        builder.show();
    }

    // Downloads the font installer APK into the .fancyfonts folder, reporting percent progress
    private class DownloadTask extends AsyncTask<String, String, String> {

        /**
         * Set in doInBackground to the .fancyfonts folder inside the app's files directory, the
         * same path used at startup and by the installer.
         */
        private String saveDir;
        /**
         * The task's own dialog, separate from the activity's progressDialog field.
         */
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            int count;

            try {
                URL url = new URL(params[0]);
                // This first connection is only used to read the content length; the data comes
                // from a second request made by openStream.
                URLConnection connection = url.openConnection();
                connection.connect();

                long fileLength =0;
                // getContentLengthLong exists from API 24 and returns -1 when the server sends no
                // length, which switches to the fallback size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileLength = connection.getContentLengthLong();
                }
                if (fileLength<0)
                {
                    fileLength=fileSizeBytes;
                }


                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                saveDir = getFilesDir() +File.separator + ".fancyfonts/";
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                OutputStream output = new FileOutputStream(saveDir + apkName);

                byte data[] = new byte[1024];
                long total = 0;

                // Example: with a length of 2,000,000 bytes, after 500,000 bytes total * 100 /
                // fileLength gives 25; total is a long, so total * 100 does not overflow for large
                // files.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

                // onPostExecute tells the outcome apart by comparing against the failure text, so
                // these two strings must stay in step with it.
                return "Downloading completed";

            } catch (Exception e) {
                // Any exception, whether from the connection, the read or the file write, ends as
                // this failure text.
                return "Downloading failed";
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable, so the user cannot dismiss it while the download runs.
            progressDialog = new ProgressDialog(FontsPreviewActivity.this);
            progressDialog.setTitle("Downloading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Values are the percent strings from doInBackground; parseInt turns them back into
            // the dialog's progress.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            // Any result other than the exact failure text moves the label to Install, so the next
            // tap launches the installer.
            if (!result.equals("Downloading failed"))
            {
                downloadLabel.setText("Install");
                downloadImage.setImageResource(R.drawable.ic_check_black_24dp);
            }

        }
    }
    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which maps to false.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the loading dialog, then sends the signing hash, the "getFonts" action, the Android
     * ID, the API level, the manufacturer, the model and this app's package name. The call runs
     * asynchronously; Retrofit delivers its callbacks on the main thread on Android, and both
     * callback paths dismiss the dialog.
     */
    public void fetchFontList() {
        ApiService apiService = AdService.getInstance();

        showProgress();
        apiService.fetchFonts(signatureHash, "getFonts", getAndroidId(), getSdkVersion(), getManufacturer(), getModel(), "com.dorvivio.android.font.simprosys.fancyfonts").enqueue(new Callback<FontListResponse>() {
            @Override
            public void onResponse(Call<FontListResponse> call, Response<FontListResponse> response) {
                dismissProgress();
                if (response.isSuccessful()) {


                    // A response counts as success only with a non-null body whose status is 1;
                    // any other status is treated like a failed request.
                    if (null != response.body() && 1==(response.body().getStatus())) {

                        // Appends to the shared static list rather than replacing it; the download
                        // click only calls this while that list is empty.
                        for (int i = 0; i < response.body().getFonts().size(); i++) {
                            FontsListActivity.fontList.add(response.body().getFonts().get(i));
                        }

                        // From here the flow matches the download click's path for an already
                        // filled list.
                        if (FontsListActivity.fontList.size()>0)
                        {
                            if(ensureFontDirectory())
                            {
                                confirmDownload();
                            }
                            else
                            {
                                Toast.makeText(FontsPreviewActivity.this, "Storage not available!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(FontsPreviewActivity.this, "This Font is not available!!!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(FontsPreviewActivity.this, "Request failed. Please try again later!!!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(FontsPreviewActivity.this, "Request failed. Please try again later!!!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<FontListResponse> call, Throwable t) {
                dismissProgress();

                // Every failure reported through onFailure, not only a missing connection, shows
                // this message.
                Toast.makeText(FontsPreviewActivity.this, "Internet Connection unavailable", Toast.LENGTH_LONG).show();
            }
        });
    }

    public String getAndroidId() {
        // Reads the Settings.Secure.ANDROID_ID string that is sent with the font list request.
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Loading is asynchronous; until onAdLoaded runs, interstitialAd stays null and message opens
     * go straight through.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, AdUnitIds.interstitialId,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // If the ad was shown for a deferred open, the message maker opens
                                // now, after the ad, and the flag is cleared.
                                if (pendingMessage)
                                {
                                    pendingMessage=false;
                                    Intent composeMessageIntent = new Intent(FontsPreviewActivity.this, MessageMakerActivity.class);
                                    startActivity(composeMessageIntent);
                                }
                                // Loads the next ad so one is ready for the following deferred
                                // open.
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failure to show is treated as a dismissal, so the deferred
                                // open still happens and a new ad loads.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad shows, so the same ad object is never
                                // shown twice.
                                interstitialAd = null;
                            }
                        });
                    }
                });
    }

    public void computeSignatureHash(Context context) {
        try {
            // GET_SIGNATURES returns the app's signing certificates.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Each signature overwrites the result, so with several signatures only the last one's
            // hash remains.
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1, a 20-byte digest that Base64 encodes to 28 characters.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                // Base64.DEFAULT appends a line break; the trim and replace remove it so the hash
                // goes into the request as a single line.
                signatureHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);

                signatureHash= signatureHash.trim();
                signatureHash = signatureHash.replace( "\n", "" );
            }
        } catch (NoSuchAlgorithmException e) {
            // On failure signatureHash keeps its earlier value, which is empty at startup.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the loaded interstitial on every second request
    public void showAdIfDue(){
        // Does nothing while no ad is loaded. Trace: counter 1 opens directly and sets 2; the next
        // tap with an ad loaded shows it here and resets the counter to 1; the dismiss callback
        // then opens the deferred screen, and the tap after that opens directly again.
        if (interstitialAd!=null) {
            if (adCounter==2){
                interstitialAd.show(this);
                adCounter=1;
            }
            else
            adCounter=adCounter+1;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates menu_item, which supplies the send and about items handled below.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu( menu );
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Same rule as the message button: open directly on counter 1 or with no ad loaded,
        // otherwise defer the open behind the ad.
        if (id ==R.id.action_send) {

            if (null==interstitialAd || adCounter==1)
            {
                Intent composeMessageIntent = new Intent(FontsPreviewActivity.this, MessageMakerActivity.class);
                startActivity(composeMessageIntent);
                adCounter=2;
            }
            else
            {
                pendingMessage=true;
                showAdIfDue();
            }

            return true;
        }
        if (id ==R.id.action_aboutApp) {

            Intent aboutAppIntent = new Intent(FontsPreviewActivity.this, AboutAppActivity.class);
            startActivity(aboutAppIntent);
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a dialog with its own seek bar, started at the current fontSize, that resizes the
     * preview live with the same formula; closing the dialog keeps the last size.
     */
    public void withSeekBar(View view) {

        androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(this);
        b.setTitle("Font Size");

        SeekBar sb = new SeekBar(this);
        sb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        sb.setProgress(fontSize);

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontSize = seekBar.getProgress();
                float dp=10+(int)(fontSize/2.5);
                float px = dp*getResources().getDisplayMetrics().density;
                previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            }
        });
        b.setView(sb);

        // The OK button only closes the dialog; the size was already applied while dragging.
        b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        b.show();
    }

}
