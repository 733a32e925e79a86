/*
 * Builds a website citation in Harvard, MLA or APA style from a form of text fields, and shows it
 * as formatted text that can be copied or shared. The style arrives as the "citation" intent extra
 * and is kept in the citation field. It decides which fields are visible, both at start-up and on
 * each radio change, and how every getter formats its field. Pressing Generate goes through
 * showAd, which may start an interstitial load and then always runs onGenerateClicked. That method
 * joins the getters' output in a style-specific order and wraps the site name in italics markup.
 * Copy and share stay disabled until a non-empty result is shown, and the two repeating background
 * blinks are cancelled in onDestroy.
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

public class WebsiteActivity extends AppCompatActivity {

    /**
     * The ten form inputs. Each getter reads one of them, trims it, and returns either an empty
     * string or the value with the punctuation its style needs, so the citation is built by plain
     * concatenation.
     */
    EditText authorFirstEt, authorLastEt, siteNameEt, sitePublisherEt, urlEt,
            datePublishedEt, mediumEt, dateAccessedEt, articleTitleEt, yearEt;
    TextView citationResultTv, bugTipTv, toolbarTV, italicsTv;
    /**
     * Current style name, first taken from the intent extra and later replaced by the radio
     * listener. Every getter and the generate switch compare it with "Harvard", "MLA" and "APA",
     * and any other value makes onGenerateClicked produce an empty result.
     */
    String citation;
    ImageButton copyTextIb, shareCitationIb;
    private ClipboardManager myClipboardCm;
    private ClipData myClip;
    Toolbar mToolbar;
    /**
     * Used both as the toolbar label and as the start of the share subject, so it is rebuilt
     * whenever citation changes, as the radio listener does.
     */
    String mCitationToolbarTitle;
    InterstitialAd mInterstitialAd;
    /**
     * anim blinks the italics tip and is recreated on each successful generate; tipAnim blinks the
     * date tip from onCreate onward.
     */
    ObjectAnimator anim, tipAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);

        italicsTv = findViewById(R.id.website_tip_italic_tv);
        italicsTv.setVisibility(View.GONE);

        authorFirstEt = findViewById(R.id.website_author_first_et);
        authorLastEt = findViewById(R.id.website_author_last_et);
        articleTitleEt = findViewById(R.id.website_title_name_et);
        siteNameEt = findViewById(R.id.website_name_et);
        sitePublisherEt = findViewById(R.id.website_publisher_et);
        urlEt = findViewById(R.id.website_url_et);
        mediumEt = findViewById(R.id.website_medium_et);
        yearEt = findViewById(R.id.website_year_et);

        dateAccessedEt = findViewById(R.id.website_date_picker_et);
        datePublishedEt = findViewById(R.id.website_date_published_et);

        bugTipTv = findViewById(R.id.website_tip_tv);
        bugTipTv.setText(R.string.date_published_bug);
        blinkBgColorTextView();

        //get intent from Earlier, do this first
        citation = getIntent().getStringExtra("citation");

        //Toolbar stuff
        mToolbar = findViewById(R.id.website_toolbar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));

        toolbarTV = findViewById(R.id.website_toolbar_title);
        // For an "APA" extra this gives "Website - APA", and shareResult later turns it into the
        // subject "Website - APA Reference".
        mCitationToolbarTitle = "Website" +" - " +citation;
        toolbarTV.setText(mCitationToolbarTitle);

        //start the title marquee after a delay
        toolbarTV.postDelayed(new Runnable() {
            @Override
            public void run() {

                // A TextView's marquee scrolls only while the view is selected, so selecting it
                // after the delay is what starts the title scrolling.
                toolbarTV.setSelected(true);

            }
        }, Constants.TOOLBAR_TEXT_DELAY);


        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setElevation exists only from Lollipop onward, hence the version check.
                mToolbar.setElevation(Constants.TOOLBAR_ELEVATION);
            }
        }

        //Copy result functionality
        copyTextIb = findViewById(R.id.website_copy_button);
        myClipboardCm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        citationResultTv = findViewById(R.id.website_header_tv);
        shareCitationIb = findViewById(R.id.website_share_button);

        //Disabling until the result has been generated below
        copyTextIb.setEnabled(false);
        // Both are enabled in onGenerateClicked, and only once a non-empty citation is displayed.
        shareCitationIb.setEnabled(false);

        //When shareCitationsIb clicked, share results
        shareCitationIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareResult();
            }
        });

        //Generate button
        Button generateButton = findViewById(R.id.website_generate_button);
        generateButton.setOnClickListener(new View.OnClickListener(){
            //when clicked generate result
            @Override
            public void onClick(View view) {
                // showAd also runs the generation itself, so this listener needs no other call.
                showAd();

            }
        });

        bannerAd();

        // Only registers the click listener; the text is read at click time, so later generations
        // are copied without registering again.
        copyResult();

        //Functionality for date accessed
        if (citation.equals("MLA") || citation.equals("Harvard")){
            new SetDateHelper(dateAccessedEt, WebsiteActivity.this);
            bugTipTv.setVisibility(View.GONE);

        } else{
            if (citation.equals("APA")) {
                bugTipTv.setVisibility(View.VISIBLE);
                new SetDateHelperMMDDYY(dateAccessedEt, WebsiteActivity.this);
            }
        }
        //Functionality for date published
        new SetDateHelperMMDDYY(datePublishedEt, WebsiteActivity.this);


        //Hide the publisher Edit Text for Harvard, whose citation has no publisher
        if (citation.equals("Harvard")){
            sitePublisherEt.setVisibility(View.GONE);

        }

        // Called last so that its initial switch settles the final visibility of every field. It
        // also checks the matching radio button before the change listener is attached.
        radioGroupListener();

    }


    public void blinkBgColorTextView(){

        // ArgbEvaluator makes the animator blend each colour channel; a plain int interpolation of
        // two packed colours would pass through unrelated colours. INFINITE with REVERSE makes the
        // background pulse back and forth, starting after the delay.
        tipAnim = ObjectAnimator.ofInt(bugTipTv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        tipAnim.setDuration(Constants.BLINKING_DURATION);
        tipAnim.setStartDelay(Constants.BLINKING_DELAY);
        tipAnim.setEvaluator(new ArgbEvaluator());
        tipAnim.setRepeatCount(ValueAnimator.INFINITE);
        tipAnim.setRepeatMode(ValueAnimator.REVERSE);
        tipAnim.start();

    }

    public void radioGroupListener(){

        final RadioGroup optionsGroup = findViewById(R.id.website_radioGroup);

        // Mirrors the listener's branches for the starting style. Because the listener is attached
        // only afterwards, this check() call does not trigger it, and the title set in onCreate
        // stays as it is.
        switch (citation) {
            case "Harvard":
                optionsGroup.check(R.id.website_harvard);
                articleTitleEt.setVisibility(View.GONE);
                sitePublisherEt.setVisibility(View.GONE);
                urlEt.setVisibility(View.VISIBLE);
                mediumEt.setVisibility(View.GONE);
                datePublishedEt.setVisibility(View.GONE);
                new SetDateHelper(dateAccessedEt, WebsiteActivity.this);
                bugTipTv.setVisibility(View.GONE);
                break;

            case "APA":
                optionsGroup.check(R.id.website_apa);
                articleTitleEt.setVisibility(View.VISIBLE);
                urlEt.setVisibility(View.VISIBLE);
                datePublishedEt.setVisibility(View.VISIBLE);
                new SetDateHelperMMDDYY(dateAccessedEt, WebsiteActivity.this);
                new SetDateHelperMMDDYY(datePublishedEt, WebsiteActivity.this);
                mediumEt.setVisibility(View.GONE);
                yearEt.setVisibility(View.GONE);
                sitePublisherEt.setVisibility(View.VISIBLE);
                bugTipTv.setVisibility(View.VISIBLE);
                break;

            case "MLA":
                optionsGroup.check(R.id.website_mla);
                articleTitleEt.setVisibility(View.GONE);
                urlEt.setVisibility(View.GONE);
                datePublishedEt.setVisibility(View.GONE);
                new SetDateHelper(dateAccessedEt, WebsiteActivity.this);
                mediumEt.setVisibility(View.VISIBLE);
                yearEt.setVisibility(View.VISIBLE);
                sitePublisherEt.setVisibility(View.VISIBLE);
                bugTipTv.setVisibility(View.GONE);
                break;
        }


        // On each style change, citation is replaced first, then fields are shown or hidden and
        // the title is rebuilt from the new value. Entered text is kept, so the next Generate
        // formats the same input in the new style.
        optionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.website_harvard:
                        citation = "Harvard";
                        articleTitleEt.setVisibility(View.GONE);
                        sitePublisherEt.setVisibility(View.GONE);
                        urlEt.setVisibility(View.VISIBLE);
                        mediumEt.setVisibility(View.GONE);
                        datePublishedEt.setVisibility(View.GONE);
                        new SetDateHelper(dateAccessedEt, WebsiteActivity.this);
                        bugTipTv.setVisibility(View.GONE);
                        yearEt.setVisibility(View.VISIBLE);

                        break;

                    case R.id.website_apa:
                        citation = "APA";
                        articleTitleEt.setVisibility(View.VISIBLE);
                        urlEt.setVisibility(View.VISIBLE);
                        datePublishedEt.setVisibility(View.VISIBLE);
                        new SetDateHelperMMDDYY(dateAccessedEt, WebsiteActivity.this);
                        new SetDateHelperMMDDYY(datePublishedEt, WebsiteActivity.this);
                        mediumEt.setVisibility(View.GONE);
                        yearEt.setVisibility(View.GONE);
                        sitePublisherEt.setVisibility(View.VISIBLE);
                        bugTipTv.setVisibility(View.VISIBLE);
                        break;

                    case R.id.website_mla:
                        citation = "MLA";
                        articleTitleEt.setVisibility(View.GONE);
                        urlEt.setVisibility(View.GONE);
                        datePublishedEt.setVisibility(View.GONE);
                        new SetDateHelper(dateAccessedEt, WebsiteActivity.this);
                        mediumEt.setVisibility(View.VISIBLE);
                        yearEt.setVisibility(View.VISIBLE);
                        sitePublisherEt.setVisibility(View.VISIBLE);
                        bugTipTv.setVisibility(View.GONE);
                        break;
                }

                // Fades the title so the change of style is visible while the new text is set.
                Animation fade = AnimationUtils.loadAnimation(WebsiteActivity.this, R.anim.fade);
                toolbarTV.startAnimation(fade);

                //set New title
                mCitationToolbarTitle = "Website" +" - " +citation;
                toolbarTV.setText(mCitationToolbarTitle);

            }
        });
    }


    public void bannerAd(){

        AdView mAdView = findViewById(R.id.website_banner_adView);

        // The purchase flag decides between requesting a banner and taking the ad view out of the
        // layout entirely with GONE.
        if (Constants.NOT_PURCHASED){
            //AdMob
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            //AdMob end
        }else{
            mAdView.setEnabled(false);
            mAdView.setVisibility(View.GONE);
        }

    }

    //onclick, copies result to clipboard
    public void copyResult(){
        copyTextIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads what the result view shows, which is the rendered text, so the italics
                // tags are not part of the clip.
                String data = citationResultTv.getText().toString();
                myClip = ClipData.newPlainText("text", data);
                myClipboardCm.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(),"Copied to clipboard",Toast.LENGTH_SHORT).show();

            }

        });
    }

    //onclick, shares result
    public void shareResult(){
        // Sends the displayed citation as plain text through a chooser, with a subject such as
        // "Website - Harvard Reference".
        Intent share = new Intent(Intent.ACTION_SEND);
        String dataToShare = citationResultTv.getText().toString();
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, mCitationToolbarTitle +" Reference");
        share.putExtra(Intent.EXTRA_TEXT, dataToShare);
        startActivity(Intent.createChooser(share, "Share Citations using:"));
    }

    //show ad when generate button is clicked
    public void showAd(){

        if (Constants.NOT_PURCHASED) {
            //Ad logic
            int randomNum = (int) ((Math.random() * 10) % Constants.AD_FREQUENCY);

            if (randomNum == 0) {
                MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

                // The show call sits in onAdLoaded because loadAd returns before the ad is ready;
                // isLoaded is checked again before showing.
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



            // Runs whether or not an ad was requested, and without waiting for one to load, so the
            // citation is generated right away.
            onGenerateClicked();

    }

    //Back arrow goes back
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true reports the up navigation as handled.
        return true;
    }

    //The following TWO are for menu functionality
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.toolbar_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Support opens the purchase screen, and reset clears the form; both report the item as
        // consumed.
        if (id == R.id.support_menu_item){
            Intent intent = new Intent(this, InAppPurchaseActivity.class);
            this.startActivity(intent);
            return true;

        }

        if (id == R.id.reset_menu_item) {
            resetPressed();
            return true;
        }

        // Any other item falls through to the superclass, so items the framework handles keep
        // working.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears only the ten inputs. The displayed citation, the italics tip and the enabled copy and
     * share buttons are left as they were.
     */
    public void resetPressed(){

        authorFirstEt.setText("");
        authorLastEt.setText("");
        articleTitleEt.setText("");
        siteNameEt.setText("");
        sitePublisherEt.setText("");
        urlEt.setText("");
        mediumEt.setText("");
        datePublishedEt.setText("");
        dateAccessedEt.setText("");
        yearEt.setText("");


    }

    //When Generate pressed, it generates and sets date, etc
    public void onGenerateClicked(){

        String result;

        //All get methods getting concatenated together into a result String
        switch (citation) {

            case "Harvard":
                result = getAuthorLast() + getAuthorFirst() + getYear() + "<i>" + getSiteName()+ "</i>" + getUrl() + getDateAccessed();
                break;

            case "MLA":
                result = getAuthorLast() + getAuthorFirst() + "<i>" + getSiteName()+ "</i>" + getSitePublisher() + getYear() + getMedium() + getDateAccessed();
                break;

            case "APA":
                result = getAuthorLast() + getAuthorFirst() + getDatePublished() + getArticleTitle() + "<i>" + getSiteName()+ "</i>" + getDateAccessed() +getUrl();
                break;

            default:
                result = "";
                break;

        }

        //if nothing was filled in, ask for information
        if (Html.fromHtml(result).toString().equals("")) {
            Toast.makeText(WebsiteActivity.this,"Please fill information",Toast.LENGTH_SHORT).show();
        } else {
            // Copy and share are enabled only once a citation is on show.
            copyTextIb.setEnabled(true);
            shareCitationIb.setEnabled(true);
            citationResultTv.setText((Html.fromHtml(result)));
            citationResultTv.setTextSize(Constants.CITATION_RESULT_TEXT_SIZE);

            // The italics tip appears, and starts blinking, only after the first successful
            // generation.
            italicsTv.setVisibility(View.VISIBLE);
            blinkBgColorTextViewItalics();
            italicsTv.setText(R.string.tip_italics_common);

         }


    }

    //Blinks the textView
    public void blinkBgColorTextViewItalics(){

        // Stops the previous blink first, so generating again leaves only one running.
        if (anim != null) {
            anim.cancel();
        }
        anim = ObjectAnimator.ofInt(italicsTv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        anim.setDuration(Constants.BLINKING_DURATION);
        anim.setStartDelay(Constants.BLINKING_DELAY);
        anim.setEvaluator(new ArgbEvaluator());
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.start();

    }

    // The blinks repeat forever, so they are stopped here or they would outlive the screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (anim != null) {
            anim.cancel();
        }
        if (tipAnim != null) {
            tipAnim.cancel();
        }
    }

    public String getAuthorFirst(){
        String value = authorFirstEt.getText().toString().trim();

        //if there is a value
        if (authorFirstEt.getText().toString().trim().length() > 0) {
            switch (citation) {

                case "Harvard":
                    return value + ". ";

                case "MLA":
                    return value + ". ";

                case "APA":
                    return value.substring(0, 1) + ". ";
            }

        }
            return "";
    }

    public String getAuthorLast(){

        String value = authorLastEt.getText().toString().trim();

        // A last name needs at least two characters after trimming: "Doe" becomes "Doe, ", while a
        // single letter yields "".
        if (authorLastEt.getText().toString().trim().length() > 1) {
            return value + ", ";
        }

        return "";
    }

    public String getArticleTitle(){

        String value = articleTitleEt.getText().toString().trim();

        // Only APA output includes the title; other styles get "" even if text is left in the
        // hidden field.
        if (articleTitleEt.getText().toString().trim().length() > 1) {

            if (citation.equals("APA")){
            return value + ". ";
            }
        }

        return "";
    }

    public String getSiteName(){

        String value = siteNameEt.getText().toString().trim();

        // Every style uses the site name. The trailing ". " ends up inside the italics tags added
        // by onGenerateClicked.
        if (siteNameEt.getText().toString().trim().length() > 1) {

            return value + ". ";

        }
        return "";
    }

    public String getSitePublisher(){

        String value = sitePublisherEt.getText().toString().trim();

        // Only MLA output includes the publisher, followed by ", "; every other style gets "".
        if (sitePublisherEt.getText().toString().trim().length() > 1) {

            if (citation.equals("MLA")){
            return value + ", ";
        }
        }

        return "";
    }

    public String getUrl(){

        String value = urlEt.getText().toString().trim();

        // Harvard prefixes "Available at: " and adds a trailing space, and APA prefixes "from "
        // and ends with a period. MLA has no case here and gets "".
        if (urlEt.getText().toString().trim().length() > 1) {

            switch (citation) {

                case "Harvard":
                    return "Available at: " + value + " ";

                case "APA":
                    return "from " + value + ".";

            }
        }

        return "";
    }

    public String getMedium(){

        String value = mediumEt.getText().toString().trim();

        // Only MLA output includes the medium, ending with ". ".
        if (mediumEt.getText().toString().trim().length() > 1) {

            if (citation.equals("MLA")){
                return value + ". ";
            }
        }

        return "";
    }

    public String getYear() {

        String value = yearEt.getText().toString().trim();

        // Needs more than three characters, so "2019" qualifies and "19" does not; Harvard then
        // gives "(2019) " and MLA "2019. ". Both of these cases return, so the code below runs
        // only without a usable year.
        if (yearEt.getText().toString().trim().length() > 3) {

            switch (citation) {

                case "Harvard":
                    return "(" + value + ") ";

                case "MLA":
                    return value + ". ";

            }

        }

        // A non-empty site name, publisher or URL result is always longer than two characters, so
        // any one of them yields "(n.d.) ". Because && binds tighter than ||, the YEAR_ND_NUMBER
        // comparison applies only together with the medium clause.
        if (!citation.equals("APA")){
            // no usable year: use n.d. when other fields are filled in
            if (getSiteName().length() > 2 || getSitePublisher().length() > 2 || getUrl().length() > 2 || getMedium().length() > 1 && value.length() < Constants.YEAR_ND_NUMBER ) {
                return "(n.d.) ";
            }
        }

        return "";
    }

    //accessed date
    public String getDateAccessed(){

        String value = dateAccessedEt.getText().toString().trim();

        // Harvard wraps the date as "(Accessed ...) ", and MLA ends it with a period. APA writes
        // "Retrieved ..., " because its order places the URL right after this part.
        if (dateAccessedEt.getText().toString().trim().length() > 1) {

            switch (citation) {

                case "Harvard":
                    return "(Accessed " + value + ") ";

                case "MLA":
                    return value + ".";

                case "APA":
                    return "Retrieved " + value + ", ";

            }

        }

        return "";
    }

    //date published
    public String getDatePublished(){

        String value = datePublishedEt.getText().toString().trim();

        // APA turns a value of two or more characters into "(value). "; other styles get "" in
        // that case.
        if (datePublishedEt.getText().toString().trim().length() > 1) {

            if (citation.equals("APA")){
                return "(" + value + "). ";
            }

        } else{
            // Because && binds tighter than ||, this returns "(--no date--) " when the field is
            // empty and a URL result exists, or when the medium or site name result is non-empty,
            // whatever the field holds. getMedium gives "" outside MLA, and this getter is called
            // only from the APA branch, so in practice the URL or the site name decides.
            if (value.equals("") && getUrl().length() != 0 || getMedium().length() != 0  || getSiteName().length() != 0){
                return "(--no date--) ";

            }
        }

        return "";
    }

}
