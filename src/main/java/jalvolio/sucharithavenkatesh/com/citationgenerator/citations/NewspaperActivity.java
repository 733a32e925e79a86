/*
 * Builds a newspaper-article reference in APA, MLA or Harvard style from form fields and shows it,
 * then lets the user copy or share it. The style arrives as the "citation" intent extra, and the
 * radio group can change it later. Every getter reads that style string, so it decides which
 * fields are shown and how each piece is punctuated. Generating joins the getters' pieces into an
 * HTML string, with the newspaper name in italics, and renders it. In MLA one extra author pair
 * can be added as generated EditTexts, tracked in two parallel lists and placed in the author
 * container at an index held in baseOfAuthor.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import jalvolio.sucharithavenkatesh.com.citationgenerator.Constants;
import jalvolio.sucharithavenkatesh.com.citationgenerator.InAppPurchaseActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

public class NewspaperActivity extends AppCompatActivity {
    /**
     * Parallel lists of the EditTexts made by addAuthor. Index i in one list and index i in the
     * other are the first and last name of the same extra author.
     */
    ArrayList<EditText> generatedAuthorLast, generatedAuthorFirst;

    /**
     * Index in authorContainerLl of the last generated author field. Starting at 1 means the first
     * name goes in at index 2 and the last name at index 3; removing puts it back to 1.
     */
    int baseOfAuthor = 1;
    EditText authorFirstEt, authorLastEt, urlText, volumeNumberEt, articleTitleEt, yearHarvardEt,
            newspaperTitleEt, publicationDateEt, mediumPublication, pagesEt, websiteTitle, editTextFromDate;
    CheckBox onlineCb;
    TextView toolbarTV, italicsTv;
    TextView citationResultTv, lastAuthorTv;
    /**
     * citation holds the active style, which every switch here expects to be "APA", "MLA" or
     * "Harvard". For any other value the switches match no case and the getters return empty
     * strings.
     */
    String citation, mCitationToolbarTitle;
    LinearLayout authorContainerLl;
    Toolbar mToolbar;
    Button addButton, removeButton ;
    ImageButton shareCitationIb, copyTextIb;
    private ClipboardManager myClipboardCm ;
    private ClipData myClip;
    InterstitialAd mInterstitialAd;
    ValueAnimator colorAnim;
    /**
     * Binds every view, sets up the toolbar, copy, share and generate buttons, and applies the
     * field layout for the starting style. The "citation" extra must be present, because switching
     * on a null String throws NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newspaper);
        italicsTv  = findViewById(R.id.newspaper_tip_italic_tv);
        italicsTv.setVisibility(View.GONE);
        Intent intent = getIntent();
        citation = intent.getStringExtra("citation");
        authorFirstEt = findViewById(R.id.newspaper_author_first_et);
        authorLastEt = findViewById(R.id.newspaper_author_last_et);
        urlText = findViewById(R.id.newspaper_url_et);
        editTextFromDate = findViewById(R.id.newspaper_date_picker_et);
        mediumPublication = findViewById(R.id.newspaper_medium_publication_et);
        websiteTitle = findViewById(R.id.newspaper_website_title_et);
        lastAuthorTv = findViewById(R.id.newspaper_last_author_title_tv);
        publicationDateEt = findViewById(R.id.newspaper_date_et);
        volumeNumberEt = findViewById(R.id.newspaper_volume_et);
        authorContainerLl = findViewById(R.id.newspaper_author_container_ll);
        addButton = findViewById(R.id.newspaper_add_button);
        removeButton = findViewById(R.id.newspaper_remove_button);
        articleTitleEt = findViewById(R.id.newspaper_article_name_et);
        newspaperTitleEt = findViewById(R.id.newspaper_name_et);
        yearHarvardEt = findViewById(R.id.newspaper_date_year_harvard_et);
        pagesEt = findViewById(R.id.newspaper_pages_et);
        onlineCb = findViewById(R.id.newspaper_online_cb);
        generatedAuthorFirst = new ArrayList<>();
        generatedAuthorLast = new ArrayList<>();

        //Begin Code for Custom Toolbar
        mToolbar = findViewById(R.id.newspaper_toolbar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        //end code for Custom toolbar

        toolbarTV = findViewById(R.id.newspaper_toolbar_title);
        mCitationToolbarTitle = "Newspaper - " + citation;
        toolbarTV.setText(mCitationToolbarTitle);
        // A marquee-ellipsized TextView only scrolls once it is selected. The delay lets the title
        // show still before it starts moving.
        toolbarTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbarTV.setSelected(true);
            }
        }, Constants.TOOLBAR_TEXT_DELAY);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mToolbar.setElevation(Constants.TOOLBAR_ELEVATION);
            }
        }

        //start copy button
        copyTextIb = findViewById(R.id.newspaper_copy_button);
        // The clipboard service is fetched once here and reused by every copy click.
        myClipboardCm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        //end copy button
        citationResultTv = findViewById(R.id.newspaper_header_tv);
        shareCitationIb = findViewById(R.id.newspaper_share_button);

        //      put copy and share buttons offline until generate clicked
        copyTextIb.setEnabled(false);
        shareCitationIb.setEnabled(false);
        shareCitationIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               shareResult();
            }
        });
        //code for generate button
        Button generateButton = findViewById(R.id.newspaper_generate_button);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showAd may start an interstitial, but it always goes on to onGenerateClicked, so
                // the citation is built whether or not an ad shows.
                showAd();
            }
        });
        bannerAd();
        //listener for copy button
        copyResult();
        removeButton.setEnabled(false);
        lastAuthorTv.setVisibility(View.GONE);

        // The four online-only fields start hidden. The online checkbox reveals whichever of them
        // the current style uses.
        mediumPublication.setVisibility(View.GONE);
        websiteTitle.setVisibility(View.GONE);
        urlText.setVisibility(View.GONE);
        editTextFromDate.setVisibility(View.GONE);
        new SetDateHelper(editTextFromDate, this);
        onlineCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking reveals the online fields for the style that is current at click time,
                // since citation may have changed through the radio group. For APA, the URL
                // replaces the volume number. Unchecking hides all four online fields, and only
                // APA brings the volume field back.
                if(((CompoundButton)v).isChecked()){
                    switch(citation){
                        case "APA":
                            urlText.setVisibility(View.VISIBLE);
                            volumeNumberEt.setVisibility(View.GONE);
                            break;
                        case "Harvard":
                            urlText.setVisibility(View.VISIBLE);
                            editTextFromDate.setVisibility(View.VISIBLE);
                            break;
                        case "MLA":
                            editTextFromDate.setVisibility(View.VISIBLE);
                            mediumPublication.setVisibility(View.VISIBLE);
                            websiteTitle.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                else{
                    urlText.setVisibility(View.GONE);
                    editTextFromDate.setVisibility(View.GONE);
                    mediumPublication.setVisibility(View.GONE);
                    websiteTitle.setVisibility(View.GONE);
                    if(citation.equals("APA")){
                        volumeNumberEt.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Sets the radio button to match the incoming style and applies that style's layout. The
        // switch just below then applies the same per-style layout again.
        radioGroupListener();

        switch(citation){
            case "APA":

                // APA and Harvard take a single author, so the add and remove controls are hidden.
                // Only MLA offers a second author.
                lastAuthorTv.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                publicationDateEt.setHint(R.string.newspaper_publication_date);
                yearHarvardEt.setVisibility(View.GONE);
                if(onlineCb.isChecked()){
                    volumeNumberEt.setVisibility(View.GONE);
                }
                else{
                    volumeNumberEt.setVisibility(View.VISIBLE);
                }
                new SetDateHelperYYYYMMDD(publicationDateEt, this);
                break;
            case "MLA": //show add and remove
                volumeNumberEt.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.VISIBLE);
                publicationDateEt.setHint(R.string.newspaper_publication_date);
                yearHarvardEt.setVisibility(View.GONE);
                new SetDateHelper(publicationDateEt, this);
                break;
            case "Harvard":

                lastAuthorTv.setVisibility(View.GONE);
                volumeNumberEt.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                publicationDateEt.setHint(R.string.date_month_publication_harvard);
                // Harvard splits the date: the year goes in its own field and the day and month go
                // in the publication date field, each with its own helper.
                yearHarvardEt.setVisibility(View.VISIBLE);
                new SetDateHelperYYYY(yearHarvardEt, this);
                new SetDateHelperDDMMMM(publicationDateEt, this);
                break;
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //remove button is enabled once add button is pressed
                lastAuthorTv.setVisibility(View.VISIBLE);
                // addAuthor disables the add button itself, so at most one extra author pair can
                // exist at a time.
                addAuthor();
            }
        });

        //activate remove fields button
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabling the button here has no lasting effect on its own. removeAuthor disables
                // it again once no generated authors remain.
                removeButton.setEnabled(true);
                removeAuthor();
            }
        });
    }

    /**
     * Puts the radio group in line with the current style, then listens for changes. Each change
     * rewrites citation, rebuilds the visible fields, removes any generated authors, and refreshes
     * the toolbar title with a fade.
     */
    public void radioGroupListener() {
        RadioGroup rg = findViewById(R.id.newspaper_radioGroup);
        switch (citation) {
            case "MLA":
                rg.check(R.id.newspaper_mla);

                volumeNumberEt.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.VISIBLE);

                publicationDateEt.setHint(R.string.newspaper_publication_date);
                yearHarvardEt.setVisibility(View.GONE);
                new SetDateHelper(publicationDateEt, this);
                break;

            case "APA":
                rg.check(R.id.newspaper_apa);

                lastAuthorTv.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                publicationDateEt.setHint(R.string.newspaper_publication_date);
                yearHarvardEt.setVisibility(View.GONE);
                if(onlineCb.isChecked()){
                    volumeNumberEt.setVisibility(View.GONE);
                }
                else{
                    volumeNumberEt.setVisibility(View.VISIBLE);
                }
                new SetDateHelperYYYYMMDD(publicationDateEt, this);
                break;
            case "Harvard":
                rg.check(R.id.newspaper_harvard);

                lastAuthorTv.setVisibility(View.GONE);
                volumeNumberEt.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                publicationDateEt.setHint(R.string.date_month_publication_harvard);
                yearHarvardEt.setVisibility(View.VISIBLE);
                new SetDateHelperYYYY(yearHarvardEt, this);
                new SetDateHelperDDMMMM(publicationDateEt, this);
                break;

        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.newspaper_mla://MLA Format
                        citation = "MLA";

                        volumeNumberEt.setVisibility(View.GONE);
                        addButton.setVisibility(View.VISIBLE);
                        removeButton.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.VISIBLE);
                        removeButton.setVisibility(View.VISIBLE);

                        // The date text is cleared because each style attaches a different date
                        // helper to this field. Text entered under the old style is not carried
                        // over.
                        publicationDateEt.setText("");
                        publicationDateEt.setHint(R.string.newspaper_publication_date);
                        yearHarvardEt.setVisibility(View.GONE);
                        // This runs on entering MLA too, so any extra author disappears when the
                        // style changes. The buttons are then reset so adding is allowed again.
                        removeAllGeneratedAuthors();
                        removeButton.setEnabled(false);
                        addButton.setEnabled(true);
                        new SetDateHelper(publicationDateEt, NewspaperActivity.this);
                        // When online mode is already on, this shows MLA's online fields: website
                        // title, medium and access date, but not the URL.
                        if(onlineCb.isChecked()){
                            urlText.setVisibility(View.GONE);
                            websiteTitle.setVisibility(View.VISIBLE);
                            mediumPublication.setVisibility(View.VISIBLE);
                            editTextFromDate.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.newspaper_apa://APA Format
                        citation = "APA";
                        lastAuthorTv.setVisibility(View.GONE);
                        addButton.setVisibility(View.GONE);
                        removeButton.setVisibility(View.GONE);
                        removeAllGeneratedAuthors();
                        publicationDateEt.setText("");
                        publicationDateEt.setHint(R.string.newspaper_publication_date);
                        yearHarvardEt.setVisibility(View.GONE);
                        new SetDateHelperYYYYMMDD(publicationDateEt, NewspaperActivity.this);
                        // While online, APA shows only the URL among the online fields and hides
                        // the volume. Offline, it shows the volume.
                        if(onlineCb.isChecked()){
                            urlText.setVisibility(View.VISIBLE);
                            websiteTitle.setVisibility(View.GONE);
                            mediumPublication.setVisibility(View.GONE);
                            editTextFromDate.setVisibility(View.GONE);
                            volumeNumberEt.setVisibility(View.GONE);
                        }
                        else{
                            volumeNumberEt.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.newspaper_harvard://Harvard Format
                        citation = "Harvard";
                        lastAuthorTv.setVisibility(View.GONE);
                        volumeNumberEt.setVisibility(View.GONE);
                        addButton.setVisibility(View.GONE);
                        removeButton.setVisibility(View.GONE);
                        removeAllGeneratedAuthors();
                        publicationDateEt.setText("");
                        publicationDateEt.setHint(R.string.date_month_publication_harvard);
                        yearHarvardEt.setVisibility(View.VISIBLE);
                        new SetDateHelperYYYY(yearHarvardEt, NewspaperActivity.this);
                        new SetDateHelperDDMMMM(publicationDateEt, NewspaperActivity.this);
                        // While online, Harvard shows the URL and access date and hides MLA's
                        // website title and medium.
                        if(onlineCb.isChecked()){
                            editTextFromDate.setVisibility(View.VISIBLE);
                            urlText.setVisibility(View.VISIBLE);
                            websiteTitle.setVisibility(View.GONE);
                            mediumPublication.setVisibility(View.GONE);
                        }
                        break;
                }
                //fade the toolbar title
                Animation anim = AnimationUtils.loadAnimation(NewspaperActivity.this, R.anim.fade);
                toolbarTV.startAnimation(anim);

                // The title text changes as the fade starts, for example to "Newspaper - Harvard".
                mCitationToolbarTitle = "Newspaper - " + citation;
                toolbarTV.setText(mCitationToolbarTitle);
            }
        });
    }

    /* dynamically add author edit text. */
    public void addAuthor(){

        // Inserts one first-name and last-name EditText pair just after the base author fields and
        // records them in the parallel lists. Starting from baseOfAuthor 1, the pre-increments
        // place them at indices 2 and 3 and leave baseOfAuthor at 3.
        final EditText authorFirst = new EditText(getApplicationContext());
        final EditText authorLast = new EditText(getApplicationContext());

        generatedAuthorFirst.trimToSize();
        generatedAuthorLast.trimToSize();
        generatedAuthorFirst.add(authorFirst);
        generatedAuthorLast.add(authorLast);
        authorContainerLl.addView(authorFirst, ++baseOfAuthor);
        authorContainerLl.addView(authorLast, ++baseOfAuthor);

        authorFirst.setHint("First Name: Last Author");
        authorLast.setHint("Last Name: Last Author");

        // One LayoutParams object is shared by both fields, so the width change made through
        // either view applies to both.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // setMargins takes pixels, so these side margins do not scale with screen density.
        layoutParams.setMargins(46, 0, 46, 0);

        authorFirst.setLayoutParams(layoutParams);
        authorLast.setLayoutParams(layoutParams);
        authorFirst.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        authorLast.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        authorFirst.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        authorLast.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        // A relayout is requested because the width was changed on params that were already
        // attached.
        authorFirst.requestLayout();
        authorLast.requestLayout();

        authorFirst.setTextColor(ContextCompat.getColor(this, R.color.colorBackground));
        authorFirst.setHintTextColor(ContextCompat.getColor(this, R.color.editTextColorHint));
        ViewCompat.setBackgroundTintList(authorFirst, ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));

        removeButton.setEnabled(true);//enable remove button upon adding author  text field.

        authorLast.setTextColor(ContextCompat.getColor(this, R.color.colorBackground));
        authorLast.setHintTextColor(ContextCompat.getColor(this, R.color.editTextColorHint));
        ViewCompat.setBackgroundTintList(authorLast, ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));

        // Adding is disabled after one pair, which limits MLA to a single extra author.
        addButton.setEnabled(false);
        lastAuthorTv.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes the last addAuthor. It removes the view at baseOfAuthor (the last name), then the one
     * before it (the first name), so baseOfAuthor drops by 2, for example from 3 back to 1. It
     * assumes a generated pair exists. With none, it would remove the base fields or throw.
     */
    public void removeAuthor(){
        authorContainerLl.removeViewAt(baseOfAuthor);   //remove the last edittext field view for Author
        authorContainerLl.removeViewAt(--baseOfAuthor);
        baseOfAuthor -=1;
        generatedAuthorLast.remove(generatedAuthorLast.size()-1);
        generatedAuthorFirst.remove(generatedAuthorFirst.size()-1);

        generatedAuthorFirst.trimToSize();
        generatedAuthorLast.trimToSize();

        if  (generatedAuthorFirst.size()==0){    //no generated authors left: allow adding again, disable removing
            addButton.setEnabled(true);
            removeButton.setEnabled(false);
        }
        // The label is hidden even if pairs remained. With add limited to one pair, removing
        // always empties the lists.
        lastAuthorTv.setVisibility(View.GONE);
    }


    //Banner Ad
    public void bannerAd(){
        // Loads the banner only when Constants.NOT_PURCHASED is true. Otherwise the ad view is
        // disabled and removed from layout.
        AdView mAdView = findViewById(R.id.newspaper_banner_adView);
        if(Constants.NOT_PURCHASED) {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~2222222222");
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else{
            mAdView.setEnabled(false);
            mAdView.setVisibility(View.GONE);
        }
    }

    //Copy to clipboard
    public void copyResult(){
        // Copies whatever the result view shows. toString() on the rendered text drops its spans,
        // so the italics are lost on the clipboard.
        copyTextIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = citationResultTv.getText().toString();
                myClip = ClipData.newPlainText("text", text);
                myClipboardCm.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //Share to other apps
    public void shareResult(){
        // Sends the displayed citation as plain text through the system chooser. The subject
        // reuses the toolbar title, for example "Newspaper - APA Reference".
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareBody = citationResultTv.getText().toString();
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mCitationToolbarTitle + " Reference");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sendIntent, "Share Citations using:"));
    }

    //Interstitial on Pressing Generate Button
    public void showAd(){
        // random is an int from 0 through 9. Since 0 % AD_FREQUENCY is always 0, a draw of 0
        // always qualifies, and any other draw qualifies when it is a multiple of AD_FREQUENCY.
        if(Constants.NOT_PURCHASED) {
            int random = (int) (Math.random() * 10);
            if (random % Constants.AD_FREQUENCY == 0) {
                MobileAds.initialize(this, "ca-app-pub-0000000000000000~2222222222");
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/3333333333");
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                // The ad is shown from the load callback because loadAd returns before loading
                // finishes. Showing it right after the call would find nothing loaded.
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

    //Close activity when back button is pressed
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the Up press as handled after the back action runs.
        onBackPressed();
        return true;
    }

    //Inflate toolbar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated toolbar menu show.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    //Respond to clicks on toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The support item opens the purchase screen and the reset item clears the form. Any other
        // item goes to the superclass.
        int id = item.getItemId();
        if (id == R.id.support_menu_item) {
            Intent support = new Intent(this, InAppPurchaseActivity.class);
            startActivity(support);
            return true;
        }
        else if(id == R.id.reset_menu_item){
            resetPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);   //put only when pressed item isn't handled by called methods.
    }


    /* takes all strings and combines them into one string and sets text to output.
     * shows a toast instead when nothing was filled in.
     */
    public void onGenerateClicked(){

        // Each style puts the getters' pieces in its own order. Every getter returns "" when its
        // field is empty, too short or unused by the current style. For APA offline, with "Smith",
        // "John", date "2020 May 3", title "Floods", newspaper "Daily News", volume "12" and pages
        // "4-5", the result is "Smith, J. (2020 May 3). Floods. <i>Daily News, </i>12, pp. 4-5.".
        String currentBibliography = "";
        switch(citation){
            case "APA":
                currentBibliography = getAuthorLast() + getAuthorFirst() +
                        getPublicationDate() + getArticleTitle() + "<i>" +
                        getNewspaperTitle() + "</i>" + getVolumeNumber() + getUrl() +
                getPages();

                break;
            case "Harvard":
                currentBibliography = getAuthorLast() + getAuthorFirst() +
                        getYearHarvard() + getArticleTitle() + "<i>" +
                        getNewspaperTitle() + "</i>" + getPublicationDate() +
                        getPages() + getUrl() + getDateAccessed();
                break;
            case "MLA":
                // With an extra author, getAuthorFirst ends in " and " and the generated pair
                // follows. Removing commas strips the separator added by getGeneratedAuthorLast,
                // so "Smith", "John", "Jane", "Doe" gives "Smith, John and Jane Doe. ". Commas
                // typed inside the generated names are removed too.
                if(generatedAuthorFirst.size()> 0){
                    currentBibliography =
                            getAuthorLast() + getAuthorFirst() +
                                    convertArrayListToString().replace(",", "") +
                                    getArticleTitle() + "<i>" +
                                    getNewspaperTitle() +
                                    "</i>" + getWebsiteTitle() + getPublicationDate() +
                                    getMediumPublication() + getDateAccessed() +
                                    getPages();
                }
                else{
                    currentBibliography = getAuthorLast() + getAuthorFirst() +
                            getArticleTitle() + "<i>" + getNewspaperTitle() +
                            "</i>" + getWebsiteTitle() + getPublicationDate() +
                            getMediumPublication() + getDateAccessed() +
                            getPages();
                }
                break;
        }


        // The check runs on the rendered text because the bare "<i></i>" tags left when every
        // getter is empty render as "". Comparing the raw string would never match.
        if(Html.fromHtml(currentBibliography).toString().equals("")){
            Toast.makeText(this, "Please fill information", Toast.LENGTH_SHORT).show();
        }
        else {
            // Copy and share are enabled only once a citation is on show.
            copyTextIb.setEnabled(true);
            shareCitationIb.setEnabled(true);
            // The HTML is rendered here, so the newspaper title shows in italics in the result
            // view.
            citationResultTv.setText(Html.fromHtml(currentBibliography));
            citationResultTv.setTextSize(Constants.CITATION_RESULT_TEXT_SIZE);
            italicsTv.setVisibility(View.VISIBLE);
            blinkBgColorTextViewItalics();
            italicsTv.setText(R.string.tip_italics_common);
        }
    }

    //blink the colour variation of background
    public void blinkBgColorTextViewItalics(){
        // After a 3-second delay, the background fades between the two amber tones over 5 seconds
        // and reverses forever. ArgbEvaluator is needed so the ints blend as colours rather than
        // as plain numbers.
        // Stops the previous blink first, so generating again leaves only one running.
        if (colorAnim != null) {
            colorAnim.cancel();
        }
        colorAnim = ObjectAnimator.ofInt(italicsTv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        colorAnim.setDuration(Constants.BLINKING_DURATION);
        colorAnim.setStartDelay(Constants.BLINKING_DELAY);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();
    }
    //end of blink

    // The blinks repeat forever, so they are stopped here or they would outlive the screen.
    @Override
    protected void onDestroy() {
        // super.onDestroy() runs first. The cancel that follows still stops the repeating animator
        // after that.
        super.onDestroy();
        if (colorAnim != null) {
            colorAnim.cancel();
        }
    }

    //MLA Only: convert array list to string and return as string variable
    public String convertArrayListToString(){
        // Formats only the last generated author as "first last,. ". The comma comes from
        // getGeneratedAuthorLast. Both getters return null when their list is empty, so this
        // relies on being called only with at least one pair. The catch turns any failure into an
        // empty string.
        String arrayString = "";
        StringBuilder builder  = new StringBuilder();
        try{
            if(citation.equals("MLA")){
                if(getGeneratedAuthorFirst().size() > 0 &&  getGeneratedAuthorLast().size() > 0){
                    String first = getGeneratedAuthorFirst().get((generatedAuthorFirst.size() - 1));
                    String last = getGeneratedAuthorLast().get((generatedAuthorLast.size() - 1));
                    builder.append(first).append(" ").append(last).append(". ");
                }
                arrayString = builder.toString();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return arrayString;
    }
    //Reset All the Views pressed
    public void resetPressed(){
        // Returns the form to its initial state: the result placeholder, empty fields, no
        // generated authors, and add enabled with remove disabled. The online checkbox, the style
        // and the copy and share buttons keep their state.
        citationResultTv.setText(R.string.citation_appearance);
        authorFirstEt.setText("");
        authorLastEt.setText("");
        // The views are removed before the lists are cleared, because removeGeneratedAuthor checks
        // the first-name list to decide whether to act.
        removeGeneratedAuthor();
        generatedAuthorFirst.clear();
        generatedAuthorLast.clear();
        removeButton.setEnabled(false);
        addButton.setEnabled(true);
        lastAuthorTv.setVisibility(View.GONE);

        websiteTitle.setText("");
        newspaperTitleEt.setText("");
        volumeNumberEt.setText("");
        publicationDateEt.setText("");
        yearHarvardEt.setText("");
        pagesEt.setText("");
        articleTitleEt.setText("");
        urlText.setText("");
        mediumPublication.setText("");
        editTextFromDate.setText("");
    }
    //Remove the generated Author text fields
    public void removeGeneratedAuthor(){
        // Does nothing unless a generated author exists. It removes views counting down from the
        // container's last child, then resets baseOfAuthor to 1 so the next addAuthor inserts at
        // indices 2 and 3 again. It leaves the lists alone; resetPressed clears them afterwards.
        if (generatedAuthorFirst.size() > 0 ){
            for(int i = authorContainerLl.getChildCount() - 1 ; i > 3 ; i--){
                authorContainerLl.removeViewAt(i-2);
            }
            baseOfAuthor = 1;
        }
    }
    //Return Generated First Name as a String ArrayList
    public ArrayList<String> getGeneratedAuthorFirst(){
        // Returns the trimmed text of each generated first-name field in list order, or null when
        // there are none. Callers must check the size before indexing.
        if(generatedAuthorFirst.size() > 0){
            int numOfAuthors = generatedAuthorFirst.size();
            ArrayList<String> genAuthorFirst = new ArrayList<>();
            for(int i = 0; i < numOfAuthors ; i++){
                genAuthorFirst.add(i,generatedAuthorFirst.get(i).getText().toString().trim());
            }
            return genAuthorFirst;
        }
        else
            return null;
    }

    /**
     * Like the first-name version, but each trimmed last name gets a trailing comma, for example
     * "Doe,". It also returns null when empty.
     */
    public ArrayList<String>  getGeneratedAuthorLast(){
        ArrayList<String> genAuthorLast = new ArrayList<>();
        if(generatedAuthorLast.size() > 0){
            int numOfAuthors = generatedAuthorLast.size();
            for(int i = 0 ; i < numOfAuthors ; i++){
                genAuthorLast.add(i, generatedAuthorLast.get(i).getText().toString().trim() + ",");
            }
            return genAuthorLast;
        }
        else
            return null;
    }

    //return a string of the author's first name at a single glance
public  String getAuthorFirst(){
    // In MLA the first name is kept whole. With no extra author it ends in a period, for example
    // "John. ".
    String value = "";
    String s = authorFirstEt.getText().toString().trim();
    // A single letter counts, as an initial, unlike the other getters using "> 1". APA and Harvard
    // keep only the initial, so "John" becomes "J. ".
    if((authorFirstEt.getText().toString().trim()).length() >0) {
        switch (citation) {
            case "MLA":
                // with an additional author, join the names with "and" instead of ending with a period

                if(generatedAuthorFirst.size()>0){
                    value = s + " and ";
                }
                else{
                    value = s + ". ";
                }
                break;
            case "APA":
            case "Harvard":
                // Safe because the length check above guarantees at least one character.
                value = s.substring(0, 1) + ". ";
                break;
        }
    }
    return value;
}
    //return a string of the author's last name at a single glance
public  String getAuthorLast(){
    // Needs at least two characters after trimming, so a one-letter last name contributes nothing.
    // "Smith" becomes "Smith, ".
    String value = "";
//    add a comma after last name
    String s = authorLastEt.getText().toString().trim();
    if((authorLastEt.getText().toString().trim()).length() >1) {
            value = s + ", ";
    }
    return value;
}
    //return a string of the article title at a single glance
public  String getArticleTitle(){
    // A title of two or more characters gets a period and space, the same in every style.
    // getPublicationDate also calls this to decide on "(n.d.)".
    String value = "";
    String s = articleTitleEt.getText().toString().trim();
    if((articleTitleEt.getText().toString().trim()).length() >1) {
        value = s + ". ";
    }
    return value;
}
    //return a string of the Newspaper Title at a single glance
    public  String getNewspaperTitle(){
        // The separator follows the style and the online flag: APA gives ". " online and ", " in
        // print, MLA gives ". " online and " " in print, and Harvard always gives ", ". The caller
        // wraps the whole result in <i> tags, so the separator is italicised too.
        String value = "";

        String s = newspaperTitleEt.getText().toString().trim();
        if((newspaperTitleEt.getText().toString().trim()).length() >1) {

            switch (citation) {
                case "APA":
                    if(onlineCb.isChecked())
                        value = s + ". ";
                    else {
                        value = s + ", ";
                    }
                    break;
                case "MLA":
                    if(onlineCb.isChecked())
                        value = s + ". ";
                    else
                        value = s + " ";
                    break;
                case "Harvard":
                    value = s + ", ";
                    break;
                }
        }
    return value;
}
    //return a string of the volume number title at a single glance
    public  String getVolumeNumber(){
        // Only APA in print uses the volume. Online or in another style it returns "" even when
        // filled, for example "12" gives "12, " only in APA offline.
        String value = "";
//    add a comma after the volume number
        String s = volumeNumberEt.getText().toString().trim();
        if((volumeNumberEt.getText().toString().trim()).length() >1) {
            switch(citation){
                case "APA":
                    if(!onlineCb.isChecked())
                        value = s + ", ";
                    break;
            }
        }
        return value;
    }
    //return a string of the publication date at a single glance
    public  String getPublicationDate(){
        // A date needs more than three characters. APA wraps it in brackets, while MLA and Harvard
        // end it with ". " online or ", " in print.
        String value = "";
        String s = publicationDateEt.getText().toString().trim();
        if((publicationDateEt.getText().toString().trim()).length() >3) {
            switch(citation) {
                case "APA":
                    value = "(" + s + "). ";
                    break;
                case "Harvard":
                case "MLA":
                    if(onlineCb.isChecked())
                        value = s  + ". ";
                    else
                        value = s  + ", ";
                    break;
            }
        }
        // With no usable date, "(n.d.) " is put in when an article title exists, or when a
        // newspaper title exists and the date text is shorter than Constants.YEAR_ND_NUMBER. This
        // applies in every style, so an MLA or Harvard citation can show it too.
        if(value.equals("")){
            if(getArticleTitle().length() > 1 || (getNewspaperTitle().length() > 1 && s.length() < Constants.YEAR_ND_NUMBER))
                value = "(n.d.) ";
        }
        return value;
    }
    //return a string of the year of harvard citations
    public  String getYearHarvard(){
        // Harvard only: "2020" becomes "(2020) ". Other styles get "".
        String value = "";
        String s = yearHarvardEt.getText().toString().trim();
        if((yearHarvardEt.getText().toString().trim()).length() >1) {
           if(citation.equals("Harvard")){
               value = "(" + s + ") ";
           }
        }
        return value;
    }
    //return a string of the website title of mla citations
public  String getWebsiteTitle(){
    // Used only for MLA in online mode, followed by a single space.
    String value = "";
    String s = websiteTitle.getText().toString().trim();
    if((websiteTitle.getText().toString().trim()).length() >1) {
        if(citation.equals("MLA") && onlineCb.isChecked()){
            value = s + " ";
        }
    }
    return value;
}
    //return a string of url address  at a single glance
    public  String getUrl(){
        // Online only. APA gives "Retrieved from " plus the URL with no trailing space, since it
        // is the last APA piece before the pages. Harvard adds a trailing space before the access
        // date. MLA never shows the URL.
        String value = "";
        String s = urlText.getText().toString().trim();
        if((urlText.getText().toString().trim()).length() >1) {
            if(onlineCb.isChecked()){
                switch(citation){
                    case "APA":
                        value = "Retrieved from " + s;
                        break;
                    case "Harvard":
                        value = "Available from " + s + " ";
                        break;
                }
            }
        }
        return value;
    }
    //return a string of the medium of publication at a single glance
    public  String getMediumPublication(){
        // MLA online only, ending in ". ".
        String value = "";
        String s = mediumPublication.getText().toString().trim();
        if((mediumPublication.getText().toString().trim()).length() >1) {
            if(onlineCb.isChecked()){
                if(citation.equals("MLA")){
                    value = s  + ". ";
                }
            }
        }
        return value;
    }
    /**
     * The access date is used only online. Harvard puts it in square brackets, for example "[3 May
     * 2020].", and MLA just adds a period.
     */
    public  String getDateAccessed(){
        String value = "";
        String s = editTextFromDate.getText().toString().trim();
        if((editTextFromDate.getText().toString().trim()).length() >1) {
            if(onlineCb.isChecked()){
                switch(citation){
                    case "Harvard":
                        value = "[" + s + "].";
                        break;
                    case "MLA":
                        value  = s + ".";
                        break;
                }
            }
        }
        return value;
    }
    //return a string of the pagenumber at a single glance
    public  String getPages(){
        // Pages are left out in online mode. APA uses "pp." and MLA and Harvard use "p.", so "4-5"
        // gives "pp. 4-5." or "p. 4-5.". A one-character entry such as "7" gives "".
        String value = "";
        String s = pagesEt.getText().toString().trim();
        if((pagesEt.getText().toString().trim()).length() > 1 && !onlineCb.isChecked()) {
            switch(citation){
                case "APA":
                    value = "pp. " + s + ".";
                    break;
                case "MLA":
                case "Harvard":
                    value = "p. " + s + ".";
                    break;
            }
        }
        return value;
    }

    //Remove every generated author field, e.g. when the citation style changes.
    public void removeAllGeneratedAuthors(){
        // Repeats removeAuthor's view and list steps until no generated pair is left. It does not
        // touch the add and remove buttons or the label, so each caller sets those itself.
        while(generatedAuthorFirst.size() > 0){
            authorContainerLl.removeViewAt(baseOfAuthor);   //remove the last edittext field view for Author
            authorContainerLl.removeViewAt(--baseOfAuthor);
            baseOfAuthor -=1;
            generatedAuthorLast.remove(generatedAuthorLast.size()-1);
            generatedAuthorFirst.remove(generatedAuthorFirst.size()-1);
            generatedAuthorFirst.trimToSize();
            generatedAuthorLast.trimToSize();
        }
    }

}
