/*
 * Collects the details of an audio-video source and builds a Harvard, APA or MLA citation from
 * them. The style arrives as the "citation" intent extra and is kept in a field that the radio
 * group later changes; every field-visibility switch and every text getter branches on it.
 * Generate runs through showAd, which may load an interstitial, then onGenerateClicked, which
 * joins the getters' fragments into an HTML string shown in the result view. Copy and share read
 * their text back from that view, so they are enabled only after a citation has been generated.
 * Banner and interstitial ads load only while Constants.NOT_PURCHASED is true.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import jalvolio.sucharithavenkatesh.com.citationgenerator.Constants;
import jalvolio.sucharithavenkatesh.com.citationgenerator.InAppPurchaseActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

public class AVSourceActivity extends AppCompatActivity {
    EditText directorFirstEt, directorLastEt,
            movieNameEt, yearReleasedEt, productionAPAEt,
            firstProducerAPAEt, lastProducerAPAEt,formatEt,placeAPAEt;
    TextView citationResultTv,toolbarTV, titleProducerAPATv,italicsTv;
    ImageButton copyTextIb, shareCitationIb;
    /**
     * citation must hold exactly "Harvard", "APA" or "MLA" for the string switches to match. The
     * intent has to carry this extra, because a switch on a null String throws
     * NullPointerException during onCreate.
     */
    String citation, mCitationToolbarTitle; //Citation style passed in the intent, changes with radio button selection
    Toolbar mToolbar;
    InterstitialAd mInterstitialAd;
    ObjectAnimator colorAnim;
    /**
     * These three hint texts are shared by onCreate, the radio listener and resetPressed, so a
     * field shows the same hint whichever path sets it.
     */
    String productionPlaceAPA = "Place of Production";
    String productionCompanyAPA = "Production Company";
    String distributionCompanyHarvard = "Distribution Company";
    private ClipboardManager myClipboardCm;
    private ClipData myClip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_v_source);

        //Italicize tip
        italicsTv = findViewById(R.id.av_tip_italic_tv);
        // The italics tip stays hidden until the first successful generate makes it visible.
        italicsTv.setVisibility(View.GONE);
        //Initializing citations the user had pressed
        Intent intent = getIntent();
        citation = intent.getStringExtra("citation");

        directorFirstEt = findViewById(R.id.av_director_first_et);
        directorLastEt = findViewById(R.id.av_director_last_et);
        movieNameEt = findViewById(R.id.av_movie_name_et);
        yearReleasedEt = findViewById(R.id.av_year_et);
        formatEt = findViewById(R.id.av_format_et);

        titleProducerAPATv = findViewById(R.id.av_producer_title_tv);
        firstProducerAPAEt = findViewById(R.id.av_producer_first_et);
        lastProducerAPAEt = findViewById(R.id.av_producer_last_et);
        placeAPAEt = findViewById(R.id.av_place_production_et);
        productionAPAEt = findViewById(R.id.av_name_production_et);

        //Initialize toolbar
        mToolbar = findViewById(R.id.av_toolbar);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationIcon(upArrow);
        toolbarTV = findViewById(R.id.av_toolbar_title);
        mCitationToolbarTitle = "Audio-Video Source - " + citation;
        toolbarTV.setText(mCitationToolbarTitle);
        toolbarTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbarTV.setSelected(true);  //Needed in order to scroll text
            }
        }, Constants.TOOLBAR_TEXT_DELAY);
        setSupportActionBar(mToolbar);

        // The built-in title is turned off because the custom toolbarTV shows the title text.
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // setElevation exists only from API 21, so older devices keep a flat toolbar.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                mToolbar.setElevation(Constants.TOOLBAR_ELEVATION);
            }
        }

        copyTextIb = findViewById(R.id.av_copy_button);
        myClipboardCm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        citationResultTv = findViewById(R.id.av_header_tv);
        shareCitationIb = findViewById(R.id.av_share_button);

        // Both buttons start disabled so copy and share cannot act on the placeholder text before
        // a citation exists.
        copyTextIb.setEnabled(false);
        shareCitationIb.setEnabled(false);


        //ShareResult when ShareButton in activity is clicked
        shareCitationIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareResult();
            }
        });

        //Generate button
        final Button generateButton = findViewById(R.id.av_generate_button);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAd();
            }
        });


        //Ad code
        bannerAd();
        // copyResult only attaches the click listener; nothing is copied until the button is
        // pressed.
        copyResult();


        //Make all these views GONE, until one of citation is selected and they'll be visible accordingly
        titleProducerAPATv.setVisibility(View.GONE);
        firstProducerAPAEt.setVisibility(View.GONE);
        lastProducerAPAEt.setVisibility(View.GONE);
        placeAPAEt.setVisibility(View.GONE);

        // MLA needs no changes because the four APA-only views are already hidden and the format
        // field keeps its layout visibility. A style outside the three cases matches no branch and
        // leaves the layout as hidden above.
        switch (citation) {
            case "Harvard":
                placeAPAEt.setVisibility(View.VISIBLE);
                productionAPAEt.setHint(distributionCompanyHarvard);
                break;
            case "APA":
                titleProducerAPATv.setVisibility(View.VISIBLE);
                firstProducerAPAEt.setVisibility(View.VISIBLE);
                lastProducerAPAEt.setVisibility(View.VISIBLE);
                placeAPAEt.setVisibility(View.VISIBLE);
                placeAPAEt.setHint(productionPlaceAPA);
                productionAPAEt.setHint(productionCompanyAPA);
                formatEt.setVisibility(View.GONE);
                break;
            case "MLA":
                break;
        }
        // The radio button is checked before the listener is attached, so the initial check does
        // not fire onCheckedChanged and the setup above is not repeated.
        radioGroupListener();
    }

    public void radioGroupListener() {

        RadioGroup radioGroup = findViewById(R.id.av_radioGroup);

        switch (citation) {
            case "Harvard":
                radioGroup.check(R.id.av_harvard);
                break;
            case "MLA":
                radioGroup.check(R.id.av_mla);
                break;
            case "APA":
                radioGroup.check(R.id.av_apa);
                break;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Every branch sets the visibility of all four APA-only views and of the format
                // field, so switching styles in any order ends in the same layout. Text typed into
                // fields that become hidden is not cleared.
                switch (checkedId) {
                    case R.id.av_apa:
                        citation = "APA";
                        titleProducerAPATv.setVisibility(View.VISIBLE);
                        firstProducerAPAEt.setVisibility(View.VISIBLE);
                        lastProducerAPAEt.setVisibility(View.VISIBLE);
                        placeAPAEt.setVisibility(View.VISIBLE);
                        placeAPAEt.setHint(productionPlaceAPA);
                        productionAPAEt.setHint(productionCompanyAPA);
                        formatEt.setVisibility(View.GONE);
                        break;
                    case R.id.av_mla:
                        citation = "MLA";
                        titleProducerAPATv.setVisibility(View.GONE);
                        firstProducerAPAEt.setVisibility(View.GONE);
                        lastProducerAPAEt.setVisibility(View.GONE);
                        placeAPAEt.setVisibility(View.GONE);
                        productionAPAEt.setHint(R.string.av_distributor_name);
                        formatEt.setVisibility(View.VISIBLE);
                        break;
                    case R.id.av_harvard:
                        citation = "Harvard";
                        titleProducerAPATv.setVisibility(View.GONE);
                        firstProducerAPAEt.setVisibility(View.GONE);
                        lastProducerAPAEt.setVisibility(View.GONE);
                        placeAPAEt.setVisibility(View.VISIBLE);
                        productionAPAEt.setHint(distributionCompanyHarvard);
                        placeAPAEt.setHint(R.string.av_place_of_distribution);
                        formatEt.setVisibility(View.VISIBLE);
                        break;
                }
                // The title fades each time the style changes, and mCitationToolbarTitle is
                // rebuilt so the share subject follows the new style.
                Animation fade = AnimationUtils.loadAnimation(AVSourceActivity.this, R.anim.fade);
                toolbarTV.startAnimation(fade);
                mCitationToolbarTitle = "Audio-Video Source - " + citation;
                toolbarTV.setText(mCitationToolbarTitle);
            }
        });
    }

    /*****************
     Ad methods
     *****************/
    public void bannerAd() {
        AdView adView = findViewById(R.id.av_banner_adView);

        // Without a purchase the banner loads a request; otherwise it is disabled and removed from
        // the layout.
        if (Constants.NOT_PURCHASED) {
            MobileAds.initialize(this, Constants.ACCOUNT_AD_ID);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setEnabled(false);
            adView.setVisibility(View.GONE);
        }
    }

    public void copyResult() {

        copyTextIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toString drops the HTML spans, so the copied text keeps the punctuation but
                // loses the italics.
                String copyText = citationResultTv.getText().toString();
                myClip = ClipData.newPlainText("text", copyText);
                myClipboardCm.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

    }


    public void shareResult() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The subject adds " Reference" to the toolbar title, for example "Audio-Video Source -
        // APA Reference".
        String output = citationResultTv.getText().toString();
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mCitationToolbarTitle + " Reference");
        shareIntent.putExtra(Intent.EXTRA_TEXT, output);
        startActivity(Intent.createChooser(shareIntent, "Share Citations using:"));

    }


    /**
     * Back functionality the user presses on back arrow of ToolBar
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /*****************
     Interstitial methods
     *****************/
    public void showAd() {

        if (Constants.NOT_PURCHASED) {
            // The cast yields a whole number from 0 to 9. Zero passes the modulo test for any
            // nonzero AD_FREQUENCY, so at least one draw in ten loads an ad.
            int random = (int) (Math.random() * 10);
            if (random % Constants.AD_FREQUENCY == 0) {
                MobileAds.initialize(this, Constants.ACCOUNT_AD_ID);
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                // The ad is shown from onAdLoaded when loading finishes, while onGenerateClicked
                // below runs at once, so the citation appears whether or not an ad ever loads.
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            }
        }
        onGenerateClicked();
    }


    /**
     * Menu items in Toolbar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The support item opens the purchase screen, and the reset item clears the form; any
        // other item goes to the default handling.
        if (id == R.id.support_menu_item) {
            Intent intent = new Intent(AVSourceActivity.this, InAppPurchaseActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.reset_menu_item) {
            resetPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Method to reset all views to its default state.
     * Clears all data and restores the hints
     */
    public void resetPressed() {
        // Restores the placeholder text; the copy and share buttons keep their current enabled
        // state.
        citationResultTv.setText(R.string.citation_appearance);

        directorFirstEt.setHint(R.string.author_first_name);
        directorFirstEt.setText("");

        directorLastEt.setHint(R.string.author_last_name);
        directorLastEt.setText("");

        firstProducerAPAEt.setHint(R.string.author_first_name);
        firstProducerAPAEt.setText("");

        lastProducerAPAEt.setHint(R.string.author_last_name);
        lastProducerAPAEt.setText("");

        movieNameEt.setHint(R.string.book_title);
        movieNameEt.setText("");

        // The company hint is chosen from the current style and matches the hints set by onCreate
        // and the radio listener.
        switch (citation) {
            case "Harvard":
                productionAPAEt.setHint(distributionCompanyHarvard);
                break;
            case "APA":
                productionAPAEt.setHint(productionCompanyAPA);
                break;
            case "MLA":
                productionAPAEt.setHint(R.string.av_distributor_name);
                break;
        }
        productionAPAEt.setText("");

        yearReleasedEt.setHint(R.string.av_year_released);
        yearReleasedEt.setText("");

        // Both optional fields are cleared, but only visible ones get their hint back. A hidden
        // format or place field keeps its hint through a reset.
        formatEt.setText("");
        if(formatEt.getVisibility()==View.VISIBLE){
            formatEt.setHint(R.string.av_format);
        }

        placeAPAEt.setText("");
        if(placeAPAEt.getVisibility()==View.VISIBLE) {
            switch (citation) {
                case "Harvard":
                    placeAPAEt.setHint(R.string.av_place_of_distribution);
                    break;
                case "APA":
                    placeAPAEt.setHint(productionPlaceAPA);
                    break;
                case "MLA":
                    break;
            }
        }

    }


    /**
     * What happens when generate button is clicked.
     */
    public void onGenerateClicked() {

        // Each getter returns an empty string for an unfilled field, so a missing part disappears
        // together with its punctuation. APA example: producer "Smith", "Jo", director "Lee",
        // "Ann", year "2001", title "Film", place "LA", company "Studio" give "Smith, J.
        // (Producer) & Lee, A. (Director). (2001). <i>Film. </i>LA: Studio. ".
        String appearance = "";
        switch (citation) {
            case "Harvard":
                appearance = "<i>" + getMovieTitle() + "</i>" + getYearReleased()
                        + getDirectorFirst() + getDirectorLast()
                        + getFormat()+getDistributionOrProductionPlace()
                        + getDistributionOrProductionCompany();
                break;
            case "MLA":
                appearance = "<i>" + getMovieTitle() + "</i>"
                        + getDirectorFirst() + getDirectorLast()
                        + getDistributionOrProductionCompany()
                        + getYearReleased()+ getFormat();
                break;
            case "APA":
                appearance = getProducerLast() + getProducerFirst()
                        + getDirectorLast() + getDirectorFirst()
                        + getYearReleased()
                        + "<i>" + getMovieTitle() + "</i>"
                        + getDistributionOrProductionPlace() + getDistributionOrProductionCompany();
                break;
        }

        // Html.fromHtml strips the tags, so an all-empty form, which produces only "<i></i>",
        // converts to "" and triggers the prompt instead of a result.
        if (Html.fromHtml(appearance).toString().equals("")) {
            Toast.makeText(this, "Please fill information", Toast.LENGTH_SHORT).show();
        } else {
            // Copy and share are enabled only once a citation is on show.
            copyTextIb.setEnabled(true);
            shareCitationIb.setEnabled(true);
            // The HTML is parsed again here so the title is rendered in italics.
            citationResultTv.setText(Html.fromHtml(appearance));
            citationResultTv.setTextSize(Constants.CITATION_RESULT_TEXT_SIZE);
            italicsTv.setVisibility(View.VISIBLE);
            // A new animator is started on every successful generate, and the earlier one is
            // cancelled.
            blinkBgColorTextViewItalics();
            italicsTv.setText(R.string.tip_italics_common);
        }
    }

public void blinkBgColorTextViewItalics(){
        // The background fades back and forth between the two amber colours. It starts after 3 s,
        // each pass takes 5 s, and it repeats forever. ArgbEvaluator blends the colour channels,
        // where plain int interpolation would not.
        // Stops the previous blink first, so generating again leaves only one running.
        if (colorAnim != null) {
            colorAnim.cancel();
        }
        // The "backgroundColor" property name makes the animator call setBackgroundColor on the
        // tip view for each frame.
        colorAnim = ObjectAnimator.ofInt(italicsTv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        colorAnim.setDuration(Constants.BLINKING_DURATION);
        colorAnim.setStartDelay(Constants.BLINKING_DELAY);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();

    }

    // The blinks repeat forever, so they are stopped here or they would outlive the screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (colorAnim != null) {
            colorAnim.cancel();
        }
    }

    /**
     * Get Director
     */
    public String getDirectorFirst() {
        // For APA only the first letter is kept, so "Ann" becomes "A. (Director). "; Harvard gives
        // "Ann " and MLA gives "Dir. Ann ".
        String dirFirst = directorFirstEt.getText().toString();
        // A name is used if it has at least one character after trimming, so a one-letter
        // initial is kept. An empty field gives an empty string.
        if (directorFirstEt.getText().toString().trim().length() > 0) {
            switch (citation) {
                case "Harvard":
                    return dirFirst.trim() + " ";
                case "APA":
                    return dirFirst.trim().substring(0, 1) + ". (Director). ";
                case "MLA":
                    return "Dir. " + dirFirst.trim() + " ";
            }
        }
        return "";
    }

    public String getDirectorLast() {
        String dirLast = directorLastEt.getText().toString();
        // A last name needs at least two characters after trimming, so a single letter such as "X"
        // is dropped. Otherwise "Lee" becomes "Lee " in Harvard, "Lee, " in APA and "Lee. " in
        // MLA.
        if (directorLastEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "Harvard":
                    return dirLast.trim() + " ";
                case "APA":
                    return dirLast.trim() + ", ";
                case "MLA":
                    return dirLast.trim() + ". ";
            }
        }
        return "";
    }


    /**
     * Get producer (APA only)
     */
    public String getProducerFirst() {
        // This requires at least one character after trimming, and only the first letter is used.
        // So "Jo" becomes "J. (Producer) & ".
        String producerFirst = firstProducerAPAEt.getText().toString();
        if (firstProducerAPAEt.getText().toString().trim().length() > 0) {
            return producerFirst.trim().substring(0, 1) + ". (Producer) & ";
        }
        return "";
    }

    public String getProducerLast() {
        // Same two-character rule as the director's last name; "Smith" becomes "Smith, ".
        String producerLast = lastProducerAPAEt.getText().toString();
        if (lastProducerAPAEt.getText().toString().trim().length() > 1) {
            return producerLast.trim() + ", ";
        }
        return "";
    }

    /**
     * Get movie title
     */
    public String getMovieTitle() {
        String movieTitle = movieNameEt.getText().toString();
        // A title needs at least two trimmed characters. The trailing ". " is returned here, so
        // the caller's closing italic tag comes after the period.
        if (movieNameEt.getText().toString().trim().length() > 1) {
            return movieTitle.trim() + ". ";
        }
        return "";
    }

    /**
     * Creates production company or distribution company
     */
    public String getDistributionOrProductionCompany() {
        String prodCompany = productionAPAEt.getText().toString();
        // Harvard and APA end the company with a period and MLA with a comma, so "Studio" gives
        // "Studio. " or "Studio, ".
        if (productionAPAEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "Harvard":
                case "APA":
                    return prodCompany.trim() + ". ";
                case "MLA":
                    return prodCompany.trim() + ", ";
            }

        }
        return "";
    }

    public String getYearReleased() {
        String year = yearReleasedEt.getText().toString();

        //Put a year if it has at least four characters
        if (yearReleasedEt.getText().toString().trim().length() > 3) {
            // With "2001", Harvard gives "(2001) ", APA "(2001). " and MLA "2001. ".
            switch (citation) {
                case "Harvard":
                    return "(" + year.trim() + ") ";
                case "APA":
                    return "(" + year.trim() + "). ";
                case "MLA":
                    return year.trim() + ". ";
            }
        }

        //If other fields are filled but year of this source is not found, add nd
        else if (getMovieTitle().length() > 1 || getDistributionOrProductionCompany().length() > 2
                || getDistributionOrProductionPlace().length() > 2 || getFormat().length()>2) {
            if (year.length() < Constants.YEAR_ND_NUMBER) {
                // The same "(n.d.) " marker is used in all three styles and sits wherever the
                // caller places the year.
                return "(n.d.) ";
            }

        }
        // Reached when no field is filled, when the untrimmed year reaches YEAR_ND_NUMBER, or when
        // the style matches no case.
        return "";
    }

    /**
     * Format of source in MLA and Harvard
     */
    public String getFormat() {
        // Only Harvard and MLA use the format; in APA the switch matches nothing and the method
        // returns "", even if the field has text. "DVD" gives "[DVD]. " in Harvard and "DVD. " in
        // MLA.
        String format = formatEt.getText().toString();
        if (formatEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "Harvard":
                    return "[" + format.trim() + "]. ";
                case "MLA":
                    return format.trim() + ". ";
            }
        }
        return "";
    }



    public String getDistributionOrProductionPlace() {
        String place = placeAPAEt.getText().toString();
        // The place is formatted the same way in every style, so "LA" gives "LA: ". Only the
        // Harvard and APA formulas include it, but getYearReleased also calls it for its n.d.
        // check.
        if (placeAPAEt.getText().toString().trim().length() > 1) {
            return place.trim() + ": ";
        }
        return "";
    }
}
