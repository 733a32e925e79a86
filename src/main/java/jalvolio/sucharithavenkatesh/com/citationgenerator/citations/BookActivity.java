/*
 * Builds book citations in MLA, APA or Harvard format from form fields, then shows, copies or
 * shares the result. The starting format arrives as the "citation" intent extra, and the radio
 * group later rewrites the citation field, which every formatter consults. onGenerateClicked joins
 * the formatters' fragments into an HTML string and renders it. Extra authors are EditText pairs
 * inserted into the author container and tracked in two parallel lists plus the counters
 * baseOfAuthor, authorNumber and nextAuthorNumber, which adding, removing, resetting and format
 * changes must keep in step. The et al. checkbox and the count of extra authors decide whether
 * co-authors are listed or abbreviated.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class BookActivity extends AppCompatActivity {

    Toolbar mToolbar;
    /**
     * baseOfAuthor only takes odd values. It is 1 with no extra authors, then 3, 5 and so on,
     * rising by two for each added pair and falling by two for each removed one.
     */
    int baseOfAuthor = 1, authorNumber, nextAuthorNumber;
    EditText authorFirstEt, authorLastEt, bookTitleEt, publisherNameEt,
            publisherCityAPA, bookEditionEt, publishedYearEt;
    CheckBox checkBox;
    LinearLayout authorContainerLl;
    /**
     * Parallel lists of the generated name fields, in the order they were added. Entry i of each
     * list belongs to the same extra author, and their size is the extra-author count that every
     * format rule tests.
     */
    ArrayList<EditText> generatedAuthorFirst, generatedAuthorLast;
    TextView citationResultTv, italicsTv, toolbarTV, tipTv;
    ImageButton copyTextIb, shareCitationIb;
    Button addButton, removeButton;
    /**
     * citation holds the active format name, compared as a string in every formatter. result holds
     * the last HTML built. mCitationToolbarTitle is also reused as the share subject.
     */
    String citation, result, mCitationToolbarTitle;
    private ClipboardManager myClipboardCm;
    private ClipData myClip;
    InterstitialAd mInterstitialAd;
    /**
     * colorAnim blinks the italics tip and tipAnim blinks the checkbox tip. Both are kept in
     * fields so they can be cancelled later.
     */
    ValueAnimator colorAnim, tipAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        checkBox = findViewById(R.id.book_checkbox);
        tipTv = findViewById(R.id.book_tip_tv);
        // INVISIBLE keeps the view's space in the layout, so showing it later from the checkbox
        // listener does not shift the views around it.
        tipTv.setVisibility(View.INVISIBLE);
        // The blink starts at once, even while the tip is hidden, because blinkBgColorTextView
        // starts an endlessly repeating animator.
        blinkBgColorTextView();
        italicsTv = findViewById(R.id.book_tip_italic_tv);
        italicsTv.setVisibility(View.GONE);
        // The format chosen on the previous screen. The switches below handle "MLA", "APA" and
        // "Harvard".
        citation = getIntent().getStringExtra("citation");
        generatedAuthorFirst = new ArrayList<>();
        generatedAuthorLast = new ArrayList<>();
        bookTitleEt = findViewById(R.id.book_name_et);
        bookEditionEt = findViewById(R.id.book_edition_et);
        publisherNameEt = findViewById(R.id.book_publisher_name_et);
        publishedYearEt = findViewById(R.id.book_publisher_year_et);
        publisherCityAPA = findViewById(R.id.book_city_apa_et);
        // The two default name fields sit at container indexes 0 and 1, so baseOfAuthor holds the
        // index of the last field in use. authorNumber is the next author number shown in hints (2)
        // and nextAuthorNumber is always one above it, so the hint loop in addAuthor runs exactly
        // once.
        authorNumber = 1 + baseOfAuthor;
        nextAuthorNumber = 1 + authorNumber;
        copyTextIb = findViewById(R.id.book_copy_button);
        myClipboardCm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        citationResultTv = findViewById(R.id.book_header_tv);
        shareCitationIb = findViewById(R.id.book_share_button);
        // Copy and share stay disabled until onGenerateClicked produces a non-empty citation.
        copyTextIb.setEnabled(false);
        shareCitationIb.setEnabled(false);
        shareCitationIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareResult();
            }
        });
        Button generateButton = findViewById(R.id.book_generate_button);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showAd may start loading an interstitial, then always builds the citation
                // through onGenerateClicked, so the citation does not wait for the ad.
                showAd();

            }
        });
        bannerAd();
        // copyResult only attaches the click listener; the text to copy is read at click time.
        copyResult();

        //Setting the toolbar
        mToolbar = findViewById(R.id.book_toolbar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mToolbar.setElevation(Constants.TOOLBAR_ELEVATION);
            }
        }

        //Setting toolbar textview with appropriate title
        mCitationToolbarTitle = "Book - " + citation;
        toolbarTV = findViewById(R.id.book_toolbar_title);
        toolbarTV.setText(mCitationToolbarTitle);
        toolbarTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbarTV.setSelected(true);
            }
        }, Constants.TOOLBAR_TEXT_DELAY);

        //Getting author details - First and Last name
        authorFirstEt = findViewById(R.id.book_author_first_et);
        authorLastEt = findViewById(R.id.book_author_last_et);

        //Initializing add button and remove button
        authorContainerLl = findViewById(R.id.book_author_container_ll);
        addButton = findViewById(R.id.book_add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAuthor();
            }
        });
        removeButton = findViewById(R.id.book_remove_button);
        // Disabled at start because only the default author fields exist.
        removeButton.setEnabled(false);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // baseOfAuthor is 1 with no extra authors and at least 3 with one, so this test
                // means at least one extra pair exists.
                if (baseOfAuthor >= 2) {
                    removeButton.setEnabled(true);
                    removeAuthor();
                } else {
                    removeButton.setEnabled(false);
                    Toast.makeText(BookActivity.this, "Can't remove default author", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // radioGroupListener must run after addButton, removeButton, tipTv and toolbarTV are
        // assigned, because its listener uses all of them.
        radioGroupListener();
        checkBoxChecked();

        // The edition field is used only by the Harvard format.
        if (citation.equals("Harvard")) {
            bookEditionEt.setVisibility(View.VISIBLE);
        } else {
            bookEditionEt.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a first/last EditText pair, inserts it after the last name field in use, records it
     * in the parallel lists and numbers its hints. From the start, baseOfAuthor is 1, so the pair
     * goes to indexes 2 and 3 and baseOfAuthor ends at 3; the next pair goes to 4 and 5. The views
     * are built with the application context, and their colours and tint then come from this
     * activity's resources.
     */
    public void addAuthor() {
        EditText generatedFirstName = new EditText(getApplicationContext());
        EditText generatedLastName = new EditText(getApplicationContext());

        // trimToSize only shrinks the lists' spare capacity; it does not change their contents or
        // size.
        generatedAuthorFirst.trimToSize();
        generatedAuthorLast.trimToSize();

        generatedAuthorFirst.add(generatedFirstName);
        generatedAuthorLast.add(generatedLastName);

        baseOfAuthor += 1;
        // Incrementing before each insert puts the first name right after the current last field
        // in use, and the last name right after the first name.
        authorContainerLl.addView(generatedFirstName, baseOfAuthor);

        baseOfAuthor += 1;
        authorContainerLl.addView(generatedLastName, baseOfAuthor);

        // Since nextAuthorNumber is always authorNumber + 1, this sets the hints once and advances
        // authorNumber. For example, the first extra author gets "Author #2", then authorNumber
        // becomes 3 and nextAuthorNumber becomes 4.
        while (authorNumber < nextAuthorNumber) {
            generatedFirstName.setHint("First Name: Author #" + authorNumber);
            generatedLastName.setHint("Last Name: Author #" + authorNumber);
            authorNumber++;
        }
        nextAuthorNumber++;
        // Both new views share this one params object, so setting the width through either view's
        // getLayoutParams changes it for both. The margins are given in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(46, 0, 46, 0);

        generatedFirstName.setLayoutParams(params);
        generatedLastName.setLayoutParams(params);

        generatedFirstName.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        generatedLastName.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Plain text with each word capitalised, for entering names.
        generatedFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        generatedLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        generatedFirstName.requestLayout();
        generatedLastName.requestLayout();

        generatedFirstName.setTextColor(ContextCompat.getColor(this, R.color.colorBackground));
        generatedFirstName.setHintTextColor(ContextCompat.getColor(this, R.color.editTextColorHint));
        ViewCompat.setBackgroundTintList(generatedFirstName, ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
        // Any added pair makes removal possible.
        removeButton.setEnabled(true);
        generatedLastName.setTextColor(ContextCompat.getColor(this, R.color.colorBackground));
        generatedLastName.setHintTextColor(ContextCompat.getColor(this, R.color.editTextColorHint));
        ViewCompat.setBackgroundTintList(generatedLastName, ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
    }

    /**
     * Removes the newest pair, last name first, because baseOfAuthor points at the last-name view.
     * authorNumber and nextAuthorNumber are decremented together so they stay one apart and the
     * next added author reuses the number.
     */
    public void removeAuthor() {
        authorContainerLl.removeViewAt(baseOfAuthor);
        baseOfAuthor -= 1;
        authorContainerLl.removeViewAt(baseOfAuthor);
        baseOfAuthor -= 1;
        // The list entries are removed after the views, taking the last element of each list, so
        // list order keeps matching view order.
        generatedAuthorLast.remove(generatedAuthorLast.size() - 1);
        generatedAuthorFirst.remove(generatedAuthorFirst.size() - 1);
        authorNumber--;
        nextAuthorNumber--;
        generatedAuthorFirst.trimToSize();
        generatedAuthorLast.trimToSize();
        // With no extra authors left, the state matches a single author again, so removal is
        // disabled.
        if (generatedAuthorFirst.size() == 0) {
            removeButton.setEnabled(false);
        }
    }

    /**
     * Syncs the radio group, tip text and checkbox label with the incoming format. It then
     * attaches a listener that, on every format change, drops all generated authors, unchecks the
     * et al. box and retitles the toolbar with a fade.
     */
    public void radioGroupListener() {
        RadioGroup radioGroup = findViewById(R.id.book_radioGroup);
        // A value outside the three cases leaves no button checked and keeps the labels from the
        // layout.
        switch (citation) {
            case "Harvard":
                // check runs before setOnCheckedChangeListener is called, so this first selection
                // does not trigger the clearing in the listener below.
                radioGroup.check(R.id.book_harvard);
                tipTv.setText(R.string.tip_message_checkbox_checked);
                checkBox.setText(R.string.authors_question_mla_harvard);
                break;
            case "APA":
                radioGroup.check(R.id.book_apa);
                tipTv.setText(R.string.tip_message_checkbox_checked);
                checkBox.setText(R.string.authors_question_apa);
                break;
            case "MLA":
                radioGroup.check(R.id.book_mla);
                tipTv.setText(R.string.tip_message_checkbox_checked);
                checkBox.setText(R.string.authors_question_mla_harvard);
                break;
        }
        //Changes the citation and adjusts the empty fields accordingly
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.book_harvard:
                        citation = "Harvard";
                        tipTv.setText(R.string.tip_message_checkbox_checked);
                        checkBox.setText(R.string.authors_question_mla_harvard);
                        // Extra authors are discarded on every switch, because each format caps
                        // co-authors differently. removeAllGeneratedAuthors also returns the
                        // counters to their starting values.
                        removeAllGeneratedAuthors();
                        // Unchecking fires the checkbox listener, which hides the tip and
                        // re-enables the add button.
                        checkBox.setChecked(false);
                        removeButton.setEnabled(false);
                        addButton.setEnabled(true);
                        // removeAllGeneratedAuthors has just emptied the list, so the edition
                        // field is shown whenever Harvard is chosen.
                        if (generatedAuthorFirst.isEmpty()) {
                            bookEditionEt.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.book_apa:
                        citation = "APA";
                        tipTv.setText(R.string.tip_message_checkbox_checked);
                        bookEditionEt.setVisibility(View.GONE);
                        checkBox.setText(R.string.authors_question_apa);
                        removeAllGeneratedAuthors();
                        checkBox.setChecked(false);
                        removeButton.setEnabled(false);
                        addButton.setEnabled(true);
                        break;
                    case R.id.book_mla:
                        citation = "MLA";
                        tipTv.setText(R.string.tip_message_checkbox_checked);
                        bookEditionEt.setVisibility(View.GONE);
                        checkBox.setText(R.string.authors_question_mla_harvard);
                        removeAllGeneratedAuthors();
                        removeButton.setEnabled(false);
                        addButton.setEnabled(true);
                        checkBox.setChecked(false);
                        break;
                }
                // The fade starts and the text changes at the same moment, so the new title
                // appears while the animation plays.
                Animation anim = AnimationUtils.loadAnimation(BookActivity.this, R.anim.fade);
                toolbarTV.startAnimation(anim);
                mCitationToolbarTitle = "Book - " + citation;
                toolbarTV.setText(mCitationToolbarTitle);
            }
        });

    }

    /**
     * Loads the banner only while Constants.NOT_PURCHASED is set. Otherwise the view is disabled
     * and set to GONE so it takes no space.
     */
    public void bannerAd() {
        AdView mAdView = findViewById(R.id.book_banner_adView);
        if (Constants.NOT_PURCHASED) {
            MobileAds.initialize(BookActivity.this, "YOUR_ADMOB_APP_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setEnabled(false);
            mAdView.setVisibility(View.GONE);
        }
    }

    public void copyResult() {
        copyTextIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the shown text at click time, so the copy matches the latest citation.
                // toString on the styled text gives plain characters, so italics are not copied.
                String text = citationResultTv.getText().toString();
                myClip = ClipData.newPlainText("text", text);
                myClipboardCm.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shares the shown citation as plain text through the system chooser. The subject reads, for
     * example, "Book - APA Reference".
     */
    public void shareResult() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareBody = citationResultTv.getText().toString();
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, (mCitationToolbarTitle + " Reference"));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sendIntent, "Share Citations using:"));
    }

    /**
     * Rebuilds result from scratch on each call by joining the getter fragments in the order the
     * active format uses, with the title wrapped in <i> tags. Each getter returns "" for a blank
     * field, so missing parts drop out. Co-authors are listed only when the extra count fits the
     * format's limit and the et al. box is clear; otherwise getAuthorFirst supplies "et al." in
     * their place.
     */
    public void onGenerateClicked() {
        result = "";
        switch (citation) {
            case "MLA":
                // MLA lists up to two extra authors. With "Smith"/"John" and one extra author
                // "Jane"/"Doe", this gives "Smith, John and Jane Doe. " before the title.
                if (generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 2 && !checkBox.isChecked()) {
                    // convertArrayListToString ends the MLA co-authors with the trailing comma
                    // taken from getGeneratedAuthorLast, just before the period; replacing ",."
                    // removes it.
                    result = getAuthorLast() + getAuthorFirst() +
                            convertArrayListToString().replace(",.", ".") + "<i>" + getBookTitle() + "</i>" +
                            getPublishedCity() + getPublisherName() + getPublishedYear();
                } else {
                    result = getAuthorLast() + getAuthorFirst() + "<i>" + getBookTitle() + "</i>" +
                            getPublishedCity() + getPublisherName() + getPublishedYear();
                }
                break;

            case "APA":
                // APA lists up to six extra authors and puts the year before the title. With
                // "Smith"/"John" and the extras "Jane"/"Doe" and "Ann"/"Lee", the authors read
                // "Smith, J., Doe, J. and Lee, A. ".
                if (generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 6 && !checkBox.isChecked()) {
                    result = getAuthorLast() + getAuthorFirst() + convertArrayListToString() +
                            getPublishedYear() + "<i>" + getBookTitle() + "</i>" + getPublishedCity() + getPublisherName();
                } else {
                    result = getAuthorLast() + getAuthorFirst() + getPublishedYear() + "<i>" + getBookTitle() + "</i>" +
                            getPublishedCity() + getPublisherName();
                }
                break;

            case "Harvard":
                // Harvard lists up to two extra authors and adds the edition after the title. For
                // example: "Smith, J. and Doe, J. (2020) <i>Title. </i>2nd ed. City: Publisher. ".
                if (generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 2 && !checkBox.isChecked()) {
                    result = getAuthorLast() + getAuthorFirst() + convertArrayListToString() +
                            getPublishedYear() + "<i>" + getBookTitle() + "</i>" + getBookEdition() + getPublishedCity() + getPublisherName();
                } else {
                    result = getAuthorLast() + getAuthorFirst() + getPublishedYear() + "<i>" + getBookTitle() + "</i>" +
                            getBookEdition() + getPublishedCity() + getPublisherName();
                }
                break;
        }
        // Converting through Html first strips the <i></i> pair that is always present, so a form
        // with every field blank counts as empty.
        if (Html.fromHtml(result).toString().equals("")) {
            Toast.makeText(BookActivity.this, "Please fill information", Toast.LENGTH_SHORT).show();
        } else {
            // Copy and share are enabled only once a citation is on show.
            copyTextIb.setEnabled(true);
            shareCitationIb.setEnabled(true);
            // Html.fromHtml renders the <i> tags as italics in the result view.
            citationResultTv.setText(Html.fromHtml(result));
            citationResultTv.setTextSize(Constants.CITATION_RESULT_TEXT_SIZE);
            italicsTv.setVisibility(View.VISIBLE);
            blinkBgColorTextViewItalics();
            italicsTv.setText(R.string.tip_italics_common);
        }
    }

    public void showAd() {
        if (Constants.NOT_PURCHASED) {
            // n is an integer from 0 to 9, and an interstitial is requested when n %
            // Constants.AD_FREQUENCY is 0.
            int n = (int) (Math.random() * 10);
            if (n % Constants.AD_FREQUENCY == 0) {
                        /* Generating interstitial ad after
                         * generate button is clicked
                         */
                MobileAds.initialize(BookActivity.this, "YOUR_ADMOB_APP_ID");
                // A new InterstitialAd is created for each request. Loading is asynchronous, and
                // the listener shows the ad once it reports loaded, which can be after the
                // citation is already displayed.
                mInterstitialAd = new InterstitialAd(BookActivity.this);
                mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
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
        // Runs whether or not an ad was requested; for purchased users it is the only step.
        onGenerateClicked();
    }

    /**
     * Builds the co-author text. MLA gives "First Last,. ", or "First Last, and First Last,. " with
     * two extra authors, because last names carry a trailing comma. Other formats produce "Last,
     * F., Last, F. and Last, F. " across all extra authors.
     */
    public String convertArrayListToString() {
        int count = 0;
        StringBuilder builder = new StringBuilder();
        // Any exception, such as substring on an empty generated first name, is printed, and the
        // text built so far is still returned. The citation then renders with the co-author list
        // cut short.
        try {
            if (citation.equals("MLA")) {
                if (getGeneratedAuthorFirst().size() > 0 && (getGeneratedAuthorLast().size() > 0)) {
                    String author;
                    String lastName;
                    // authorAt and lastNameAt are equal because the two lists grow and shrink
                    // together. The loop handles every author but the last, which is appended
                    // after it.
                    int authorAt = generatedAuthorFirst.size() - 1;
                    int lastNameAt = generatedAuthorLast.size() - 1;
                    for (int k = 0; k < authorAt; k++) {
                        builder.append(getGeneratedAuthorFirst().get(k).trim()).append(" ")
                                .append(getGeneratedAuthorLast().get(k).trim()).append(" and ");
                    }
                    author = getGeneratedAuthorFirst().get(authorAt).trim();
                    lastName = getGeneratedAuthorLast().get(lastNameAt).trim();
                    builder.append(author).append(" ").append(lastName).append(". ");
                }
            } else {
                if (getGeneratedAuthorFirst().size() > 0 && (getGeneratedAuthorLast().size() > 0)) {
                    String authorFirst = "", authorLast = "";
                    int i = 0;
                    while (i < getGeneratedAuthorFirst().size() - 1) {
                        authorFirst = getGeneratedAuthorFirst().get(i);
                        authorLast = getGeneratedAuthorLast().get(i);
                        builder.append(authorLast).append(" ");
                        // Only the initial of the first name is kept, and the stored last name
                        // already ends in a comma, so each entry reads "Doe, J.".
                        builder.append(authorFirst.substring(0, 1));
                        builder.append(".");
                        builder.append(", ");
                        i++;
                        count++;
                    }
                    // Drops the trailing ", " after the last looped entry, so the final author is
                    // joined by " and " alone. With one extra author, count stays 0 and there is
                    // nothing to drop.
                    if (count != 0) {
                        builder.setLength(builder.length() - 2);
                    }
                    builder.append(" and ");
                    authorLast = getGeneratedAuthorLast().get(getGeneratedAuthorLast().size() - 1);
                    authorFirst = getGeneratedAuthorFirst().get(getGeneratedAuthorFirst().size() - 1);
                    builder.append(authorLast).append(" ");
                    builder.append(authorFirst.substring(0, 1));
                    builder.append(". ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }


    /**
     * Returns the first author's given part, ending in the joiner the format needs. A single
     * letter counts, as an initial. The checks use the count of extra authors:
     * MLA and Harvard switch to "et al." at 3 or more or when the checkbox is set, and APA does so
     * at 7 or more.
     */
    public String getAuthorFirst() {
        String authorF = authorFirstEt.getText().toString().trim();
        if (authorFirstEt.getText().toString().trim().length() > 0) {
            switch (citation) {
                case "MLA":
                    if (generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 2 && !checkBox.isChecked()) {
                        // With exactly two extras, the comma starts an MLA series, as in "John,
                        // Jane Doe, and Ann Lee."; with one it reads "John and Jane Doe.".
                        return authorF + (generatedAuthorFirst.size() == 2 ? ", " : " and ");
                    } else if (generatedAuthorFirst.size() >= 3 || checkBox.isChecked()) {
                        return authorF + " et al. ";
                    } else {
                        // Sole author: the period ends the name block, as in "Smith, John. ".
                        return authorF.trim() + ". ";
                    }

                case "APA":
                    if (generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 6 && !checkBox.isChecked()) {
                        if (generatedAuthorFirst.size() > 1) {
                            // More than one extra author: the comma separates this initial from
                            // the next "Last, F." entry.
                            return authorF.substring(0, 1) + ".," + " ";
                        } else if (generatedAuthorFirst.size() == 1) {
                            // One extra author: no trailing space, because
                            // convertArrayListToString begins with " and ".
                            return authorF.substring(0, 1) + ".";
                        } else {
                            return authorF.substring(0, 1) + ". ";
                        }
                    } else if (!checkBox.isChecked() && generatedAuthorFirst.size() < 7) {
                        return authorF.substring(0, 1) + ". ";
                    } else {
                        // Reached with the checkbox set or with seven or more extras, giving for
                        // example "Smith, J. et al. ".
                        return authorF.substring(0, 1) + ". " + "et al. ";
                    }

                case "Harvard":
                    if (generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 2 && !checkBox.isChecked()) {
                        if (generatedAuthorFirst.size() > 1) {
                            // Two extras in Harvard: the comma leads into the first looped "Doe,
                            // J." entry.
                            return authorF.substring(0, 1) + "., ";
                        } else if (generatedAuthorFirst.size() == 1) {
                            return authorF.substring(0, 1) + ".";
                        }
                    } else if (checkBox.isChecked() || generatedAuthorFirst.size() >= 3) {
                        // Harvard abbreviates at three or more extras or when the box is checked,
                        // as in "Smith, J. et al. ".
                        return authorF.substring(0, 1) + ". et al. ";
                    } else {
                        return authorF.substring(0, 1) + ". ";
                    }
            }
        }
        // Returned when the first-name field is blank, so the citation moves straight from the
        // last name to the next part.
        return "";

    }

    public String getAuthorLast() {
        String authorL = authorLastEt.getText().toString().trim();
        // Names of one character are treated as blank, the same rule used for the title,
        // publisher and city.
        if (authorLastEt.getText().toString().trim().length() > 1) {
            return authorL + ", ";
        }
        return "";
    }

    public String getBookTitle() {
        // The returned period sits inside the italic tags that onGenerateClicked wraps around this
        // value.
        String title = bookTitleEt.getText().toString();
        if (bookTitleEt.getText().toString().trim().length() > 1) {
            return (title.trim() + ". ");
        }
        return "";
    }

    /**
     * Harvard ordinal comes from the last digit, except in the teens. For example, 1 gives "1st ed.
     * ", 3 gives "3rd ed. ", 12 gives "12th ed. " and 21 gives "21st ed. ". parseInt requires the
     * field to hold only digits.
     */
    public String getBookEdition() {
        String edition = bookEditionEt.getText().toString();
        String suffix;
        if (bookEditionEt.getText().toString().trim().length() > 0) {
            if (citation.equals("Harvard")) {
                int number = Integer.parseInt(edition);
                switch (number % 100 >= 11 && number % 100 <= 13 ? 0 : number % 10) {
                    case 1:
                        suffix = "st ed. ";
                        return edition + suffix;
                    case 2:
                        suffix = "nd ed. ";
                        return edition + suffix;
                    case 3:
                        suffix = "rd ed. ";
                        return edition + suffix;
                    default:
                        suffix = "th ed. ";
                        return edition + suffix;
                }
            } else {
                // Formats other than Harvard get the raw text with a period, though
                // onGenerateClicked calls this method only for Harvard.
                return (edition.trim() + ". ");
            }
        }
        return "";
    }

    /**
     * MLA puts the publisher before the year, so it ends in a comma, as in "Publisher, 2020."; APA
     * and Harvard end it with a period.
     */
    public String getPublisherName() {
        if (citation.equals("MLA")) {
            String publisher = publisherNameEt.getText().toString();
            if (publisherNameEt.getText().toString().trim().length() > 1) {
                return (publisher.trim() + ", ");
            }
        } else {
            String publisher = publisherNameEt.getText().toString();
            if (publisherNameEt.getText().toString().trim().length() > 1) {
                return (publisher.trim() + ". ");
            }
        }
        return "";
    }

    public String getPublishedYear() {
        String year = publishedYearEt.getText().toString().trim();
        // The trimmed year must be at least four characters to be used. Shorter input falls to the
        // no-date branch below.
        if (publishedYearEt.getText().toString().trim().length() > 3) {
            switch (citation) {
                case "MLA":
                    // MLA ends the citation with the year, as in "2020.".
                    return (year.trim() + ".");
                case "APA":
                    if (publishedYearEt.getText().toString().trim().length() > 3) {
                        if (citation.equals("APA") && generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 6
                                && !checkBox.isChecked()) {
                            // The year is returned as typed plus a period, for example "2020. ";
                            // no parentheses are added here.
                            return (year + ". ");
                        } else if ((citation.equals("APA") && checkBox.isChecked()) || generatedAuthorFirst.size() >= 7) {
                            // With the checkbox set or seven or more extras, any parentheses in
                            // the typed year are stripped and no period follows, giving "2020 "
                            // after "et al. ".
                            year = year.replace("(", "");
                            year = year.replace(")", "");
                            return (year + " ");

                        } else {
                            return (year + ". ");
                        }
                    }
                case "Harvard":
                    // Harvard always wraps the year, as in "(2020) ".
                    return ("(" + year.trim() + ") ");
            }
        } else if (getPublisherName().length() > 2 || getPublishedCity().length() > 2 && year.length() < Constants.YEAR_ND_NUMBER) {
            return ("(n.d.) ");
        }

        return "";
    }

    public String getPublishedCity() {
        String publishedCity = publisherCityAPA.getText().toString();
        if (publisherCityAPA.getText().toString().trim().length() > 1) {
            // The colon leads into the publisher name, as in "City: Publisher".
            return (publishedCity.trim() + ": ");
        }
        return "";
    }

    /**
     * Reads the current text of each generated first-name field into a new list, index for index.
     * It returns null instead of an empty list when there are none, so callers check the field's
     * size first.
     */
    public ArrayList<String> getGeneratedAuthorFirst() {
        if (generatedAuthorFirst.size() > 0) {
            ArrayList<String> generatedAuthorFirst_arraylist = new ArrayList<String>();
            for (int i = 0; i < generatedAuthorFirst.size(); i++) {
                String addFirstName = this.generatedAuthorFirst.get(i).getText().toString();
                generatedAuthorFirst_arraylist.add(i, addFirstName);
            }
            return generatedAuthorFirst_arraylist;
        }
        return null;
    }

    public ArrayList<String> getGeneratedAuthorLast() {
        ArrayList<String> generatedAuthorLast_arraylist = new ArrayList<String>();
        if (generatedAuthorLast.size() > 0) {
            for (int i = 0; i < generatedAuthorLast.size(); i++) {
                // A comma is appended to every last name here. This produces "Doe, J." in APA and
                // Harvard, and the ",." that MLA later replaces.
                String addLastName = this.generatedAuthorLast.get(i).getText().toString() + ",";
                generatedAuthorLast_arraylist.add(i, addLastName);
            }
            return generatedAuthorLast_arraylist;
        }
        return null;
    }

    /**
     * Animates the tip's background between Constants.AMBER and AMBER_DARK. ArgbEvaluator makes
     * the in-between values blended colours rather than raw integer steps. The Animation repeat
     * constants have the same values as ValueAnimator's, so the blink goes back and forth without
     * end.
     */
    public void blinkBgColorTextView() {
        tipAnim = ObjectAnimator.ofInt(tipTv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        tipAnim.setDuration(Constants.BLINKING_DURATION);
        tipAnim.setStartDelay(Constants.BLINKING_DELAY);
        tipAnim.setEvaluator(new ArgbEvaluator());
        tipAnim.setRepeatCount(Animation.INFINITE);
        tipAnim.setRepeatMode(Animation.REVERSE);
        tipAnim.start();
    }

    public void blinkBgColorTextViewItalics() {
        // Stops the previous blink first, so generating again leaves only one running.
        if (colorAnim != null) {
            colorAnim.cancel();
        }
        colorAnim = ObjectAnimator.ofInt(italicsTv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        colorAnim.setDuration(Constants.BLINKING_DURATION);
        colorAnim.setStartDelay(Constants.BLINKING_DELAY);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(Animation.INFINITE);
        colorAnim.setRepeatMode(Animation.REVERSE);
        colorAnim.start();
    }

    // The blinks repeat forever, so they are stopped here or they would outlive the screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (colorAnim != null) {
            colorAnim.cancel();
        }
        if (tipAnim != null) {
            tipAnim.cancel();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's back arrow behaves like the system back button.
        onBackPressed();
        return true;
    }

    // Inflating the options menu for the activity
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    // Actions to be performed on clicking the options respective menu item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        //Checking for selection of the support menu item
        if (id == R.id.support_menu_item) {
            // Opens the in-app purchase screen from the toolbar menu.
            Intent supportIntent = new Intent(BookActivity.this, InAppPurchaseActivity.class);
            startActivity(supportIntent);
            return true;
        } else if (id == R.id.reset_menu_item) {
            resetPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //EditText fields and generated authors list are reset when the "Reset" menu is pressed
    public void resetPressed() {
        citationResultTv.setText(R.string.citation_appearance);
        authorFirstEt.setHint(R.string.author_first_name);
        authorFirstEt.setText("");
        authorLastEt.setHint(R.string.author_last_name);
        authorLastEt.setText("");
        // Must run before the lists are cleared, because removeGeneratedAuthor acts only while
        // generatedAuthorFirst is non-empty.
        removeGeneratedAuthor();
        generatedAuthorFirst.clear();
        generatedAuthorLast.clear();
        removeButton.setEnabled(false);
        bookTitleEt.setHint(R.string.book_title);
        bookTitleEt.setText("");
        publisherNameEt.setHint(R.string.book_publisher_name);
        publisherNameEt.setText("");
        publishedYearEt.setHint(R.string.book_publisher_year);
        publishedYearEt.setText("");
        publisherCityAPA.setHint(R.string.book_city);
        publisherCityAPA.setText("");
        // The edition field is restored only for Harvard, where it is used.
        if (citation.equals("Harvard")) {
            // The lists were cleared just above, so this test always passes.
            if (generatedAuthorFirst.size() < 1) {
                bookEditionEt.setHint(R.string.book_edition);
                bookEditionEt.setText("");
                bookEditionEt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes every child between the first two and the last two of the container. With three
     * extra authors, for example, 10 children go to 4. It then resets baseOfAuthor, authorNumber
     * and nextAuthorNumber to their starting values of 1, 2 and 3.
     */
    public void removeGeneratedAuthor() {
        if (generatedAuthorFirst.size() > 0) {
            int k = authorContainerLl.getChildCount() - 1;
            while (k > 3) {
                // Removing at k - 2 while k falls leaves the last two children in place; the first
                // removal is the child just before them.
                authorContainerLl.removeViewAt(k - 2);
                k--;
            }
            baseOfAuthor = 1;
            authorNumber = 2;
            nextAuthorNumber = 3;
        }
    }

    /**
     * While et al. is checked, no authors can be added. Existing extra pairs remain, but the
     * formatters ignore them in favour of "et al.".
     */
    public void checkBoxChecked() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addButton.setEnabled(false);
                    tipTv.setVisibility(View.VISIBLE);
                } else {
                    tipTv.setVisibility(View.INVISIBLE);
                    addButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Pops pairs from the end, as removeAuthor does, until none remain, ending at baseOfAuthor 1,
     * authorNumber 2 and nextAuthorNumber 3. The remove button's state is left to the caller.
     */
    public void removeAllGeneratedAuthors() {
        while (generatedAuthorFirst.size() > 0) {
            authorContainerLl.removeViewAt(baseOfAuthor);
            baseOfAuthor -= 1;
            authorContainerLl.removeViewAt(baseOfAuthor);
            baseOfAuthor -= 1;
            generatedAuthorLast.remove(generatedAuthorLast.size() - 1);
            generatedAuthorFirst.remove(generatedAuthorFirst.size() - 1);
            generatedAuthorFirst.trimToSize();
            generatedAuthorLast.trimToSize();
            authorNumber--;
            nextAuthorNumber--;
        }
    }
}
