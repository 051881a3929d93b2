/*
 * Builds decorated game nicknames from three picked parts and a typed name, then lists them styled
 * over sample text. onCreate binds the views and registers listeners, then setupViews loads
 * GameNameData, fills the prefix, center and suffix spinners, creates the NameAdapter and seeds a
 * random name. After that, each spinner change or edit passes its part to the shared adapter and
 * calls refresh. An interstitial ad loads at start and again after each dismissal, and is offered
 * on every sixth random tap. Pressing back asks for an in-app review before the activity finishes.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.gamename;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.dorvivio.android.font.simprosys.fancyfonts.AdUnitIds;
import com.dorvivio.android.font.simprosys.fancyfonts.R;
import com.dorvivio.android.font.simprosys.fancyfonts.gamename.adapter.NameAdapter;

import java.util.ArrayList;
import java.util.Random;

public class GameNameActivity extends AppCompatActivity {

    AppCompatSpinner spinnerPre, spinnerCenter, spinnerPost;
    EditText nameEdit;
    ImageView backImage, randomImage;
    RecyclerView namesRecycler;
    /**
     * Parallel lists filled from the same pairs, so index i in either spinner refers to pair i.
     */
    ArrayList<String> preNames = new ArrayList<>(), postNames = new ArrayList<>();
    NameAdapter adapter;
    private InterstitialAd interstitialAd;
    /**
     * Index into GameNameData.randomNames of the name last placed in the edit field.
     */
    int randomIndex = -1;
    /**
     * Holds the most recent info dialog so its close button can dismiss it; each info click
     * replaces it.
     */
    AlertDialog infoDialog = null;

    /**
     * Must run once, after the views are bound: it appends to preNames and postNames, so a second
     * call would list every entry twice.
     */
    public void setupViews() {
        GameNameData.load(this);
        for (int i = 0; i < GameNameData.namePairs.size(); i++) {
            preNames.add(GameNameData.namePairs.get(i).preName());
            postNames.add(GameNameData.namePairs.get(i).postName());
        }
        ArrayAdapter<String> preAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, preNames);
        preAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPre.setAdapter(preAdapter);
        ArrayAdapter<String> postAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, postNames);
        postAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPost.setAdapter(postAdapter);
        ArrayAdapter<String> centerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, GameNameData.centerNames);
        centerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCenter.setAdapter(centerAdapter);
        // Preset start positions; the get calls below need at least 8 prefix/suffix entries and 50
        // center entries.
        spinnerPre.setSelection(7);
        spinnerPost.setSelection(7);
        spinnerCenter.setSelection(49);
        // The adapter starts from the preset spinner entries and whatever text the field holds
        // now; the selection listeners registered in onCreate dereference this field, so they
        // depend on it being set before their callbacks run.
        adapter = new NameAdapter(this, GameNameData.sampleText, preNames.get(spinnerPre.getSelectedItemPosition()), postNames.get(spinnerPost.getSelectedItemPosition()), GameNameData.centerNames.get(spinnerCenter.getSelectedItemPosition()), nameEdit.getText().toString());
        adapter.setInfoListener(new NameAdapter.GameInfoListener() {
            @Override
            public void onInfoClick(int game) {

                View promptsView = getLayoutInflater().inflate(R.layout.dialog_game_info, null);
                LinearLayout leyClose = (LinearLayout) promptsView.findViewById(R.id.leyClose);
                TextView txtTitle = (TextView) promptsView.findViewById(R.id.txtTitle);
                TextView txtDetails = (TextView) promptsView.findViewById(R.id.txtDetails);
                String details = "";
                // Game code 1 and 2 each get their own title and steps; any other value falls
                // through to the third set.
                if (game == 1) {
                    txtTitle.setText("How to change name in PUBG ?");
                    details = "- Open PUBG Mobile on your smartphone.\n\n- Select 'Inventory' from the menu at the bottom.\n\n- Click on the 'Crate' icon which is on the right side of the screen.\n\n- Select the 'Rename Card' (if available) and click on the 'Use' button.\n\n- Enter a new name and hit 'OK'.";
                } else if (game == 2) {
                    txtTitle.setText("How to change name in COD ?");
                    details = "- Open the inventory in COD Mobile.\n\n- Click on the Rename Card and press use.\n\n- A dialogue box appears, enter the required new name and click change";
                } else {
                    txtTitle.setText("How to change name in FREE FIRE ?");
                    details = "- Open Garena Free Fire and click on the profile banner present on the top-left corner of the main screen. \n\n- Your profile will open up; press on the yellow name change option. Click on the yellow name change icon. \n\n- A dialog box will appear, prompting the players to change the nickname";
                }
                txtDetails.setText(details);
                leyClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // infoDialog is assigned before show, so it is non-null by the time this
                        // click can happen.
                        infoDialog.dismiss();
                    }
                });
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GameNameActivity.this);
                alertDialogBuilder.setView(promptsView);
                infoDialog = alertDialogBuilder.create();
                infoDialog.setCancelable(true);
                // A transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();

            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(this);
        namesRecycler.setLayoutManager(lm);
        namesRecycler.setAdapter(adapter);
        Random rand = new Random();
        // nextInt(size) yields 0 to size-1; an empty randomNames list would make it throw
        // IllegalArgumentException.
        int index = rand.nextInt(GameNameData.randomNames.size());
        randomIndex = index;
        // setText fires the TextWatcher synchronously, which pushes this name into the adapter;
        // that is why this comes after the adapter is created.
        nameEdit.setText(GameNameData.randomNames.get(index));
    }

    /**
     * Each call replaces the held ad only when the load succeeds; on failure the field is cleared
     * and showInterstitial does nothing until a later load succeeds.
     */
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, AdUnitIds.interstitialId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dismissal is the only point that chains a new load, so after the
                                // first ad each shown ad is followed by a fresh request.
                                loadInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference once the ad is on screen prevents the
                                // same ad object from being shown a second time.
                                interstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Counts random taps between ad attempts, cycling through 0 to 5.
     */
    int adCounter = 0;

    /**
     * When no ad is loaded the call is silently skipped; the caller still resets its counter.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(GameNameActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only through the finish calls
        // below; success and failure paths both reach one.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    // finish waits for the review flow to complete, so the review UI can appear
                    // before the screen closes.
                    Task<Void> flow = manager.launchReviewFlow(GameNameActivity.this, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_name);
        spinnerPre = (AppCompatSpinner) findViewById(R.id.spinnerPre);
        spinnerCenter = (AppCompatSpinner) findViewById(R.id.spinnerCenter);
        spinnerPost = (AppCompatSpinner) findViewById(R.id.spinnerPost);
        nameEdit = (EditText) findViewById(R.id.edtName);
        backImage = (ImageView) findViewById(R.id.imgBack);
        randomImage = (ImageView) findViewById(R.id.imgRandom);
        namesRecycler = (RecyclerView) findViewById(R.id.recNames);
        // The first child is the spinner's closed view, restyled on every selection so the chosen
        // item shows in the app font color at size 14.
        spinnerPre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.fontColor));
                ((TextView) parent.getChildAt(0)).setTextSize(14);
                // Position 0 stands for "no prefix" and sends an empty string; any other position
                // sends that entry, e.g. position 7 sends preNames.get(7).
                if(spinnerPre.getSelectedItemPosition()==0) {
                    adapter.setPreName("");
                } else {
                    adapter.setPreName(preNames.get(spinnerPre.getSelectedItemPosition()));
                }
                adapter.refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerPost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.fontColor));
                ((TextView) parent.getChildAt(0)).setTextSize(14);
                // Same rule as the prefix spinner: position 0 clears the suffix, others use
                // postNames at that index.
                if(spinnerPost.getSelectedItemPosition()==0) {
                    adapter.setPostName("");
                } else {
                    adapter.setPostName(postNames.get(spinnerPost.getSelectedItemPosition()));
                }
                adapter.refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerCenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.fontColor));
                ((TextView) parent.getChildAt(0)).setTextSize(14);
                if(spinnerCenter.getSelectedItemPosition()==0) {
                    adapter.setCenterName("");
                } else {
                    // Center names come straight from GameNameData.centerNames, since no copy of
                    // that list is kept here.
                    adapter.setCenterName(GameNameData.centerNames.get(spinnerCenter.getSelectedItemPosition()));
                }
                adapter.refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty or whitespace-only input shows the placeholder "Nick Name"; otherwise the
                // untrimmed text is used, so " Ace" keeps its leading space.
                if(nameEdit.getText().toString().trim().equals("")) {
                    adapter.setNickName("Nick Name");
                } else {
                    adapter.setNickName(nameEdit.getText().toString());
                }
                adapter.refresh();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        randomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // every sixth tap shows the interstitial, if one is loaded
                if (adCounter == 5) {
                    // The counter resets even if no ad was loaded, so a missed show waits another
                    // six taps.
                    showInterstitial();
                    adCounter = 0;
                } else {
                    adCounter++;
                }
                // The new name goes through setText, so the TextWatcher updates the adapter just
                // as typed input would.
                Random rand = new Random();
                int index = rand.nextInt(GameNameData.randomNames.size());
                randomIndex = index;
                nameEdit.setText(GameNameData.randomNames.get(index));
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs after every listener is registered, so the seeded random name reaches the adapter
        // through the TextWatcher.
        setupViews();
        // The first ad request is made once the screen is built; later requests follow each
        // dismissal.
        loadInterstitial();
    }
}
