/*
 * Builds a citation for a government publication in APA, MLA or Harvard style from the form's text
 * fields, and shows it as formatted text. The style arrives as the "citation" intent extra and can
 * later be switched with the radio group. The shared citation field decides which fields are
 * visible, which hints they show and how most getters punctuate their piece. Pressing generate may
 * load an interstitial ad. After that, onGenerateClicked joins the getters' pieces in a per-style
 * order, wraps the title in italic tags and renders it with Html.fromHtml. Copy and share read the
 * rendered text back from the result view.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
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

public class GovernmentPublicationActivity extends AppCompatActivity {
    /**
     * The country, URL and access-date fields are shown only for Harvard, and resetPressed clears
     * all eight fields.
     */
    EditText agencyEt, countryEt, harvardCountryEt, governmentTitleEt, publisherNameEt, yearEt, urlText, editTextFromDate;
    /**
     * These hint texts are swapped onto the agency and place fields whenever the style changes.
     */
    String agencyAPA = "Agency Name", placeHarvard = "Country of Publication", authorHarvard = "Author", organisationMLA = "Organisation Name", placeMLA = "Place of Publication";
    ImageButton copyTextIb, shareCitationIb;
    TextView citationResultTv, toolbarTV, italicsTv;
    InterstitialAd mInterstitialAd;
    /**
     * Keeps the running blink animation so that it can be cancelled before a new one starts and
     * again in onDestroy.
     */
    ValueAnimator animator;
    /**
     * citation holds "APA", "MLA" or "Harvard" and is read by the style-dependent getters at
     * generate time. mCitationToolbarTitle is also reused as the share subject.
     */
    String citation, mCitationToolbarTitle;
    Toolbar mToolbar;
    private ClipboardManager myClipboardCm;
    private ClipData myClip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_government_publication);

        italicsTv = findViewById(R.id.government_tip_italic_tv);
        italicsTv.setVisibility(View.GONE);
        // This extra must be present: the switch statements below run on it, and switching on a
        // null String throws NullPointerException.
        citation = getIntent().getStringExtra("citation");
        urlText = findViewById(R.id.government_url_et);
        editTextFromDate = findViewById(R.id.government_date_picker);
        agencyEt = findViewById(R.id.government_organisation_et);
        countryEt = findViewById(R.id.government_place_et);
        governmentTitleEt = findViewById(R.id.government_title_et);
        publisherNameEt = findViewById(R.id.government_publisher_name_et);
        yearEt = findViewById(R.id.government_year_et);
        harvardCountryEt = findViewById(R.id.government_country_et);
        mToolbar = findViewById(R.id.government_toolbar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        toolbarTV = findViewById(R.id.government_toolbar_title);
        mCitationToolbarTitle = "Government Publication - " + citation;
        toolbarTV.setText(mCitationToolbarTitle);
        toolbarTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbarTV.setSelected(true);
            }
        }, Constants.TOOLBAR_TEXT_DELAY);

        // The toolbar takes the action bar role, and its own title is hidden because toolbarTV
        // shows the title instead.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // View elevation exists only from Lollipop onward.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mToolbar.setElevation(Constants.TOOLBAR_ELEVATION);
            }
        }

        copyTextIb = findViewById(R.id.government_copy_button);
        myClipboardCm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        citationResultTv = findViewById(R.id.government_header_tv);
        shareCitationIb = findViewById(R.id.government_share_button);
        copyTextIb.setEnabled(false);
        shareCitationIb.setEnabled(false);
        shareCitationIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareResult();
            }
        });

        Button generateButton = findViewById(R.id.government_generate_button);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showAd always ends by calling onGenerateClicked, so the citation is built
                // whether or not an ad appears.
                showAd();
            }
        });

        bannerAd();
        // copyResult only attaches the click listener here; nothing is copied yet.
        copyResult();
        // All three Harvard-only fields start hidden, and the switch below shows them again for
        // Harvard.
        urlText.setVisibility(View.GONE);
        editTextFromDate.setVisibility(View.GONE);
        harvardCountryEt.setVisibility(View.GONE);

        // The helper registers itself as the date field's focus listener in its constructor, so no
        // reference to it is kept.
        new SetDateHelper(editTextFromDate, GovernmentPublicationActivity.this);
        radioGroupListener();

        // Sets the hints and visibility for the starting style. Any value other than "Harvard" or
        // "APA" gets the MLA setup.
        switch (citation) {
            case "Harvard":
                agencyEt.setHint(authorHarvard);
                countryEt.setHint(placeHarvard);
                editTextFromDate.setVisibility(View.VISIBLE);
                urlText.setVisibility(View.VISIBLE);
                harvardCountryEt.setVisibility(View.VISIBLE);
                break;
            case "APA":
                agencyEt.setHint(agencyAPA);
                break;
            default:
                agencyEt.setHint(organisationMLA);
                countryEt.setHint(placeMLA);
                urlText.setVisibility(View.GONE);
                editTextFromDate.setVisibility(View.GONE);
                break;
        }
    }

    public void radioGroupListener() {
        RadioGroup radioGroup = findViewById(R.id.government_radioGroup);
        // The button is checked before the listener is attached, so this first check does not run
        // onCheckedChanged or its fade.
        switch (citation) {
            case "Harvard":
                radioGroup.check(R.id.government_harvard);
                break;
            case "APA":
                radioGroup.check(R.id.government_apa);
                break;
            case "MLA":
                radioGroup.check(R.id.government_mla);
                break;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case repeats the onCreate setup for its style and also rewrites citation,
                // which the getters read on the next generate.
                switch (checkedId) {
                    case R.id.government_apa:
                        citation = "APA";
                        agencyEt.setHint(agencyAPA);
                        // APA uses neither the URL nor the access date, and its place hint is the
                        // layout's, which has the same text as MLA's.
                        countryEt.setHint(placeMLA);
                        urlText.setVisibility(View.GONE);
                        editTextFromDate.setVisibility(View.GONE);
                        harvardCountryEt.setVisibility(View.GONE);
                        break;
                    case R.id.government_harvard:
                        citation = "Harvard";
                        agencyEt.setHint(authorHarvard);
                        countryEt.setHint(placeHarvard);
                        editTextFromDate.setVisibility(View.VISIBLE);
                        urlText.setVisibility(View.VISIBLE);
                        harvardCountryEt.setVisibility(View.VISIBLE);
                        break;
                    case R.id.government_mla:
                        citation = "MLA";
                        agencyEt.setHint(organisationMLA);
                        countryEt.setHint(placeMLA);
                        urlText.setVisibility(View.GONE);
                        editTextFromDate.setVisibility(View.GONE);
                        harvardCountryEt.setVisibility(View.GONE);
                        break;
                }
                // Fades the title and rebuilds it from the new style, which keeps the share
                // subject in step with it.
                Animation mAnimation = AnimationUtils.loadAnimation(GovernmentPublicationActivity.this, R.anim.fade);
                toolbarTV.startAnimation(mAnimation);
                mCitationToolbarTitle = "Government Publication - " + citation;
                toolbarTV.setText(mCitationToolbarTitle);

            }
        });
    }

    //Bottom Banner Ad
    public void bannerAd() {
        AdView mAdView = findViewById(R.id.government_banner_adView);
        // When Constants.NOT_PURCHASED is false, the banner is disabled and hidden instead of
        // loaded.
        if (!Constants.NOT_PURCHASED) {
            mAdView.setEnabled(false);
            mAdView.setVisibility(View.GONE);
        } else {
            MobileAds.initialize(this, Constants.ACCOUNT_AD_ID);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    //Copy to clipboard
    public void copyResult() {
        copyTextIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text back from the result view, so the HTML italic tags are not
                // copied.
                String copyText = citationResultTv.getText().toString();
                myClip = ClipData.newPlainText("text", copyText);
                myClipboardCm.setPrimaryClip(myClip);

                Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //share text to anywhere in phone
    public void shareResult() {
        // Sends the shown citation as plain text through the system chooser, with the toolbar
        // title plus " Reference" as the subject.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String shareText = citationResultTv.getText().toString();
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mCitationToolbarTitle + " Reference");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(shareIntent,
                "Share Citations using:"));
    }

    //Interstitial Ad
    public void showAd() {
        if (Constants.NOT_PURCHASED) {
            // The cast gives a value from 0 to 9, and the ad loads when it is a multiple of
            // Constants.AD_FREQUENCY. With a frequency of 3, for example, that happens on 0, 3, 6
            // or 9, which is four draws in ten.
            int random = (int) (Math.random() * 10);
            if (random % Constants.AD_FREQUENCY == 0) {
                MobileAds.initialize(this, Constants.ACCOUNT_AD_ID);
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(interstitialRequest);
                // Loading is asynchronous, so the ad is shown from onAdLoaded; the citation below
                // is generated without waiting for it.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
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

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves the same as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The support item opens the purchase screen, and reset clears the form; any other item is
        // left to the superclass.
        if (id == R.id.support_menu_item) {
            startActivity(new Intent(this, InAppPurchaseActivity.class));
            return true;
        }

        if (id == R.id.reset_menu_item) {
            resetPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the inputs only; the shown citation, the chosen style and the enabled copy and share
     * buttons stay as they are.
     */
    public void resetPressed() {
        urlText.setText("");
        editTextFromDate.setText("");
        agencyEt.setText("");
        countryEt.setText("");
        governmentTitleEt.setText("");
        publisherNameEt.setText("");
        yearEt.setText("");
        harvardCountryEt.setText("");
    }

    public void onGenerateClicked() {

        // Any getter whose field is too short returns "", so that part drops out without stray
        // punctuation. For example, APA with agency "EPA", year "2019" and title "Report" gives
        // "EPA. (2019). <i>Report. </i>".
        String finalResult = "";
        switch (citation) {
            case "APA":
                finalResult = getOrganisationName() + getYear() + "<i>" + getPublicationTitle() + "</i>" + getPublishedPlace() + getPublisherName();
                break;
            case "MLA":
                finalResult = getOrganisationName() + "<i>" + getPublicationTitle() + "</i>" + getPublishedPlace() + getPublisherName() + getYear();
                break;
            case "Harvard":
                finalResult = getCountryHarvard() + getOrganisationName() + getYear() + "<i>" + getPublicationTitle() + "</i>" + getPublishedPlace() + getPublisherName() + getURL() + getDateAccessed();
                break;
        }

        // The tags are stripped before the emptiness test, because "<i></i>" on its own would
        // otherwise count as content.
        if (Html.fromHtml(finalResult).toString().equals(""))
            Toast.makeText(this, "Please fill information", Toast.LENGTH_SHORT).show();
        else {
            // Copy and share are enabled only once a citation is on show.
            copyTextIb.setEnabled(true);
            shareCitationIb.setEnabled(true);
            citationResultTv.setText(Html.fromHtml(finalResult));

            citationResultTv.setTextSize(Constants.CITATION_RESULT_TEXT_SIZE);
            italicsTv.setVisibility(View.VISIBLE);
            // Restarts the blink on every successful generate.
            blinkBgColorTextViewItalics();
            italicsTv.setText(R.string.tip_italics_common);
        }
    }

    public void blinkBgColorTextViewItalics() {
        // ArgbEvaluator blends the colour channels separately; without it the int values would be
        // interpolated as plain numbers and flicker through unrelated colours.
        // Stops the previous blink first, so generating again leaves only one running.
        if (animator != null) {
            animator.cancel();
        }
        // Swings the tip's background between the two amber colours and reverses each time. It
        // starts after Constants.BLINKING_DELAY and repeats until cancelled.
        animator = ObjectAnimator.ofInt(italicsTv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        animator.setDuration(Constants.BLINKING_DURATION);
        animator.setStartDelay(Constants.BLINKING_DELAY);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(Animation.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    // The blinks repeat forever, so they are stopped here or they would outlive the screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Returns the trimmed agency name with style punctuation, or "" when it has fewer than two
     * characters. "EPA" gives "EPA. " for APA and MLA, and "EPA " for Harvard, where the bracketed
     * year follows.
     */
    public  String getOrganisationName() {
        String orgName = agencyEt.getText().toString().trim();
        if (agencyEt.getText().toString().trim().length() > 1) {
            String orgNameWithPeriod;
            switch (citation) {
                case "APA":
                case "MLA":
                    orgNameWithPeriod = orgName + ". ";
                    break;
                case "Harvard":
                    orgNameWithPeriod = orgName + " ";
                    break;
                default:
                    orgNameWithPeriod = "";
                    break;
            }
            return orgNameWithPeriod;
        } else {
            return "";
        }
    }

    /**
     * The title ends in ". " in every style, and onGenerateClicked puts the dot inside the italic
     * tags along with the title.
     */
    public  String getPublicationTitle() {
        String publicationTitle = governmentTitleEt.getText().toString().trim();
        if (governmentTitleEt.getText().toString().trim().length() > 1) {
            return  publicationTitle + ". ";
        } else {
            return "";
        }
    }

    /**
     * MLA ends the publisher with a comma because the year follows it; APA and Harvard end it with
     * a period.
     */
    public  String getPublisherName() {
        String publisherName = publisherNameEt.getText().toString().trim();
        if (publisherNameEt.getText().toString().trim().length() > 1) {
            String publisherNameWithPeriod;
            switch (citation) {
                case "Harvard":
                case "APA":
                    publisherNameWithPeriod = publisherName + ". ";
                    break;
                case "MLA":
                    publisherNameWithPeriod = publisherName + ", ";
                    break;
                default:
                    publisherNameWithPeriod = "";
                    break;
            }
            return publisherNameWithPeriod;
        } else {
            return "";
        }
    }

    /**
     * The place always ends in ": " so that the publisher name can follow it directly.
     */
    public  String getPublishedPlace() {
        String place = countryEt.getText().toString().trim();
        if (countryEt.getText().toString().trim().length() > 1) {
            return  place + ": ";
        } else {
            return "";
        }
    }

    /**
     * Only Harvard adds the URL; "x.gov" becomes "Available at: x.gov ".
     */
    public  String getURL() {
        String readURL = urlText.getText().toString().trim();
        if (urlText.getText().toString().trim().length() > 1 && citation.equals("Harvard")) {
            return "Available at: " +  readURL + " ";
        } else {
            return "";
        }
    }

    /**
     * A year of at least four characters is used as typed: "2019" gives "(2019) " in Harvard,
     * "(2019). " in APA and "2019." in MLA.
     */
    public  String getYear() {
        String year = yearEt.getText().toString().trim();
        if (yearEt.getText().toString().trim().length() > 3) {
            switch (citation) {
                case "Harvard":
                    return "(" + year + ") ";
                case "APA":
                    return "(" + year + "). ";
                case "MLA":
                    return year + ".";
            }
        }

        // Otherwise "(n.d.) " is used when there is a publisher, or when there is a place and the
        // year is shorter than Constants.YEAR_ND_NUMBER. For example, publisher "GPO" returns
        // "GPO. ", whose five characters pass the first test. With neither, the year is left out.
        if (getPublisherName().length() > 2 || (getPublishedPlace().length() > 1 && year.length() < Constants.YEAR_ND_NUMBER)) {
            return  "(n.d.) ";
        } else {
            return "";
        }
    }

    /**
     * Harvard only: the date set by the SetDateHelper picker becomes "(Accessed <date>). ".
     */
    public  String getDateAccessed() {
        // This getter, unlike the others, does not trim the field.
        String readDateAccessed = editTextFromDate.getText().toString();
        if (editTextFromDate.getText().toString().length() > 1 && citation.equals("Harvard")) {
            return  "(Accessed " + readDateAccessed + "). ";
        } else {
            return "";
        }
    }

    /**
     * Harvard only: the country leads the whole citation, followed by ". ".
     */
    public  String getCountryHarvard() {
        String countryHarvard = harvardCountryEt.getText().toString().trim();
        if (harvardCountryEt.getText().toString().length() > 1 && citation.equals("Harvard")) {
            return  countryHarvard + ". ";
        } else {
            return "";
        }
    }
}
