/*
 * Builds a thesis or dissertation reference in MLA, APA or Harvard style from one screen's text
 * fields, shows it with italics, and lets the user copy or share it. The style starts from the
 * "citation" extra and lives in the citation field. The radio group changes that field, and every
 * get… formatter reads it, so visible fields, hints and output all follow one value. Pressing
 * Generate may first start an interstitial ad, then onGenerateClicked joins the formatters' pieces
 * as HTML and rejects an empty result. A successful Generate also starts a background blink on the
 * italics tip, which is cancelled on the next Generate and in onDestroy. Ads load only while
 * Constants.NOT_PURCHASED is true.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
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

public class ThesesActivity extends AppCompatActivity {
    /**
     * Hint texts for APA and Harvard; MLA and the awarding-body hint come from string resources
     * instead.
     */
    String institutionAPA = "Name of Institution";
    String titleAPA = "Title of Dissertation";
    String titleHarvard = "Title of Thesis";
    /**
     * citation holds "MLA", "APA" or "Harvard" and picks the branch in every switch below;
     * mCitationToolbarTitle is also reused as the share subject.
     */
    String citation, mCitationToolbarTitle;
    TextView toolbarTV, citationResultTv, italicsTv;
    /**
     * Go by the code, not the names: author, title, year and institution feed all three styles,
     * format only MLA, location and status only APA, and degree MLA and Harvard.
     */
    EditText authorFirstEt, authorLastEt, titleNameAPAHarvardEt, yearEt, formatMLAEt, institutionNameAPAEt, locationAPAEt, degreeMLAHarvardEt, statusDissertationEt;
    Toolbar mToolbar;
    ImageButton copyTextIb, shareCitationIb;

    InterstitialAd mInterstitialAd;
    /**
     * Kept so the endless blink can be cancelled before a new one starts and when the screen is
     * destroyed.
     */
    ValueAnimator colorAnim;
    private ClipboardManager myClipboardCm;
    private ClipData myClip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theses);

        //Italics
        italicsTv = findViewById(R.id.theses_tip_italic_tv);
        italicsTv.setVisibility(View.GONE);

        Intent intent = getIntent();
        // No default is given, so a launch without this extra leaves citation null, and switching
        // on a null String below throws NullPointerException.
        citation = intent.getStringExtra("citation");

        statusDissertationEt = findViewById(R.id.theses_status_et);
        locationAPAEt = findViewById(R.id.theses_location_et);
        institutionNameAPAEt = findViewById(R.id.theses_institution_name_et);
        titleNameAPAHarvardEt = findViewById(R.id.theses_title_et);
        formatMLAEt = findViewById(R.id.theses_format_et);
        degreeMLAHarvardEt = findViewById(R.id.theses_degree_statement_et);

        authorFirstEt = findViewById(R.id.theses_author_first_et);
        authorLastEt = findViewById(R.id.theses_author_last_et);
        yearEt = findViewById(R.id.theses_year_et);

        //Setting toolbar
        mToolbar = findViewById(R.id.theses_toolbar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        toolbarTV = findViewById(R.id.theses_toolbar_title);
        mCitationToolbarTitle = "Theses - " + citation;
        toolbarTV.setText(mCitationToolbarTitle);
        // A TextView runs a marquee only while selected, so setting selection after the delay
        // keeps the title still for that interval first.
        toolbarTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbarTV.setSelected(true);
            }
        }, Constants.TOOLBAR_TEXT_DELAY);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because toolbarTV shows the text instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // setElevation exists only from API 21, hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mToolbar.setElevation(Constants.TOOLBAR_ELEVATION);
            }
        }
        copyTextIb = findViewById(R.id.theses_copy_button);
        myClipboardCm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        citationResultTv = findViewById(R.id.theses_header_tv);
        shareCitationIb = findViewById(R.id.theses_share_button);

        //False at the beginning
        copyTextIb.setEnabled(false);
        shareCitationIb.setEnabled(false);

        shareCitationIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareResult();
            }
        });

        Button generateButton = findViewById(R.id.theses_generate_button);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // showAd always ends by calling onGenerateClicked, so the citation is built
                // whether or not an ad is shown.
                showAd();
            }
        });

        bannerAd();
        copyResult();
        // radioGroupListener runs before the switch below, so that switch's visibility and hint
        // settings are applied last; for Harvard, for example, both hide the format and status
        // fields.
        radioGroupListener();
        switch (citation) {
            case "Harvard":
                titleNameAPAHarvardEt.setHint(titleHarvard);
                formatMLAEt.setVisibility(View.GONE);
                statusDissertationEt.setVisibility(View.GONE);
                break;
            case "MLA":
                locationAPAEt.setVisibility(View.GONE);
                statusDissertationEt.setVisibility(View.GONE);
                break;
            case "APA":
                locationAPAEt.setVisibility(View.VISIBLE);
                institutionNameAPAEt.setHint(institutionAPA);
                titleNameAPAHarvardEt.setHint(titleAPA);
                formatMLAEt.setVisibility(View.GONE);
                degreeMLAHarvardEt.setVisibility(View.GONE);
                statusDissertationEt.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void radioGroupListener() {
        RadioGroup radioGroup = findViewById(R.id.theses_radioGroup);
        //RadioButtons
        switch (citation) {
            case "MLA":
                radioGroup.check(R.id.theses_mla);
                locationAPAEt.setVisibility(View.GONE);
                institutionNameAPAEt.setHint(R.string.theses_degree_awarding_body);
                titleNameAPAHarvardEt.setHint(R.string.book_title);
                formatMLAEt.setVisibility(View.VISIBLE);
                degreeMLAHarvardEt.setVisibility(View.VISIBLE);
                statusDissertationEt.setVisibility(View.GONE);
                break;
            case "APA":
                radioGroup.check(R.id.theses_apa);
                locationAPAEt.setVisibility(View.VISIBLE);
                institutionNameAPAEt.setHint(institutionAPA);
                titleNameAPAHarvardEt.setHint(titleAPA);
                formatMLAEt.setVisibility(View.GONE);
                degreeMLAHarvardEt.setVisibility(View.GONE);
                statusDissertationEt.setVisibility(View.VISIBLE);
                break;
            case "Harvard":
                radioGroup.check(R.id.theses_harvard);
                locationAPAEt.setVisibility(View.GONE);
                institutionNameAPAEt.setHint(R.string.theses_degree_awarding_body);
                degreeMLAHarvardEt.setVisibility(View.VISIBLE);
                titleNameAPAHarvardEt.setHint(titleHarvard);
                formatMLAEt.setVisibility(View.GONE);
                titleNameAPAHarvardEt.setHint(titleHarvard);
                statusDissertationEt.setVisibility(View.GONE);
                break;
        }
        // The listener is attached after check(), so the initial selection does not trigger the
        // toolbar fade or title change.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.theses_mla:
                        // Writing the field is what switches the style: onGenerateClicked and
                        // every formatter read citation, not the radio group.
                        citation = "MLA";
                        locationAPAEt.setVisibility(View.GONE);
                        institutionNameAPAEt.setHint(R.string.theses_degree_awarding_body);
                        titleNameAPAHarvardEt.setHint(R.string.book_title);
                        formatMLAEt.setVisibility(View.VISIBLE);
                        degreeMLAHarvardEt.setVisibility(View.VISIBLE);
                        statusDissertationEt.setVisibility(View.GONE);
                        break;
                    case R.id.theses_apa:
                        citation = "APA";
                        locationAPAEt.setVisibility(View.VISIBLE);
                        institutionNameAPAEt.setHint(institutionAPA);
                        titleNameAPAHarvardEt.setHint(titleAPA);
                        formatMLAEt.setVisibility(View.GONE);
                        degreeMLAHarvardEt.setVisibility(View.GONE);
                        statusDissertationEt.setVisibility(View.VISIBLE);
                        break;
                    case R.id.theses_harvard:
                        citation = "Harvard";
                        locationAPAEt.setVisibility(View.GONE);
                        institutionNameAPAEt.setHint(R.string.theses_degree_awarding_body);
                        degreeMLAHarvardEt.setVisibility(View.VISIBLE);
                        titleNameAPAHarvardEt.setHint(titleHarvard);
                        formatMLAEt.setVisibility(View.GONE);
                        titleNameAPAHarvardEt.setHint(titleHarvard);
                        statusDissertationEt.setVisibility(View.GONE);
                        break;
                }
                // The fade and title update run on every change, and the new title becomes the
                // subject of later shares.
                Animation fade = AnimationUtils.loadAnimation(ThesesActivity.this, R.anim.fade);
                toolbarTV.startAnimation(fade);
                mCitationToolbarTitle = "Theses - " + citation;
                toolbarTV.setText(mCitationToolbarTitle);
            }

        });
    }

    public void bannerAd() {
        final AdView adView = findViewById(R.id.theses_banner_adView);
        if (Constants.NOT_PURCHASED) {
            // The banner loads only while NOT_PURCHASED is true; otherwise the view is disabled
            // and removed from the layout.
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000002");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        else {
            adView.setEnabled(false);
            adView.setVisibility(View.GONE);
        }
    }

    public void copyResult(){
        copyTextIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() drops the italic spans, so plain text goes to the
                // clipboard.
                String textToBeCopied = citationResultTv.getText().toString();
                myClip = ClipData.newPlainText("text", textToBeCopied);
                myClipboardCm.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void shareResult(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Shares the plain text as shown; for style APA the subject reads "Theses - APA
        // Reference".
        String result = citationResultTv.getText().toString();
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,mCitationToolbarTitle + " Reference");
        shareIntent.putExtra(Intent.EXTRA_TEXT, result);
        startActivity(Intent.createChooser(shareIntent, "Share Citations using:"));
    }

    //Show AdMob interstitial ad
    public void showAd() {
        if (Constants.NOT_PURCHASED) {
            // i falls in 0..9, and the ad path runs when i is a multiple of AD_FREQUENCY.
            int i = (int) (Math.random() * 10);
            if (i % Constants.AD_FREQUENCY == 0) { //Show ad with a 50% chance
                MobileAds.initialize(ThesesActivity.this, "ca-app-pub-0000000000000000~0000000002");
                // A new interstitial is made on each qualifying press and replaces the field.
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                // Loading is asynchronous, so the ad is shown from onAdLoaded, possibly after the
                // citation has already appeared.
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
        // Up in the toolbar behaves as Back.
        onBackPressed();
        return true;
    }

    //Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.support_menu_item){
            startActivity(new Intent(this, InAppPurchaseActivity.class));
            return true;
        } else if (id == R.id.reset_menu_item){
            resetPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void resetPressed() {
        // Clears every field, including ones hidden for the current style, and restores the
        // placeholder; the italics tip, its blink and the enabled copy and share buttons are left
        // as they are.
        citationResultTv.setText(R.string.citation_appearance);
        authorFirstEt.setText("");
        authorLastEt.setText("");
        titleNameAPAHarvardEt.setText("");
        yearEt.setText("");
        formatMLAEt.setText("");
        institutionNameAPAEt.setText("");
        degreeMLAHarvardEt.setText("");
        locationAPAEt.setText("");
        statusDissertationEt.setText("");

    }

    //Final result generated here
    public void onGenerateClicked() {
        // Each formatter returns its piece with its own trailing punctuation and spacing, or ""
        // when the field is too short or unused by the style, so joining needs no separators.
        String finalResult = "";
        switch (citation) {
            case "MLA":
                // Example: Smith, Jane, Sleep, PhD dissertation, Uni, 2019, Print gives "Smith,
                // Jane. \"Sleep.\" PhD dissertation. Uni, 2019. Print."
                finalResult = getAuthorLast() + getAuthorFirst() + getThesesTitle() + getDegreeStatement() + getInstitutionName() + getYear() + getFormat();
                break;
            case "APA":
                // Example: Smith, Jane, 2019, Sleep, Doctoral dissertation, Uni, Boston gives
                // "Smith, J. (2019). <i>Sleep (Doctoral dissertation). </i>Uni, Boston. "
                finalResult = getAuthorLast() + getAuthorFirst() + getYear() + "<i>" + getThesesTitle() + getStatusDissertation() + "</i>" + getInstitutionName() + getLocation();
                break;
            case "Harvard":
                // Example: Smith, Jane, 2019, Sleep, PhD thesis, Uni gives "Smith, J. (2019)
                // <i>Sleep. </i>PhD thesis. Uni. "
                finalResult = getAuthorLast() + getAuthorFirst() + getYear() + "<i>" + getThesesTitle() + "</i>" + getDegreeStatement() + getInstitutionName();
                break;
        }
        // Tags are stripped before the empty test, so an APA or Harvard result of only "<i></i>"
        // counts as empty and gets the toast.
        String finalResultText  = Html.fromHtml(finalResult).toString();
        if (finalResultText.equals("")){
            Toast.makeText(this,"Please fill information",Toast.LENGTH_SHORT).show();
        } else{
            // Copy and share are enabled only once a citation is on show.
            copyTextIb.setEnabled(true);
            shareCitationIb.setEnabled(true);
            //Italics
            citationResultTv.setText(Html.fromHtml(finalResult));
            citationResultTv.setTextSize(Constants.CITATION_RESULT_TEXT_SIZE);
            italicsTv.setVisibility(View.VISIBLE);
            // A new animator starts on every successful Generate, in place of the last one.
            blinkBgColorTextViewItalics();
            italicsTv.setText(R.string.tip_italics_common);
        }
    }
    //Animation blink background of italics textview
    public void blinkBgColorTextViewItalics() {
        // Moves the background between AMBER and AMBER_DARK. ArgbEvaluator blends the colour
        // channels one by one; a plain int evaluator would pass through unrelated colours. Each
        // pass takes 5 s, starts after 3 s, and repeats forever, reversing each time.
        // Stops the previous blink first, so generating again leaves only one running.
        if (colorAnim != null) {
            colorAnim.cancel();
        }
        // The property name "backgroundColor" makes the animator call setBackgroundColor on
        // italicsTv on each frame.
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

    public String getAuthorFirst() {
        String authorFirstResult = authorFirstEt.getText().toString().trim();
        // A single letter counts, so a first name typed as an initial is kept.
        if (authorFirstEt.getText().toString().trim().length() > 0) {
            switch (citation) {
                case "MLA":
                    authorFirstResult = authorFirstResult + ". ";
                    break;
                case "APA":
                case "Harvard":
                    authorFirstResult = authorFirstResult.substring(0, 1) + ". ";
                    break;
                default:
                    return "";
            }
            return authorFirstResult;
        }
        return "";
    }

    public String getAuthorLast() {
        String authorLastResult = authorLastEt.getText().toString().trim();
        // Needs at least two characters, so a one-letter surname is dropped: "Li" gives "Li, ",
        // but "L" gives "".
        if (authorLastEt.getText().toString().trim().length() > 1) {
            authorLastResult = authorLastResult + ", ";
            return authorLastResult;
        }
        return "";
    }

    public String getThesesTitle() {
        String thesesTitleResult = titleNameAPAHarvardEt.getText().toString().trim();
        // Needs at least two characters. MLA quotes the title as "\"Sleep.\" ", and Harvard adds
        // ". ". APA returns the bare title because the status and closing tag follow it inside the
        // italics.
        if (titleNameAPAHarvardEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "MLA":
                    thesesTitleResult = "\"" + thesesTitleResult + ".\" ";
                    break;
                case "APA":
                    break;
                case "Harvard":
                    thesesTitleResult = thesesTitleResult + ". ";
                    break;
                default:
                    return "";
            }
            return thesesTitleResult;
        }
        return "";
    }

    public String getYear() {
        String yearResult = yearEt.getText().toString().trim();
        // A year is printed only with four or more characters; a shorter or empty year becomes
        // "(n.d.) " when a title or MLA format is present, and "" otherwise.
        if (yearEt.getText().toString().trim().length() > 3) {
            switch (citation) {
                case "MLA":
                    yearResult = yearResult + ". ";
                    break;
                case "APA":
                    yearResult = "(" + yearResult + "). ";
                    break;
                case "Harvard":
                    yearResult = "(" + yearResult + ") ";
                    break;
                default:
                    yearResult = (getThesesTitle().length() > 2 || ((getFormat().length() > 2 && yearResult.length() < Constants.YEAR_ND_NUMBER))) ? "(n.d.) " : "";
                    break;
            }
        }
        else if (getThesesTitle().length() > 2 || ((getFormat().length() > 2 && yearResult.length() < Constants.YEAR_ND_NUMBER))){
            yearResult = "(n.d.) ";
        } else{
            yearResult = "";
        }
        return yearResult;
    }

    public String getFormat(){
        String format = formatMLAEt.getText().toString().trim();
        // MLA only; it ends with "." and no space because it is the last piece of the MLA string.
        if (formatMLAEt.getText().toString().trim().length() > 1 && citation.equals("MLA")){
            format = format + ".";
            return format;
        }
        return "";
    }

    public String getInstitutionName(){
        String institutionName = institutionNameAPAEt.getText().toString().trim();
        if (institutionNameAPAEt.getText().toString().trim().length() > 1){
            // MLA and APA put ", " after the name because year or location follows; Harvard ends
            // with ". " since the name is its last piece.
            switch (citation) {
                case "MLA":
                case "APA":
                    institutionName = institutionName + ", ";
                    break;
                case "Harvard":
                    institutionName = institutionName + ". ";
                    break;
                default:
                    return "";
            }
            return institutionName;
        }
        return "";
    }

    public String getDegreeStatement(){
        String degreeStatement = degreeMLAHarvardEt.getText().toString().trim();
        // Used only by MLA and Harvard: "PhD thesis" gives "PhD thesis. ".
        if (degreeMLAHarvardEt.getText().toString().trim().length() > 1 && ((citation.equals("MLA")) || (citation.equals("Harvard")))){
            degreeStatement = degreeStatement + ". ";
            return degreeStatement;
        }
        return "";
    }

    public String getLocation(){
        String location = locationAPAEt.getText().toString().trim();
        // APA only, and last in the APA string: "Boston" gives "Boston. ".
        if (locationAPAEt.getText().toString().trim().length() > 1 && citation.equals("APA")){
            location = location + ". ";
            return location;
        }
        return "";
    }
    public String getStatusDissertation(){
        String status = statusDissertationEt.getText().toString().trim();
        // APA only; the leading space separates it from the bare APA title inside the italics, so
        // "Doctoral dissertation" gives " (Doctoral dissertation). ".
        if (statusDissertationEt.getText().toString().trim().length() > 1 && citation.equals("APA")){
            status = " (" + status + "). ";
            return status;
        }
        return "";
    }
}
