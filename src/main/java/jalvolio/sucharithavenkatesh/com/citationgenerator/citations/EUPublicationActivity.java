/*
 * Builds a citation for a European Union publication in APA, MLA or Harvard style from form
 * fields, shows it as styled text, and lets the user copy or share it. The style comes from the
 * launching intent's "citation" extra and can be changed with a radio group. The shared `citation`
 * string drives field visibility, hints, reset and every formatting getter. Pressing generate goes
 * through showAd, which may load an interstitial, and then onGenerateClicked. That method joins
 * the getters' fragments, wraps the title in italic tags, and renders the result with
 * Html.fromHtml.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class EUPublicationActivity extends AppCompatActivity {
    /**
     * Must be "APA", "MLA" or "Harvard" for any formatting to happen; every switch here silently
     * skips other values and leaves its result empty.
     */
    String citation;
    TextView citationResultTv;
    ImageButton shareCitationIb, copyTextIb;
    private ClipboardManager myClipboardCm;
    private ClipData myClip;
    TextView italicsTv, toolbarTV;
    Toolbar mToolbar;
    InterstitialAd mInterstitialAd;
    ValueAnimator mAnimator;
    EditText agencyEt, titlePublicationEt, publisherNameAPAEt, yearEt;
    EditText placeEt;
    String mCitationToolbarTitle;
    CheckBox onlineCb;
    /**
     * Hint texts swapped into the place and agency fields when the style or the online checkbox
     * changes.
     */
    String retrievedAPA = "Retrieved from";
    String placeAPA = "Place of Publication";
    String institutionHarvard = "Institution Name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_u_publication);

        italicsTv = findViewById(R.id.eu_tip_italic_tv);
        // The italics tip stays hidden until a citation has been generated successfully.
        italicsTv.setVisibility(View.GONE);

        Intent eucitationIntent = getIntent();
        // The extra must be present, because switching on a null String throws
        // NullPointerException in the switches below.
        citation = eucitationIntent.getStringExtra("citation");
        placeEt = findViewById(R.id.eu_place_et);
        agencyEt = findViewById(R.id.eu_agency_et);
        onlineCb = findViewById(R.id.eu_online_cb);
        publisherNameAPAEt = findViewById(R.id.eu_publisher_name_et);
        titlePublicationEt = findViewById(R.id.eu_title_et);
        yearEt = findViewById(R.id.eu_year_et);

        mToolbar = findViewById(R.id.eu_toolbar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        mCitationToolbarTitle = "EU Publication - " + citation;
        toolbarTV = findViewById(R.id.eu_toolbar_title);
        toolbarTV.setText(mCitationToolbarTitle);
        // A TextView runs its marquee only while selected, so the title is selected after
        // Constants.TOOLBAR_TEXT_DELAY.
        toolbarTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbarTV.setSelected(true);
            }
        }, Constants.TOOLBAR_TEXT_DELAY);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden so that only the custom toolbarTV shows "EU Publication
            // - <style>".
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // View.setElevation exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mToolbar.setElevation(Constants.TOOLBAR_ELEVATION);
            }
        }

        copyTextIb = findViewById(R.id.eu_copy_button);
        myClipboardCm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        citationResultTv = findViewById(R.id.eu_header_tv);

        shareCitationIb = findViewById(R.id.eu_share_button);
        // Copy and share stay disabled until onGenerateClicked produces a non-empty citation.
        copyTextIb.setEnabled(false);
        shareCitationIb.setEnabled(false);
        shareCitationIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareResult();
            }
        });

        Button generateBtn = findViewById(R.id.eu_generate_button);
        generateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad check runs first, but it always falls through to onGenerateClicked, so
                // the citation is built whether or not an ad appears.
                showAd();
            }
        });
        bannerAd();
        copyResult();

        // Hidden by default and shown only for APA, the one style whose place field can hold a
        // URL.
        onlineCb.setVisibility(View.GONE);

        radioGroupListener();

        // Sets up the fields for the starting style; the radio listener repeats the same setup
        // whenever the user switches style later.
        switch (citation) {
            case "APA":
                publisherNameAPAEt.setVisibility(View.GONE);
                onlineCb.setVisibility(View.VISIBLE);
                break;
            case "MLA":

                break;
            case "Harvard":
                agencyEt.setHint(institutionHarvard);
                break;
        }
        // The checkbox's state is read again at generate time by getPlacePublication; this
        // listener only adapts the place field's hint and keyboard.
        onlineCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean checked = ((CompoundButton) v).isChecked();
                if (checked) {
                    placeEt.setHint(retrievedAPA);
                    // In online mode the place field takes a URL, so it gets a URI keyboard;
                    // unchecking restores a plain name keyboard.
                    placeEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                } else {
                    placeEt.setHint(placeAPA);
                    placeEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                }
            }
        });
    }

    public void radioGroupListener() {
        RadioGroup radioGroup = findViewById(R.id.eu_radioGroup);
        // The starting style is checked before the listener is attached, so this initial check
        // does not fire the fade or the title update.
        switch (citation) {
            case "MLA":
                radioGroup.check(R.id.eu_mla);
                break;
            case "APA":
                radioGroup.check(R.id.eu_apa);
                break;
            case "Harvard":
                radioGroup.check(R.id.eu_harvard);
                break;
        }
        // Each case updates `citation` first, because the toolbar title and every later getter
        // read that field.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.eu_mla:
                        citation = "MLA";
                        agencyEt.setHint(R.string.eu_agency_name);
                        publisherNameAPAEt.setVisibility(View.VISIBLE);
                        onlineCb.setVisibility(View.GONE);
                        break;

                    case R.id.eu_apa:
                        citation = "APA";
                        agencyEt.setHint(R.string.eu_agency_name);
                        publisherNameAPAEt.setVisibility(View.GONE);
                        onlineCb.setVisibility(View.VISIBLE);
                        break;

                    case R.id.eu_harvard:
                        citation = "Harvard";
                        agencyEt.setHint(institutionHarvard);
                        publisherNameAPAEt.setVisibility(View.VISIBLE);
                        onlineCb.setVisibility(View.GONE);
                        break;
                }
                // The fade plays on the toolbar title while its text changes to the new style, for
                // example "EU Publication - Harvard".
                Animation fadeAnimation = AnimationUtils.loadAnimation(EUPublicationActivity.this, R.anim.fade);
                toolbarTV.startAnimation(fadeAnimation);
                mCitationToolbarTitle = "EU Publication - " + citation;
                toolbarTV.setText(mCitationToolbarTitle);
            }
        });
    }

    public void bannerAd() {
        AdView mAdView = findViewById(R.id.eu_banner_adView);
        // When ads are disabled the banner is both disabled and set to GONE, so it takes no space
        // in the layout.
        boolean isAdsEnabled = Constants.NOT_PURCHASED;

        if (isAdsEnabled) {
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setEnabled(false);
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Only attaches the click listener; the copy itself happens on each tap and takes whatever the
     * result view shows at that moment.
     */
    public void copyResult() {
        copyTextIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText returns the rendered Spanned, so toString drops the italics and the
                // clipboard gets plain text.
                String copyText = citationResultTv.getText().toString();
                myClip = ClipData.newPlainText("text", copyText);
                myClipboardCm.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void shareResult() {
        Intent shareCitationIntent = new Intent(android.content.Intent.ACTION_SEND);
        String shareText = citationResultTv.getText().toString();
        shareCitationIntent.setType("text/plain");
        // For example the subject becomes "EU Publication - MLA Reference", following the current
        // style.
        String subjectShareIntent = mCitationToolbarTitle + " Reference";
        shareCitationIntent.putExtra(Intent.EXTRA_SUBJECT, subjectShareIntent);
        shareCitationIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(shareCitationIntent, "Share Citations using:"));
    }

    public void showAd() {
        // Math.random() is in [0,1), so showAdRandom is an integer from 0 to 9, and 0 always
        // passes the modulo test below.
        int showAdRandom = (int) (Math.random() * 10);
        boolean isAdsEnabled = Constants.NOT_PURCHASED;
        if (isAdsEnabled && ((showAdRandom % Constants.AD_FREQUENCY) == 0)) {
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            // Loading is asynchronous, so the ad is shown from onAdLoaded, and only if it is
            // actually loaded by then.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
        onGenerateClicked();
    }

    //Override the Up button
    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back and returns to whichever screen is below this one.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        // Returning true marks the item as handled, so the superclass does not process it too.
        if (id == R.id.support_menu_item) {
            startActivity(new Intent(this, InAppPurchaseActivity.class));
            return true;
        }
        if (id == R.id.reset_menu_item) {
            resetPressed();//reset citation form
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the form and the result but keeps the current style; copy and share are not disabled
     * again here.
     */
    public void resetPressed() {
        citationResultTv.setText(R.string.citation_appearance);
        switch (citation) {
            case "APA":
                agencyEt.setHint(R.string.eu_agency_name);
                // setChecked does not fire the checkbox's OnClickListener, so the place hint and
                // input type are restored by hand on the next lines.
                onlineCb.setChecked(false);
                placeEt.setHint(placeAPA);
                placeEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                break;
            case "MLA":
                agencyEt.setHint(R.string.eu_agency_name);
                publisherNameAPAEt.setHint(R.string.government_publisher_name);
                publisherNameAPAEt.setText("");
                break;
            case "Harvard":
                agencyEt.setHint(institutionHarvard);
                publisherNameAPAEt.setHint(R.string.government_publisher_name);
                publisherNameAPAEt.setText("");
                break;
        }
        // Fields shared by all three styles are cleared after the style-specific branch.
        agencyEt.setText("");
        titlePublicationEt.setHint(R.string.title_of_publication);
        titlePublicationEt.setText("");
        placeEt.setText("");
        yearEt.setHint(R.string.journal_year);
        yearEt.setText("");

    }

    /**
     * Each getter returns either a finished fragment with its own trailing punctuation or "", so
     * empty fields just drop out of the joined string.
     */
    public void onGenerateClicked() {
        String citationResult = "";

        // The title sits in different positions per style; for example, APA gives agency, "(year).
        // ", the italic title, then the place.
        switch (citation) {
            case "APA":
                citationResult = getAgencyName()
                        + getPublicationYear()
                        + "<i>"
                        + getTitlePublication()
                        + "</i>"
                        + getPlacePublication();

                break;
            case "MLA":
                citationResult = getAgencyName()
                        + "<i>"
                        + getTitlePublication()
                        + "</i>"
                        + getPlacePublication()
                        + getPublisherName()
                        + getPublicationYear();
                break;
            case "Harvard":
                citationResult = getAgencyName()
                        + getPublicationYear()
                        + "<i>"
                        + getTitlePublication()
                        + "</i>"
                        + getPlacePublication()
                        + getPublisherName();
                break;
        }

        // With every field empty the string is just "<i></i>", which renders to "" and triggers
        // the toast instead of a result.
        if (Html.fromHtml(citationResult).toString().equals("")) {
            Toast.makeText(this, "Please fill information", Toast.LENGTH_SHORT).show();
        } else {
            // Copy and share are enabled only once a citation is on show.
            copyTextIb.setEnabled(true);
            shareCitationIb.setEnabled(true);
            // Html.fromHtml turns the italic tags into styled spans, so the title appears in
            // italics in the result view.
            citationResultTv.setText(Html.fromHtml(citationResult));
            citationResultTv.setTextSize(Constants.CITATION_RESULT_TEXT_SIZE);
            italicsTv.setVisibility(View.VISIBLE);
            // Restarted on each successful generate; blinkBgColorTextViewItalics cancels the
            // previous animator first.
            blinkBgColorTextViewItalics();
            italicsTv.setText(R.string.tip_italics_common);
        }
    }

    public void blinkBgColorTextViewItalics() {
        // ArgbEvaluator is needed so the two colours blend per channel, not as plain ints.
        // Stops the previous blink first, so generating again leaves only one running.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofInt(italicsTv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        mAnimator.setDuration(Constants.BLINKING_DURATION);
        mAnimator.setStartDelay(Constants.BLINKING_DELAY);
        mAnimator.setEvaluator(new ArgbEvaluator());
        // Loops until the next successful generate or until the screen is destroyed.
        mAnimator.setRepeatCount(Animation.INFINITE);
        mAnimator.setRepeatMode(Animation.REVERSE);
        mAnimator.start();
    }

    // The blinks repeat forever, so they are stopped here or they would outlive the screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }


    /*
    Generate Citation Logic
     */
    public String getAgencyName() {
        // Ignores input whose trimmed length is 1 or less; for example "  DG " trims to "DG" and,
        // for APA, yields "European Union, DG. ".
        String agency = agencyEt.getText().toString();
        String agencyName = "";
        if (agencyEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "APA":
                    agencyName = "European Union, " + agency.trim() + ". ";
                    break;
                case "MLA":
                    agencyName = agency.trim() + ". ";
                    break;
                case "Harvard":
                    agencyName = agency.trim() + " ";
                    break;
            }
        }
        return agencyName;
    }

    public String getTitlePublication() {
        // Same rule as the agency: more than one trimmed character is needed, and the text gains
        // ". " to end the sentence inside the italics.
        String titlePublication = titlePublicationEt.getText().toString();
        String titlePublicationName = "";

        if (titlePublicationEt.getText().toString().trim().length() > 1) {
            titlePublicationName = titlePublication.trim() + ". ";
        }
        return titlePublicationName;
    }

    public String getPublisherName() {
        // APA has no case below, so for APA this always returns ""; the field is hidden in that
        // style anyway.
        String publisherName = publisherNameAPAEt.getText().toString();
        String publisherNameReturn = "";
            if (publisherNameAPAEt.getText().toString().trim().length() > 1) {
                // MLA follows the publisher with ", " because the year comes next in that style;
                // Harvard ends it with ". ".
                switch (citation) {
                    case "MLA":
                        publisherNameReturn = publisherName.trim() + ", ";
                        break;
                    case "Harvard":
                        publisherNameReturn = publisherName.trim() + ". ";
                        break;
            }
        }
        return publisherNameReturn;
    }
    public String getPlacePublication() {
        // Any non-empty result is at least four characters long, which getPublicationYear relies
        // on when it tests for a length above 1.
        String placePublication = placeEt.getText().toString();
        String placePublicationName = "";

        if (placeEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "Harvard":
                case "MLA":
                    placePublicationName = placePublication.trim() + ": ";
                    break;
                case "APA":
                    // The checkbox is read at generate time, so toggling it after typing still
                    // changes the output.
                    if (!onlineCb.isChecked()) {
                        placePublicationName = placePublication.trim() + ". ";
                    } else {
                        // Online mode puts the URL last with no trailing period, for example
                        // "Retrieved from example.org".
                        placePublicationName = "Retrieved from " + placePublication.trim();
                    }
                    break;
            }
        }
        return placePublicationName;
    }

    public String getPublicationYear() {
        // A year counts only when its trimmed length is above 3, so "2019" gives "(2019). " in APA
        // while "99" falls through to the n.d. check.
        String year = yearEt.getText().toString();
        String yearName = "";

        if (yearEt.getText().toString().trim().length() > 3) {
            switch (citation) {
                case "APA":
                    yearName = "(" + year.trim() + "). ";
                    break;
                case "MLA":
                    yearName = year.trim() + ". ";
                    break;
                case "Harvard":
                    yearName = "(" + year.trim() + ") ";
                    break;
            }

        }else {
            // Writes "(n.d.) " when a publisher or place was given but no usable year; for
            // example, a Harvard publisher "EU" gives "EU. " (length 4), so the year becomes
            // "(n.d.) ". The raw, untrimmed year length is compared with Constants.YEAR_ND_NUMBER.
            if (getPublisherName().length() > 2  ||  (getPlacePublication().length() > 1 && year.length() < Constants.YEAR_ND_NUMBER)) {
                yearName = "(n.d.) ";
            }
        }
        return yearName;
    }
}
