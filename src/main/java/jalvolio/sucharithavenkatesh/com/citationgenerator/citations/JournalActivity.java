/*
 * Collects a journal article's details and builds an MLA, APA or Harvard citation from them,
 * starting in the style passed as the "citation" intent extra and switching whenever a radio
 * button is picked. Pressing generate may first request an interstitial ad, then calls
 * onGenerateClicked, which asks one getter per field for a style-specific fragment (empty when the
 * field is too short), joins them in that style's order and renders the result with Html.fromHtml
 * so the <i> part shows in italics. Extra authors are EditText pairs inserted into
 * authorContainerLl; the two view lists, baseOfAuthor, authorNumber and nextAuthorNumber are
 * shared state that every add and remove path changes together. The citation string is read by
 * almost every method, so the radio listener updates it before anything is regenerated.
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

public class JournalActivity extends AppCompatActivity {
    /**
     * Holds "MLA", "APA" or "Harvard"; every switch on it has no default, so any other value
     * yields empty fragments. It must be non-null, because switching on a null String throws
     * NullPointerException and radioGroupListener does so during onCreate.
     */
    String citation;
    LinearLayout authorContainerLl;
    Button addButton, removeButton;
    /**
     * Views of the extra authors in insertion order; index i in both lists is the same author, and
     * the size of generatedAuthorFirst is the extra-author count that the formatting rules test.
     */
    ArrayList<EditText> generatedAuthorFirst, generatedAuthorLast;
    TextView authorMlaTv, lastAuthorMlaTv;
    Toolbar mToolbar;
    TextView toolbarTV, citationResultTv;
    EditText editTextFromDate, articleTitleEt, journalTitleEt, volumeNumberEt, issueNumberEt, yearEt, pagesEt, urlText, databaseEt, authorFirstEt, authorLastEt;

    /**
     * myClip is rebuilt on every copy click; the manager is fetched once in onCreate.
     */
    private ClipboardManager myClipboardCm;
    private ClipData myClip;
    ImageButton copyTextIb, shareCitationIb;
    /**
     * Built as "Journal - " plus the style name and reused as the share subject, so it is
     * rewritten on every style change.
     */
    String mCitationToolbarTitle;
    /**
     * Index in authorContainerLl of the last child belonging to the author section. Before any
     * extra author is added it is 1; each added author pushes two EditTexts and raises it by 2, so
     * after two added authors it is 5.
     */
    int baseOfAuthor = 1;
    int authorNumber, nextAuthorNumber;
    TextView tipTv, italicsTv;
    /**
     * onlineCb decides whether the URL, database and access-date fields are shown and read;
     * checkBox, when ticked, blocks adding authors and makes APA and Harvard fall back to "et
     * al.".
     */
    CheckBox onlineCb, checkBox;
    InterstitialAd mInterstitialAd;
    /**
     * animator blinks italicsTv and is replaced on each generate; tipAnimator blinks tipTv for the
     * life of the screen; onDestroy cancels both.
     */
    ValueAnimator animator, tipAnimator;

    /**
     * Binds every view before any listener can fire; tipTv is bound before blinkBgColorTextView
     * and all fields before radioGroupListener, which reads them right away.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal);
        checkBox = findViewById(R.id.journal_checkbox);
        authorMlaTv = findViewById(R.id.journal_author_title_tv);
        lastAuthorMlaTv = findViewById(R.id.journal_last_author_title_tv);
        italicsTv = findViewById(R.id.journal_tip_italic_tv);
        italicsTv.setVisibility(View.GONE);

        Intent myIntent = getIntent();
        // getStringExtra returns null when the extra is absent, which would later fail in the
        // switch statements.
        citation = myIntent.getStringExtra("citation");

        urlText = findViewById(R.id.journal_url_et);
        editTextFromDate = findViewById(R.id.journal_date_picker_et);

        databaseEt = findViewById(R.id.journal_database_et);

        authorFirstEt = findViewById(R.id.journal_author_first_et);
        authorLastEt = findViewById(R.id.journal_author_last_et);
        articleTitleEt = findViewById(R.id.journal_article_name_et);
        journalTitleEt = findViewById(R.id.journal_name_et);
        volumeNumberEt = findViewById(R.id.journal_volume_et);
        issueNumberEt = findViewById(R.id.journal_number_et);
        yearEt = findViewById(R.id.journal_year_et);
        pagesEt = findViewById(R.id.journal_pages_et);
        tipTv = findViewById(R.id.journal_tip_tv);
        onlineCb = findViewById(R.id.journal_online_cb);
        generatedAuthorFirst = new ArrayList<>();
        generatedAuthorLast = new ArrayList<>();
        // authorNumber and nextAuthorNumber drive the hint numbering in addAuthor. The primary
        // author is #1, so the first added author is #2; nextAuthorNumber stays one above
        // authorNumber so the while loop in addAuthor runs exactly once per call.
        authorNumber = 2;
        nextAuthorNumber = 3;
        blinkBgColorTextView();
        tipTv.setVisibility(View.GONE);

        // TOOLBAR
        mToolbar = findViewById(R.id.journal_toolbar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        toolbarTV = findViewById(R.id.journal_toolbar_title);
        mCitationToolbarTitle = "Journal - " + citation;
        toolbarTV.setText(mCitationToolbarTitle);
        // Selects the title after a delay; a TextView runs a marquee only while it is selected, if
        // its layout asks for one.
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

        copyTextIb = findViewById(R.id.journal_copy_button);
        myClipboardCm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        citationResultTv = findViewById(R.id.journal_header_tv);
        shareCitationIb = findViewById(R.id.journal_share_button);
        // Both stay disabled until onGenerateClicked shows a non-empty citation; resetPressed does
        // not disable them again.
        copyTextIb.setEnabled(false);
        shareCitationIb.setEnabled(false);
        shareCitationIb.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareResult();
            }
        });
        Button generateButton = findViewById(R.id.journal_generate_button);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Whether or not an ad is requested, showAd always ends by generating the
                // citation.
                showAd();
            }
        });
        bannerAd();
        copyResult();
        new SetDateHelper(editTextFromDate, JournalActivity.this);
        // The online-only fields start hidden and appear only once onlineCb is clicked on.
        urlText.setVisibility(View.GONE);
        databaseEt.setVisibility(View.GONE);
        editTextFromDate.setVisibility(View.GONE);
        // Visibility mirrors what the getters read: MLA shows database and access date, Harvard
        // shows URL and access date, APA shows none, matching getDatabase, getUrl and
        // getDateAccessed.
        onlineCb.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (((CompoundButton) v).isChecked()) {
                    switch (citation) {
                        case "MLA":
                            urlText.setVisibility(View.GONE);
                            databaseEt.setVisibility(View.VISIBLE);
                            editTextFromDate.setVisibility(View.VISIBLE);
                            break;
                        case "APA":
                            urlText.setVisibility(View.GONE);
                            databaseEt.setVisibility(View.GONE);
                            editTextFromDate.setVisibility(View.GONE);
                            break;
                        case "Harvard":
                            urlText.setVisibility(View.VISIBLE);
                            databaseEt.setVisibility(View.GONE);
                            editTextFromDate.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    urlText.setVisibility(View.GONE);
                    databaseEt.setVisibility(View.GONE);
                    editTextFromDate.setVisibility(View.GONE);
                }
            }
        });
        // Applies the starting style's layout, then registers the checkbox listener that toggles
        // addButton and the tip.
        radioGroupListener();
        checkBoxChecked();

        // MANY AUTHORS
        authorContainerLl = findViewById(R.id.journal_author_container_ll);
        addButton = findViewById(R.id.journal_add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addAuthor();
            }
        });

        removeButton = findViewById(R.id.journal_remove_button);
        // Starts disabled because there are no extra authors yet; addAuthor enables it.
        removeButton.setEnabled(false);
        removeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // baseOfAuthor is 1 with no extra authors and 3 after the first pair, so a value
                // of at least 2 means there is a pair to remove.
                if (baseOfAuthor >= 2) {
                    removeButton.setEnabled(true);
                    removeAuthor();
                } else {
                    removeButton.setEnabled(false);
                    Toast.makeText(JournalActivity.this, "Can't remove default author", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Appends one extra author as a first-name/last-name EditText pair placed straight after the
     * current last author view. Example: with baseOfAuthor 1 the pair lands at indices 2 and 3 and
     * baseOfAuthor becomes 3; the next pair goes to 4 and 5. In MLA the first extra pair disables
     * addButton and is relabelled as the last author, so MLA allows a single extra author.
     */
    public void addAuthor() {
        EditText moreFirstNameEditText = new EditText(getApplicationContext());
        EditText moreLastNameEditText = new EditText(getApplicationContext());
        // trimToSize only shrinks the backing capacity; content and order are unchanged.
        generatedAuthorFirst.trimToSize();
        generatedAuthorLast.trimToSize();
        generatedAuthorFirst.add(moreFirstNameEditText);
        generatedAuthorLast.add(moreLastNameEditText);
        // Pre-increment inserts at the slot after the current last author view and leaves
        // baseOfAuthor pointing at the new view.
        authorContainerLl.addView(moreFirstNameEditText, ++baseOfAuthor);
        authorContainerLl.addView(moreLastNameEditText, ++baseOfAuthor);

        // With authorNumber = 2 and nextAuthorNumber = 3 this runs once, sets the hints to
        // "Author #2" and leaves authorNumber = 3; the nextAuthorNumber++ below then keeps
        // nextAuthorNumber = authorNumber + 1 for the next call. removeAuthor and
        // removeAllGeneratedAuthors step both back together, so the two must stay in lockstep.
        while (authorNumber < nextAuthorNumber) {
            moreFirstNameEditText.setHint("First Name: Author #" + authorNumber);
            moreLastNameEditText.setHint("Last Name: Author #" + authorNumber);
            authorNumber++;
        }
        nextAuthorNumber++;

        // One LayoutParams object is shared by both views, so the width change below applies to
        // both through either one.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 46 left and right margins do not scale with screen
        // density.
        lp.setMargins(46, 0, 46, 0);
        moreFirstNameEditText.setLayoutParams(lp);
        moreLastNameEditText.setLayoutParams(lp);
        moreFirstNameEditText.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        moreLastNameEditText.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        moreFirstNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        moreLastNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        moreFirstNameEditText.requestLayout();
        moreLastNameEditText.requestLayout();

        moreFirstNameEditText.setTextColor(ContextCompat.getColor(JournalActivity.this, R.color.colorBackground));
        moreFirstNameEditText.setHintTextColor(ContextCompat.getColor(JournalActivity.this, R.color.editTextColorHint));
        ViewCompat.setBackgroundTintList(moreFirstNameEditText, ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
        removeButton.setEnabled(true);

        moreLastNameEditText.setTextColor(ContextCompat.getColor(JournalActivity.this, R.color.colorBackground));
        moreLastNameEditText.setHintTextColor(ContextCompat.getColor(JournalActivity.this, R.color.editTextColorHint));
        ViewCompat.setBackgroundTintList(moreLastNameEditText, ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
        // Runs after the numbered hints are set, so in MLA the "Last Author" hints replace them.
        if (citation.equals("MLA")) {
            addButton.setEnabled(false);
            moreFirstNameEditText.setHint("Last Author: First Name");
            moreLastNameEditText.setHint("Last Author: Last Name");
        }
    }

    /**
     * Removes the newest author pair. baseOfAuthor points at its last-name view, so that view goes
     * first, then the first-name view one slot before it, and the final decrement leaves
     * baseOfAuthor at the previous pair's last-name index (or 1). The view lists and the counters
     * authorNumber and nextAuthorNumber are wound back in the same step so all four stay in sync.
     */
    public void removeAuthor() {
        authorContainerLl.removeViewAt(baseOfAuthor);
        authorContainerLl.removeViewAt(--baseOfAuthor);
        --baseOfAuthor;
        generatedAuthorLast.remove(generatedAuthorLast.size() - 1);
        generatedAuthorFirst.remove(generatedAuthorFirst.size() - 1);
        authorNumber--;
        --nextAuthorNumber;
        generatedAuthorFirst.trimToSize();
        generatedAuthorLast.trimToSize();
        // With the last extra pair gone, addButton is re-enabled, which undoes the MLA limit set
        // in addAuthor.
        if (generatedAuthorFirst.size() == 0) {
            removeButton.setEnabled(false);
            addButton.setEnabled(true);
        }
    }

    /**
     * Sets up the fields for the starting style, then installs the change listener. check() runs
     * before setOnCheckedChangeListener, so the initial selection does not trigger the listener
     * and does not clear any authors.
     */
    public void radioGroupListener() {
        RadioGroup mRadioGroup = findViewById(R.id.journal_radioGroup);
        switch (citation) {
            case "MLA":
                mRadioGroup.check(R.id.journal_mla);
                issueNumberEt.setVisibility(View.VISIBLE);
                volumeNumberEt.setVisibility(View.GONE);
                tipTv.setText(R.string.tip_message_checkbox_checked);
                authorMlaTv.setText(R.string.chapter_first_author);
                lastAuthorMlaTv.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                break;

            case "APA":
                mRadioGroup.check(R.id.journal_apa);
                issueNumberEt.setVisibility(View.GONE);
                volumeNumberEt.setVisibility(View.VISIBLE);
                tipTv.setText(R.string.tip_message_checkbox_checked);
                checkBox.setText(R.string.authors_question_apa);
                authorMlaTv.setText(R.string.author);
                lastAuthorMlaTv.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                break;

            case "Harvard":
                mRadioGroup.check(R.id.journal_harvard);
                issueNumberEt.setVisibility(View.VISIBLE);
                volumeNumberEt.setVisibility(View.VISIBLE);
                tipTv.setText(R.string.tip_message_checkbox_checked);
                checkBox.setText(R.string.authors_question_mla_harvard);
                authorMlaTv.setText(R.string.author);
                lastAuthorMlaTv.setVisibility(View.GONE);
                break;
        }
        // Each style change rewrites citation, the field visibilities and the labels, and drops
        // every extra author so the hints and MLA's single last-author limit start fresh.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.journal_mla:
                        citation = "MLA";
                        issueNumberEt.setVisibility(View.VISIBLE);
                        volumeNumberEt.setVisibility(View.GONE);
                        tipTv.setText(R.string.tip_message_checkbox_checked);
                        checkBox.setText(R.string.authors_question_mla_harvard);
                        authorMlaTv.setText(R.string.chapter_first_author);

                        removeAllGeneratedAuthors();
                        removeButton.setEnabled(false);
                        addButton.setEnabled(true);
                        // MLA hides the checkbox, so it is unticked first; otherwise a hidden tick
                        // could still block adding authors through checkBoxChecked.
                        checkBox.setChecked(false);
                        checkBox.setVisibility(View.GONE);
                        lastAuthorMlaTv.setVisibility(View.VISIBLE);
                        if (onlineCb.isChecked()) {
                            urlText.setVisibility(View.GONE);
                            databaseEt.setVisibility(View.VISIBLE);
                            editTextFromDate.setVisibility(View.VISIBLE);
                        } else {
                            urlText.setVisibility(View.GONE);
                            databaseEt.setVisibility(View.GONE);
                            editTextFromDate.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.journal_apa:
                        citation = "APA";
                        issueNumberEt.setVisibility(View.GONE);
                        volumeNumberEt.setVisibility(View.VISIBLE);
                        tipTv.setText(R.string.tip_message_checkbox_checked);
                        checkBox.setText(R.string.authors_question_apa);
                        authorMlaTv.setText(R.string.author);

                        removeAllGeneratedAuthors();
                        removeButton.setEnabled(false);
                        addButton.setEnabled(true);
                        checkBox.setVisibility(View.VISIBLE);
                        lastAuthorMlaTv.setVisibility(View.GONE);
                        if (onlineCb.isChecked()) {
                            urlText.setVisibility(View.GONE);
                            databaseEt.setVisibility(View.GONE);
                            editTextFromDate.setVisibility(View.GONE);
                        } else {
                            urlText.setVisibility(View.GONE);
                            databaseEt.setVisibility(View.GONE);
                            editTextFromDate.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.journal_harvard:
                        citation = "Harvard";
                        issueNumberEt.setVisibility(View.VISIBLE);
                        volumeNumberEt.setVisibility(View.VISIBLE);
                        tipTv.setText(R.string.tip_message_checkbox_checked);
                        checkBox.setText(R.string.authors_question_mla_harvard);
                        authorMlaTv.setText(R.string.author);

                        removeAllGeneratedAuthors();
                        removeButton.setEnabled(false);
                        addButton.setEnabled(true);
                        checkBox.setVisibility(View.VISIBLE);
                        lastAuthorMlaTv.setVisibility(View.GONE);
                        if (onlineCb.isChecked()) {
                            urlText.setVisibility(View.VISIBLE);
                            databaseEt.setVisibility(View.GONE);
                            editTextFromDate.setVisibility(View.VISIBLE);
                        } else {
                            urlText.setVisibility(View.GONE);
                            databaseEt.setVisibility(View.GONE);
                            editTextFromDate.setVisibility(View.GONE);
                        }
                        break;
                }
                // The title fades and is rewritten with the new style, so later shares use the
                // updated subject.
                Animation fadeInFadeOutTitle = AnimationUtils.loadAnimation(JournalActivity.this, R.anim.fade);
                toolbarTV.startAnimation(fadeInFadeOutTitle);
                mCitationToolbarTitle = "Journal - " + citation;
                toolbarTV.setText(mCitationToolbarTitle);
            }
        });
    }

    /**
     * Loads the banner only when Constants.NOT_PURCHASED is true; otherwise the ad view is
     * disabled and removed from layout.
     */
    public void bannerAd() {
        //Banner adView
        AdView mAdView = findViewById(R.id.journal_banner_adView);
        if (Constants.NOT_PURCHASED) {
            MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setEnabled(false);
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Only installs the click listener; the copy itself happens later, on each click.
     */
    public void copyResult() {

        copyTextIb.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // toString on the shown text drops the italic span, so the clipboard gets plain
                // text.
                String text = citationResultTv.getText().toString();
                myClip = ClipData.newPlainText("text", text);
                myClipboardCm.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the shown citation as plain text through the system chooser; the subject becomes, for
     * example, "Journal - APA Reference".
     */
    public void shareResult() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String resultShare = citationResultTv.getText().toString();
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mCitationToolbarTitle + " Reference");
        shareIntent.putExtra(Intent.EXTRA_TEXT, resultShare);
        startActivity(Intent.createChooser(shareIntent, "Share Citations using:"));
    }

    public void showAd() {
        // A value drawn from [0, 10) is reduced modulo AD_FREQUENCY and truncated, and an ad is
        // shown only when that gives 0. For a frequency of 5, draws in [0,1) and [5,6) pass, about
        // one click in five.
        if (Constants.NOT_PURCHASED && (int) ((Math.random() * 10) % Constants.AD_FREQUENCY) == 0) {
            MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            // The ad shows itself once loaded; the citation is generated right after the request
            // and does not wait for it.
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

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    /**
     * "support" opens InAppPurchaseActivity; "reset" clears the form through resetPressed.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.support_menu_item:
                Intent inAppPurchase = new Intent(this, InAppPurchaseActivity.class);
                startActivity(inAppPurchase);
                return true;

            case R.id.reset_menu_item:
                resetPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Blinks tipTv's background between AMBER and AMBER_DARK forever, reversing each cycle; it
     * starts even while the tip is hidden.
     */
    public void blinkBgColorTextView() {
        tipAnimator = ObjectAnimator.ofInt(tipTv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        tipAnimator.setDuration(Constants.BLINKING_DURATION);
        tipAnimator.setStartDelay(Constants.BLINKING_DELAY);
        // ArgbEvaluator blends each colour channel separately; plain integer interpolation of
        // packed colours would pass through unrelated colours.
        tipAnimator.setEvaluator(new ArgbEvaluator());
        tipAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        tipAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        tipAnimator.start();
    }

    /**
     * Restores the form: result placeholder, every text field, the extra authors and the online
     * checkbox. The text size set by onGenerateClicked and the style choice are left as they are.
     */
    public void resetPressed() {
        citationResultTv.setText(R.string.citation_appearance);
        authorFirstEt.setText("");
        authorLastEt.setText("");
        articleTitleEt.setText("");
        journalTitleEt.setText("");
        volumeNumberEt.setText("");
        issueNumberEt.setText("");
        yearEt.setText("");
        pagesEt.setText("");
        urlText.setText("");
        databaseEt.setText("");
        editTextFromDate.setText("");

        // removeGeneratedAuthor resets baseOfAuthor, authorNumber and nextAuthorNumber only while
        // the lists are still filled, so it must run before the clear calls below.
        removeGeneratedAuthor();
        generatedAuthorFirst.clear();
        generatedAuthorLast.clear();
        removeButton.setEnabled(false);
        // The et-al checkbox keeps its state through a reset, so adding stays blocked while it is
        // ticked.
        addButton.setEnabled(!checkBox.isChecked());
        // setChecked does not fire onlineCb's OnClickListener, so the online fields are hidden by
        // hand here.
        if (onlineCb.isChecked()) {
            onlineCb.setChecked(false);
            urlText.setVisibility(View.GONE);
            databaseEt.setVisibility(View.GONE);
            editTextFromDate.setVisibility(View.GONE);
        }
    }

    /**
     * Walks from the last child down and removes the child two places before it while a > 3. Which
     * views are dropped therefore depends on how many children the container holds beyond the
     * author fields. Counters return to their start values: baseOfAuthor 1, authorNumber 2,
     * nextAuthorNumber 3.
     */
    public void removeGeneratedAuthor() {
        if (generatedAuthorFirst.size() > 0) {
            // If the container held six children, a would take the values 5 and 4, removing index
            // 3 and then index 2 before stopping at 3.
            for (int a = authorContainerLl.getChildCount() - 1; a > 3; a--) {
                authorContainerLl.removeViewAt(a - 2);
            }
            baseOfAuthor = 1;
            authorNumber = 2;
            nextAuthorNumber = 3;
        }
    }

    /**
     * Each getter returns either "" or a fragment with its own trailing punctuation, so plain
     * concatenation builds the citation. APA example: "Smith", "John", year 2010, article "Title",
     * journal "Journal", volume 12, pages 1-10 give "Smith, J. (2010). Title. <i>Journal, 12,
     * </i>1-10. ".
     */
    public void onGenerateClicked() {
        String authorFirst = getAuthorFirst();
        String authorLast = getAuthorLast();
        String articleName = getArticleTitle();
        String journalName = getJournalName();
        String volumeNo = getVolumeNumber();
        String issueNo = getIssueNumber();
        String year = getYear();
        String pages = getPages();
        String urlOfInternetSource = getUrl();
        String dateAccessed = getDateAccessed();
        String databaseName = getDatabase();
        String citationFinal = "";

        // No case matches a style outside the three, which leaves citationFinal empty and leads to
        // the "Please fill information" toast.
        switch (citation) {
            case "MLA":
                if (generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 2 && !checkBox.isChecked()) {
                    // getGeneratedAuthorLast appends "," to each last name, and the replace strips
                    // it for MLA. Example: primary "Smith"/"John" with last author "Jane"/"Doe"
                    // gives "Smith, John and Jane Doe. ".
                    citationFinal = authorLast + authorFirst + convertArrayListToString().replace(",", "") + articleName + "<i>" + journalName + "</i>" + issueNo + year + pages + databaseName + dateAccessed;
                } else {
                    citationFinal = authorLast + authorFirst + articleName + "<i>" + journalName + "</i>" + issueNo + year + pages + databaseName + dateAccessed;
                }
                break;

            case "APA":
                // Extra authors are listed only for 1 to 6 of them with the box unticked; in every
                // other case they are left out and getAuthorFirst ends the primary author with
                // either ". " or ". et al. ".
                if (generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 6 && !checkBox.isChecked()) {
                    citationFinal = authorLast + authorFirst + convertArrayListToString() + year + articleName + "<i>" + journalName + volumeNo + "</i>" + pages;
                } else if (!checkBox.isChecked() && generatedAuthorFirst.size() < 7) {
                    citationFinal = authorLast + authorFirst + year + articleName + "<i>" + journalName + volumeNo + "</i>" + pages;
                } else {
                    citationFinal = authorLast + authorFirst + year + articleName + "<i>" + journalName + volumeNo + "</i>" + pages;
                }
                break;

            case "Harvard":
                // Harvard lists at most two extra authors; with three or more, or the box ticked,
                // getAuthorFirst adds "et al." instead.
                if (generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 2 && !checkBox.isChecked()) {
                    citationFinal = authorLast + authorFirst + convertArrayListToString() + year + articleName + "<i>" + journalName + "</i>" + volumeNo + issueNo + pages + urlOfInternetSource + dateAccessed;
                } else {
                    citationFinal = authorLast + authorFirst + year + articleName + "<i>" + journalName + "</i>" + volumeNo + issueNo + pages + urlOfInternetSource + dateAccessed;
                }
                break;
        }
        // Parsing the markup leaves "" when every fragment is empty, because "<i></i>" has no
        // visible text.
        String finalText = Html.fromHtml(citationFinal).toString();
        if (finalText.equals("")) {
            Toast.makeText(this, "Please fill information", Toast.LENGTH_SHORT).show();
        } else {
            // Copy and share are enabled only once a citation is on show.
            copyTextIb.setEnabled(true);
            shareCitationIb.setEnabled(true);
            citationResultTv.setText(Html.fromHtml(citationFinal));
            citationResultTv.setTextSize(Constants.CITATION_RESULT_TEXT_SIZE);
            italicsTv.setVisibility(View.VISIBLE);
            blinkBgColorTextViewItalics();
            italicsTv.setText(R.string.tip_italics_common);
        }
    }

    public void blinkBgColorTextViewItalics() {
        // Stops the previous blink first, so generating again leaves only one running.
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(italicsTv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        animator.setDuration(Constants.BLINKING_DURATION);
        animator.setStartDelay(Constants.BLINKING_DELAY);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
    }

    // The blinks repeat forever, so they are stopped here or they would outlive the screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
        }
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
    }

    /**
     * Builds the extra-author text. MLA uses only the last pair, as "First Last,. ", whose comma
     * the caller removes. Other styles give "Last, F." for every pair but the last, joined by ",
     * ", then " and Last, F. " for the last pair.
     */
    public String convertArrayListToString() {
        StringBuilder builder = new StringBuilder();
        try {
            int count = 0;
            // The MLA path trims the names; the other path uses the text as typed.
            if (citation.equals("MLA")) {
                if (getGeneratedAuthorFirst().size() > 0 && getGeneratedAuthorLast().size() > 0) {
                    String firstName = getGeneratedAuthorFirst().get(generatedAuthorFirst.size() - 1).trim();
                    String lastName = getGeneratedAuthorLast().get(generatedAuthorLast.size() - 1).trim();
                    builder.append(firstName).append(" ").append(lastName).append(". ");
                }
            } else {
                if (getGeneratedAuthorFirst().size() > 0 && getGeneratedAuthorLast().size() > 0) {
                    // Example with extras Doe/Jane and Roe/Kim: the loop writes "Doe, J., ", the
                    // trim below cuts it to "Doe, J.", and the final append gives "Doe, J. and
                    // Roe, K. ".
                    for (int index = 0; index < getGeneratedAuthorFirst().size() - 1; index++) {
                        builder.append(getGeneratedAuthorLast().get(index)).append(" ");
                        builder.append(getGeneratedAuthorFirst().get(index).substring(0, 1)).append(".");
                        builder.append(", ");
                        count++;
                    }
                    // count is 0 when there is one extra author; nothing is cut, and the result is
                    // " and Roe, K. ".
                    if (count != 0) {
                        builder.setLength(builder.length() - 2);
                    }
                    // An empty extra first name makes substring(0, 1) throw, and the catch then
                    // returns only the text built so far.
                    builder.append(" and ").append(getGeneratedAuthorLast().get(getGeneratedAuthorLast().size() - 1)).append(" ").append(getGeneratedAuthorFirst().get(getGeneratedAuthorFirst().size() - 1).substring(0, 1)).append(". ");
                }
            }
        } catch (Exception e) {
            // With no extra authors the getters return null, the size check throws
            // NullPointerException, and this catch makes the result "".
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Returns the typed first names in list order, or null rather than an empty list when there
     * are no extra authors.
     */
    public ArrayList<String> getGeneratedAuthorFirst() {
        ArrayList<String> generatedAuthorFirstList;
        if (generatedAuthorFirst.size() > 0) {
            generatedAuthorFirstList = new ArrayList<>();
            for (int index = 0; index < generatedAuthorFirst.size(); index++) {
                generatedAuthorFirstList.add(index, generatedAuthorFirst.get(index).getText().toString());
            }
            return generatedAuthorFirstList;
        } else {
            return null;
        }
    }

    /**
     * Like getGeneratedAuthorFirst but appends "," to each last name, which later becomes the
     * comma in "Doe, J."; it also returns null when the list is empty.
     */
    public ArrayList<String> getGeneratedAuthorLast() {
        ArrayList<String> generatedAuthorLastList = new ArrayList<>();
        if (generatedAuthorLast.size() > 0) {
            for (int index = 0; index < generatedAuthorLast.size(); index++) {
                generatedAuthorLastList.add(index, generatedAuthorLast.get(index).getText().toString() + ",");
            }
        } else {
            return null;
        }
        return generatedAuthorLastList;
    }

    /**
     * A single letter counts, so an initial typed as the name is kept. The suffix sets the join
     * with what follows: " and " before the MLA last author, "., " before APA or Harvard extra
     * authors, or ". et al. " once the et-al checkbox is ticked or the extras pass the list limit.
     */
    public String getAuthorFirst() {
        String finalFirstName = "";
        String firstName = authorFirstEt.getText().toString().trim();
        // With at least one character, substring(0, 1) below is in range.
        if (authorFirstEt.getText().toString().trim().length() > 0) {
            switch (citation) {
                case "MLA":
                    // In MLA the first author ends with " and " whenever a last author exists, so
                    // "John" followed by "Jane Doe. " reads "John and Jane Doe. ".
                    if (generatedAuthorFirst.size() > 0) {
                        finalFirstName = firstName + " and ";
                    } else if (generatedAuthorFirst.size() <= 0) {
                        finalFirstName = firstName + ". ";
                    }

                    break;
                case "APA":
                    // Example: APA with two extra authors and the box unticked gives "J., ", which
                    // leads into the extra-author list.
                    if (generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 6 && !checkBox.isChecked()) {
                        finalFirstName = firstName.substring(0, 1) + "., ";
                    } else if (!checkBox.isChecked() && generatedAuthorFirst.size() < 7) {
                        finalFirstName = firstName.substring(0, 1) + ". ";
                    } else {
                        finalFirstName = firstName.substring(0,1) + ". et al. ";
                    }
                    break;
                case "Harvard":
                    if (generatedAuthorFirst.size() > 0 && generatedAuthorFirst.size() <= 2 && !checkBox.isChecked()) {
                        finalFirstName = firstName.substring(0, 1) + "., ";
                    } else if (!checkBox.isChecked() && generatedAuthorFirst.size() < 3) {
                        finalFirstName = firstName.substring(0, 1) + ". ";
                    } else {
                        finalFirstName = firstName.substring(0,1) + ". et al. ";
                    }
                    break;
            }
        }
        return finalFirstName;
    }

    /**
     * Needs at least two characters after trimming, so a one-letter surname yields ""; "Li" gives
     * "Li, ".
     */
    public String getAuthorLast() {
        String lastName = authorLastEt.getText().toString().trim();
        String finalLastName = "";
        if (authorLastEt.getText().toString().trim().length() > 1) {
            finalLastName = lastName + ", ";
        }
        return finalLastName;
    }

    /**
     * Formats the title after a two-character minimum: MLA quotes it with the period inside, APA
     * adds " [Electronic Version] " when online, and Harvard uses single quotes, ending with a
     * comma when online and a period otherwise.
     */
    public String getArticleTitle() {
        String articleName = articleTitleEt.getText().toString().trim();
        String finalArticleName = "";
        if (articleTitleEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "MLA":
                    finalArticleName = "\"" + articleName + ".\" ";
                    break;
                case "APA":
                    if(onlineCb.isChecked()){
                        finalArticleName = articleName + " [Electronic Version] ";
                    }else{
                        finalArticleName = articleName + ". ";
                    }
                    break;
                case "Harvard":
                    if (onlineCb.isChecked()) {
                        finalArticleName = "'" + articleName + "', ";
                    } else {
                        finalArticleName = "'" + articleName + "'. ";
                    }
                    break;
            }
        }
        return finalArticleName;
    }

    /**
     * Harvard marks online journals with " [Internet], "; the other styles only add punctuation.
     */
    public String getJournalName() {
        String journalName = journalTitleEt.getText().toString().trim();
        String finalJournalName = "";
        if (journalTitleEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "MLA":
                    finalJournalName = journalName + ". ";
                    break;
                case "APA":
                    finalJournalName = journalName + ", ";
                    break;
                case "Harvard":
                    if (onlineCb.isChecked()) {
                        finalJournalName = journalName + " [Internet], ";
                    } else {
                        finalJournalName = journalName + ", ";
                    }
                    break;

            }
        }
        return finalJournalName;
    }

    /**
     * MLA never prints a volume, in line with its hidden volume field. The two-character minimum
     * means a one-digit volume such as "5" is also left out.
     */
    public String getVolumeNumber() {
        String volumeNo = volumeNumberEt.getText().toString().trim();
        String finalVolumeNo = "";
        if (volumeNumberEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "MLA":
                    break;
                case "APA":
                    finalVolumeNo = volumeNo + ", ";
                    break;
                case "Harvard":
                    finalVolumeNo = volumeNo + " ";
                    break;
            }
        }
        return finalVolumeNo;
    }

    /**
     * APA never prints an issue, in line with its hidden issue field; Harvard wraps it in
     * parentheses and follows it with ", " online or ": " offline.
     */
    public String getIssueNumber() {
        String issueNumber = issueNumberEt.getText().toString().trim();
        String finalIssueNumber = "";
        if (issueNumberEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "MLA":
                    finalIssueNumber = issueNumber + " ";
                    break;
                case "APA":
                    break;
                case "Harvard":
                    if (onlineCb.isChecked()) {
                        finalIssueNumber = "(" + issueNumber + "), ";
                    } else {
                        finalIssueNumber = "(" + issueNumber + "): ";
                    }
                    break;
            }

        }
        return finalIssueNumber;
    }

    /**
     * Four or more characters count as a year and are wrapped in parentheses with style-specific
     * punctuation; anything shorter can fall back to "(n.d.) ".
     */
    public String getYear() {
        String yearPublished = yearEt.getText().toString().trim();
        String finalYearPublished = "";
        if (yearEt.getText().toString().trim().length() > 3) {
            switch (citation) {
                case "MLA":
                    finalYearPublished = "(" + yearPublished + "): ";
                    break;
                case "APA":
                    finalYearPublished = "(" + yearPublished + "). ";
                    break;
                case "Harvard":
                    finalYearPublished = "(" + yearPublished + ") ";
                    break;
            }
        } else {
            // The length tests apply to the formatted fragments, so a journal "AB" ("AB. ", 4
            // chars) is enough. The YEAR_ND_NUMBER limit applies only to the article-title branch:
            // year "99" with journal "Nature" gives "(n.d.) ".
            if (getJournalName().length() > 2 || (getArticleTitle().length() > 2 && yearPublished.length() < Constants.YEAR_ND_NUMBER)) {
                finalYearPublished = "(n.d.) ";
            }
        }
        return finalYearPublished;
    }

    /**
     * Harvard ends offline pages with a space only, so the URL or date that may follow joins
     * directly.
     */
    public String getPages() {
        String pagesOfArticle = pagesEt.getText().toString().trim();
        String finalPagesOfArticles = "";
        if (pagesEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "MLA":
                    finalPagesOfArticles = pagesOfArticle.trim() + ". ";
                    break;
                case "APA":
                    finalPagesOfArticles = pagesOfArticle.trim() + ". ";
                    break;
                case "Harvard":
                    if (onlineCb.isChecked()) {
                        finalPagesOfArticles = pagesOfArticle.trim() + ". ";
                    } else {
                        finalPagesOfArticles = pagesOfArticle.trim() + " ";
                    }
                    break;
            }
        }
        return finalPagesOfArticles;
    }

    /**
     * Reads the URL field only for Harvard with onlineCb checked, so text left in the hidden field
     * has no effect otherwise.
     */
    public String getUrl() {
        String urlOfInternetSource = "";
        if (onlineCb.isChecked()) {
            String url = urlText.getText().toString().trim();
            if (urlText.getText().toString().trim().length() > 1) {
                if (citation.equals("Harvard")) {
                    urlOfInternetSource = "Available from: " + url + " ";
                }
            }
        }
        return urlOfInternetSource;
    }

    /**
     * Used only for MLA online citations, giving "Name. Web. ".
     */
    public String getDatabase() {
        String databaseName = "";
        if (onlineCb.isChecked()) {
            String database = databaseEt.getText().toString().trim();
            if (databaseEt.getText().toString().trim().length() > 1) {
                if (citation.equals("MLA")) {
                    databaseName = database + ". Web. ";
                }
            }
        }
        return databaseName;
    }

    /**
     * MLA appends "date." and Harvard "[date]."; APA and offline citations get "".
     */
    public String getDateAccessed() {
        String dateAccessed = "";
        if (onlineCb.isChecked()) {
            String accessDate = editTextFromDate.getText().toString().trim();
            if (editTextFromDate.getText().toString().trim().length() > 1) {
                switch (citation) {
                    case "MLA":
                        dateAccessed = accessDate + ".";
                        break;
                    case "Harvard":
                        dateAccessed = "[" + accessDate + "].";
                        break;
                }
            }
        }
        return dateAccessed;
    }

    /**
     * Ticking the box blocks new authors but keeps the existing ones; for APA and Harvard they are
     * then left out of the citation.
     */
    public void checkBoxChecked() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addButton.setEnabled(false);
                    tipTv.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the tip's space in the layout, whereas onCreate hid it with
                    // GONE.
                    tipTv.setVisibility(View.INVISIBLE);
                    addButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Same steps as removeAuthor, repeated until no extra authors remain, which brings
     * baseOfAuthor back to 1 and authorNumber and nextAuthorNumber back to 2 and 3.
     */
    public void removeAllGeneratedAuthors() {
        while (generatedAuthorFirst.size() > 0) {
            authorContainerLl.removeViewAt(baseOfAuthor);
            authorContainerLl.removeViewAt(--baseOfAuthor);
            --baseOfAuthor;
            generatedAuthorLast.remove(generatedAuthorLast.size() - 1);
            generatedAuthorFirst.remove(generatedAuthorFirst.size() - 1);
            generatedAuthorFirst.trimToSize();
            generatedAuthorLast.trimToSize();
            authorNumber--;
            --nextAuthorNumber;
        }
    }
}
