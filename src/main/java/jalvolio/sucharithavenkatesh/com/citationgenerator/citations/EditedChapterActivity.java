/*
 * Builds a citation for a chapter in an edited book in APA, Harvard or MLA style from form fields,
 * and shows it as styled text that can be copied or shared. The style string in citation comes
 * first from the launching Intent and is later changed by the radio group. It decides which views
 * are visible and how each get… formatter punctuates its field. The add and remove buttons insert
 * or drop one extra pair of name EditTexts in the author or editor container, tracked by
 * baseOfAuthor/baseOfEditor and by parallel EditText lists. Generate calls showAd, which may
 * request an interstitial and then always calls onGenerateClicked to join the formatter outputs
 * into an HTML string.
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
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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

public class EditedChapterActivity extends AppCompatActivity {
    Button addButton;
    Button removeButton;
    LinearLayout authorContainerLl;
    EditText authorLastNameEt;
    EditText authorFirstNameEt;
    EditText titleCollectionEt;
    EditText bookTitleEt;
    EditText publisherNameEt;
    EditText publishedPlaceEt;
    EditText publishedYearEt;
    EditText pagesEt;
    TextView toolbarTV;
    TextView tipTv;
    TextView tip2Tv;
    TextView firstAuthorTv;
    TextView lastAuthorTv;
    TextView firstEditorTv;
    TextView lastEditorTv;
    TextView italicsTv;
    ImageButton copyTextIb;
    ImageButton shareCitationIb;
    TextView citationResultTv;
    String mCitationToolbarTitle;
    Toolbar mToolbar;
    /**
     * Kept as a field because the copy listener set up in copyResult reads it on every click.
     */
    private ClipboardManager myClipboardCm;
    private ClipData myClip;
    /**
     * Child index in authorContainerLl of the last author field: 1 while only the first two
     * children exist, 3 after addAuthor inserts a pair at indices 2 and 3.
     */
    int baseOfAuthor = 1;
    /**
     * Parallel lists of the EditTexts added at runtime; entry i of a First list pairs with entry i
     * of the matching Last list, and the size of the First list is what the formatters test to
     * know whether an extra name exists.
     */
    ArrayList<EditText> generatedAuthorFirst;
    ArrayList<EditText> generatedAuthorLast;
    ArrayList<EditText> generatedEditorFirst;
    ArrayList<EditText> generatedEditorLast;
    LinearLayout editorContainerLl;
    Button addEditorButton;
    Button removeEditorButton;
    /**
     * Same index scheme as baseOfAuthor, applied to editorContainerLl.
     */
    int baseOfEditor = 1;
    EditText editorFirstFirstEt;
    EditText editorFirstLastEt;
    /**
     * Replaced by a new instance on each generate click that passes the ad check in showAd.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Held in fields so that blinkBgColorTextViewItalics can cancel the previous italics blink and
     * onDestroy can stop all three infinite animators.
     */
    ValueAnimator colorAnim, tipAnim, tip2Anim;
    /**
     * Style key, one of "APA", "Harvard" or "MLA"; every formatter switches on it, and other
     * values make those switches return empty text.
     */
    String citation;
    /**
     * Heading text given to the first editor label when the screen opens in Harvard style.
     */
    String editor = "Editor";

    /**
     * Binds views, applies the style from the Intent, and wires every button. Copy and share stay
     * disabled until a citation is generated, and the remove buttons stay disabled until an extra
     * pair is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edited_chapter);

        italicsTv = findViewById(R.id.chapter_tip_italic_tv);
        // Hidden until onGenerateClicked produces a non-empty citation.
        italicsTv.setVisibility(View.GONE);

        //intent to get the general reference String variable
        Intent i = getIntent();
        // The extra picks the initial style; the code below compares it directly against "APA" and
        // "Harvard", and radioGroupListener switches on it.
        citation = i.getStringExtra("citation");

        // TextViews that can be removed, changed or added based on the dynamic citation type
        firstAuthorTv = findViewById(R.id.chapter_author_title_tv);
        titleCollectionEt = findViewById(R.id.chapter_collection_et);

        firstEditorTv = findViewById(R.id.chapter_editor_title_tv);
        editorFirstFirstEt = findViewById(R.id.chapter_first_editor_first_et);
        editorFirstLastEt = findViewById(R.id.chapter_first_editor_last_et);

        tipTv = findViewById(R.id.chapter_tip_tv);
        tip2Tv = findViewById(R.id.chapter_tip2_tv);

        // collects the author's first and last name and the book title
        authorFirstNameEt = findViewById(R.id.chapter_author_first_et);

        authorLastNameEt = findViewById(R.id.chapter_author_last_et);
        bookTitleEt = findViewById(R.id.chapter_book_name_et);

        //collects the publisher name
        publisherNameEt = findViewById(R.id.chapter_publisher_name_et);

        //collects the place of publication and year information of the user
        publishedPlaceEt = findViewById(R.id.chapter_place_et);
        publishedYearEt = findViewById(R.id.chapter_year_et);

        //TextView of last author - in order to display 'co-authors and '&' based on citation
        lastEditorTv = findViewById(R.id.chapter_last_editor_title_tv);
        // The "last" headings appear only while an extra name pair exists, or in MLA, where
        // radioGroupListener shows them.
        lastEditorTv.setVisibility(View.GONE);
        lastAuthorTv = findViewById(R.id.chapter_last_author_title_tv);
        lastAuthorTv.setVisibility(View.GONE);

        authorContainerLl = findViewById(R.id.chapter_author_container_ll);
        editorContainerLl = findViewById(R.id.chapter_editor_container_ll);
        addEditorButton = findViewById(R.id.chapter_editor_add_button);
        removeEditorButton = findViewById(R.id.chapter_editor_remove_button);
        addButton = findViewById(R.id.chapter_add_button);
        removeButton = findViewById(R.id.chapter_remove_button);
        // Nothing has been added yet, so there is nothing to remove.
        removeButton.setEnabled(false);
        removeEditorButton.setEnabled(false);

        generatedAuthorFirst = new ArrayList<>();
        generatedAuthorLast = new ArrayList<>();
        generatedEditorFirst = new ArrayList<>();
        generatedEditorLast = new ArrayList<>();

        //Get the Toolbar for the custom back arrow
        mToolbar = findViewById(R.id.chapter_toolbar);
        //set the icon for the back arrow button
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        //toolbar title - for displaying the citation name
        toolbarTV = findViewById(R.id.chapter_toolbar_title);
        // Rebuilt with the same prefix whenever the radio selection changes, and also used as the
        // share subject.
        mCitationToolbarTitle = "Chapter in Edited Book - " + citation;
        toolbarTV.setText(mCitationToolbarTitle);

        // A TextView scrolls a marquee title only while it is selected, so selection is turned on
        // after Constants.TOOLBAR_TEXT_DELAY.
        toolbarTV.postDelayed(new Runnable() {
            public void run() {
                toolbarTV.setSelected(true);
            }
        }, Constants.TOOLBAR_TEXT_DELAY);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden so toolbarTV is the only title on the toolbar.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mToolbar.setElevation(Constants.TOOLBAR_ELEVATION);
            }
        }

        //declaring image clicks and clipboard manager
        copyTextIb = findViewById(R.id.chapter_copy_button);
        myClipboardCm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        citationResultTv = findViewById(R.id.chapter_header_tv);
        shareCitationIb = findViewById(R.id.chapter_share_button);
        // Both act on citationResultTv, so they stay off until onGenerateClicked has put a
        // citation there.
        copyTextIb.setEnabled(false);
        shareCitationIb.setEnabled(false);
        shareCitationIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareResult();
            }
        });

        //generate button & banner ad
        Button generate = findViewById(R.id.chapter_generate_button);
        // Generation goes through showAd, which always ends by calling onGenerateClicked, whether
        // or not an ad is requested.
        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd();

            }
        });
        bannerAd();
        // Attaches the copy listener only; it copies nothing at this point.
        copyResult();
        //add button listener for adding additional EditText
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAuthor();
            }
        });
        //add button listener for removing additional added EditText
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // baseOfAuthor is 3 once an extra pair exists and drops back to 1 after removal,
                // so 2 or more means there is a pair to remove.
                if (baseOfAuthor >= 2) {
                    removeButton.setEnabled(true);
                    removeAuthor();

                } else {
                    removeButton.setEnabled(false);

                    Toast.makeText(EditedChapterActivity.this, "Can't remove default author", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //add button listener for adding additional EditText
        addEditorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the heading for the extra editor pair that addEditor inserts.
                lastEditorTv.setVisibility(View.VISIBLE);
                addEditor();
            }
        });
        //add button listener for removing additional added EditText
        removeEditorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseOfEditor >= 2) {
                    removeEditorButton.setEnabled(true);
                    removeEditor();

                } else {
                    removeEditorButton.setEnabled(false);

                    Toast.makeText(EditedChapterActivity.this, "Can't remove default editor", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs before pagesEt is bound on the next lines, so its initial style switch leaves
        // pagesEt alone; the change listener touches pagesEt only on later user clicks.
        radioGroupListener();
        //based on the User's citation selection && input from the previous Activity
        if (citation.equals("APA")) {
            // APA takes no extra authors and no editor fields at all, so the author buttons and
            // the first editor's fields and heading are hidden.
            commonRemoval();
            editorFirstFirstEt.setVisibility(View.GONE);
            editorFirstLastEt.setVisibility(View.GONE);
            firstEditorTv.setVisibility(View.GONE);
        }
        // Bound here, after radioGroupListener, so it exists before any user can change the radio
        // selection.
        pagesEt = findViewById(R.id.chapter_pages_et);
        if (citation.equals("Harvard")) {
            // Harvard keeps a single author but shows the editor fields under the plain "Editor"
            // heading and drops the pages field.
            commonRemoval();
            firstEditorTv.setText(editor);
            pagesEt.setVisibility(View.GONE);
        }

        //animations for tip messages
        blinkBgColorTextView();
        blinkBgColorTextView2();

    }

    public void addAuthor() {
        //need to add only the selected type of EditText fields
        LinearLayout.LayoutParams layoutParams;
        // Fields built in code get their colours, hint colour, underline tint and input type set
        // by hand below.
        final EditText editTextFirstNameGenerated = new EditText(getApplicationContext());
        final EditText editTextLastNameGenerated = new EditText(getApplicationContext());
        // trimToSize only shrinks capacity; contents and order stay the same.
        generatedAuthorFirst.trimToSize();
        generatedAuthorLast.trimToSize();
        generatedAuthorFirst.add(editTextFirstNameGenerated);
        generatedAuthorLast.add(editTextLastNameGenerated);

        // Pre-increment puts the pair right after the first two children: with baseOfAuthor at 1,
        // the first name goes to index 2 and the last name to index 3, leaving baseOfAuthor at 3
        // for removeAuthor.
        authorContainerLl.addView(editTextFirstNameGenerated, ++baseOfAuthor);
        authorContainerLl.addView(editTextLastNameGenerated, ++baseOfAuthor);
        editTextFirstNameGenerated.setHint("First Name: Last Author");
        editTextLastNameGenerated.setHint("Last Name: Last Author");
        // Wrap-content params with 46-pixel side margins; the width is then widened to
        // MATCH_PARENT on each field.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(46, 0, 46, 0);
        editTextFirstNameGenerated.setLayoutParams(layoutParams);
        editTextLastNameGenerated.setLayoutParams(layoutParams);
        editTextFirstNameGenerated.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        editTextLastNameGenerated.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Text with word capitalisation, so each name starts with a capital on the soft keyboard.
        editTextFirstNameGenerated.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editTextLastNameGenerated.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editTextFirstNameGenerated.requestLayout();
        editTextLastNameGenerated.requestLayout();
        editTextFirstNameGenerated.setTextColor(ContextCompat.getColor(this, R.color.colorBackground));
        editTextFirstNameGenerated.setHintTextColor(ContextCompat.getColor(this, R.color.editTextColorHint));
        ViewCompat.setBackgroundTintList(editTextFirstNameGenerated, ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
        removeButton.setEnabled(true);

        editTextLastNameGenerated.setTextColor(ContextCompat.getColor(this, R.color.colorBackground));
        editTextLastNameGenerated.setHintTextColor(ContextCompat.getColor(this, R.color.editTextColorHint));
        ViewCompat.setBackgroundTintList(editTextLastNameGenerated, ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
        // Disabling add limits the form to one extra author pair, which matches
        // convertArrayListToString reading only the last list entry.
        addButton.setEnabled(false);
        lastAuthorTv.setVisibility(View.VISIBLE);

    }

    /**
     * Undoes addAuthor by removing the higher index first: with baseOfAuthor at 3 it removes child
     * 3, then child 2, and ends at 1. Removing in this order keeps the second index valid after
     * the first removal.
     */
    public void removeAuthor() {
        authorContainerLl.removeViewAt(baseOfAuthor--);
        authorContainerLl.removeViewAt(baseOfAuthor--);
        generatedAuthorLast.remove(generatedAuthorLast.size() - 1);
        generatedAuthorFirst.remove(generatedAuthorFirst.size() - 1);
        generatedAuthorFirst.trimToSize();
        generatedAuthorLast.trimToSize();
        // With no extra pair left, adding is possible again and removing is not.
        if ((generatedAuthorFirst.size()) == 0) {
            addButton.setEnabled(true);
            removeButton.setEnabled(false);
        }
        // The last-author heading belongs to the extra pair and goes with it.
        lastAuthorTv.setVisibility(View.GONE);
    }

    /**
     * Editor counterpart of addAuthor: inserts one first/last name pair at editor container
     * indices 2 and 3, records both in the editor lists, and disables further adds so at most one
     * extra editor pair exists.
     */
    public void addEditor() {
        //need to add only the selected type of EditText fields
        LinearLayout.LayoutParams layoutParams;
        final EditText generatedEditorFirstEt = new EditText(getApplicationContext());
        final EditText generatedEditorLastEt = new EditText(getApplicationContext());
        generatedEditorFirst.trimToSize();
        generatedEditorLast.trimToSize();
        generatedEditorFirst.add(generatedEditorFirstEt);
        generatedEditorLast.add(generatedEditorLastEt);

        // baseOfEditor goes from 1 to 3 here, which removeEditor relies on to find the pair.
        editorContainerLl.addView(generatedEditorFirstEt, ++baseOfEditor);
        editorContainerLl.addView(generatedEditorLastEt, ++baseOfEditor);
        generatedEditorFirstEt.setHint("First Name: Last Editor");
        generatedEditorLastEt.setHint("Last Name: Last Editor");
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(46, 0, 46, 0);
        generatedEditorFirstEt.setLayoutParams(layoutParams);
        generatedEditorLastEt.setLayoutParams(layoutParams);
        generatedEditorFirstEt.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        generatedEditorLastEt.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        generatedEditorFirstEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        generatedEditorLastEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        generatedEditorFirstEt.requestLayout();
        generatedEditorLastEt.requestLayout();
        generatedEditorFirstEt.setTextColor(ContextCompat.getColor(this, R.color.colorBackground));
        generatedEditorFirstEt.setHintTextColor(ContextCompat.getColor(this, R.color.editTextColorHint));
        ViewCompat.setBackgroundTintList(generatedEditorFirstEt, ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
        removeEditorButton.setEnabled(true);

        generatedEditorLastEt.setTextColor(ContextCompat.getColor(this, R.color.colorBackground));
        generatedEditorLastEt.setHintTextColor(ContextCompat.getColor(this, R.color.editTextColorHint));
        ViewCompat.setBackgroundTintList(generatedEditorLastEt, ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
        addEditorButton.setEnabled(false);
        lastEditorTv.setVisibility(View.VISIBLE);

    }

    /**
     * Mirror of removeAuthor for editors. baseOfEditor tracks the last editor field index,
     * and the starting value of 1 reflects the two default editor fields.
     */
    public void removeEditor() {
        editorContainerLl.removeViewAt(baseOfEditor--);
        editorContainerLl.removeViewAt(baseOfEditor--);
        lastEditorTv.setVisibility(View.GONE);
        generatedEditorLast.remove(generatedEditorLast.size() - 1);
        generatedEditorFirst.remove(generatedEditorFirst.size() - 1);
        generatedEditorFirst.trimToSize();
        generatedEditorLast.trimToSize();
        // Re-enables adding only once both editor lists are empty again.
        if ((generatedEditorFirst.size()) == 0) {
            addEditorButton.setEnabled(true);
            removeEditorButton.setEnabled(false);
        }
        lastEditorTv.setVisibility(View.GONE);
    }

    /**
     * Used by APA and Harvard, the styles without extra authors. It only hides the buttons; fields
     * already added stay until removeAllGeneratedAuthors runs.
     */
    public void commonRemoval() {
        firstAuthorTv.setText(R.string.author);
        addButton.setVisibility(View.GONE);
        removeButton.setVisibility(View.GONE);
    }

    //listener for radio buttons
    public void radioGroupListener() {
        // Applies the visibility and hints of the initial style, then installs the change
        // listener. check() is called before the listener is set, so the initial selection does
        // not run the change branches and their removeAllGeneratedAuthors calls.
        RadioGroup radioGroup = findViewById(R.id.chapter_radioGroup);
        switch (citation) {
            case "APA":
                radioGroup.check(R.id.chapter_apa);
                lastAuthorTv.setVisibility(View.GONE);
                lastEditorTv.setVisibility(View.GONE);
                tipTv.setVisibility(View.GONE);
                tip2Tv.setVisibility(View.GONE);
                bookTitleEt.setHint(R.string.book_title);
                addEditorButton.setVisibility(View.GONE);
                removeEditorButton.setVisibility(View.GONE);

                break;
            case "Harvard":
                radioGroup.check(R.id.chapter_harvard);
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(R.string.tip_message_harvard_chapter);
                lastAuthorTv.setVisibility(View.GONE);
                lastEditorTv.setVisibility(View.GONE);
                tip2Tv.setVisibility(View.GONE);
                bookTitleEt.setHint(R.string.book_title);
                break;
            case "MLA":
                radioGroup.check(R.id.chapter_mla);
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(R.string.tip_message_mla_chapter);
                tip2Tv.setVisibility(View.VISIBLE);
                lastAuthorTv.setVisibility(View.VISIBLE);
                lastEditorTv.setVisibility(View.VISIBLE);
                tip2Tv.setText(R.string.tip_message_mla_chapter_author);
                bookTitleEt.setHint(R.string.chapter_mla_title);
                break;
        }
        // Each branch sets citation first or early, so the formatters pick up the new style, then
        // resets every view the other styles may have changed, because any style can be switched
        // to from any other.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.chapter_harvard:
                        tipTv.setVisibility(View.VISIBLE);
                        tipTv.setText(R.string.tip_message_harvard_chapter);

                        citation = "Harvard";
                        commonRemoval();
                        lastAuthorTv.setVisibility(View.GONE);
                        tip2Tv.setVisibility(View.GONE);
                        bookTitleEt.setHint(R.string.book_title);
                        pagesEt.setVisibility(View.GONE);
                        editorFirstFirstEt.setVisibility(View.VISIBLE);
                        editorFirstLastEt.setVisibility(View.VISIBLE);
                        firstEditorTv.setVisibility(View.VISIBLE);
                        firstAuthorTv.setText(R.string.author);
                        addButton.setVisibility(View.GONE);
                        removeButton.setVisibility(View.GONE);
                        // Only MLA keeps extra authors, so switching to Harvard drops any added
                        // author pair; added editor pairs are left in place.
                        removeAllGeneratedAuthors();
                        lastEditorTv.setVisibility(View.GONE);
                        addEditorButton.setVisibility(View.VISIBLE);
                        removeEditorButton.setVisibility(View.VISIBLE);
                        break;
                    case R.id.chapter_mla:
                        citation = "MLA";

                        tipTv.setVisibility(View.VISIBLE);
                        tipTv.setText(R.string.tip_message_mla_chapter);
                        editorFirstFirstEt.setVisibility(View.VISIBLE);
                        editorFirstLastEt.setVisibility(View.VISIBLE);
                        firstEditorTv.setVisibility(View.VISIBLE);
                        // MLA is the only style that uses every field, so it brings back what APA
                        // or Harvard hid.
                        pagesEt.setVisibility(View.VISIBLE);
                        firstAuthorTv.setText(R.string.chapter_first_author);
                        titleCollectionEt.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.VISIBLE);
                        removeButton.setVisibility(View.VISIBLE);
                        addEditorButton.setVisibility(View.VISIBLE);
                        removeEditorButton.setVisibility(View.VISIBLE);
                        tip2Tv.setVisibility(View.VISIBLE);
                        removeAllGeneratedAuthors();
                        tip2Tv.setText(R.string.tip_message_mla_chapter_author);
                        bookTitleEt.setHint(R.string.chapter_mla_title);
                        lastAuthorTv.setVisibility(View.VISIBLE);
                        lastEditorTv.setVisibility(View.VISIBLE);
                        break;
                    case R.id.chapter_apa:
                        // APA has no editor fields in its output, so the editor fields, heading
                        // and buttons are hidden along with the author buttons.
                        citation = "APA";
                        commonRemoval();
                        tipTv.setVisibility(View.GONE);
                        lastAuthorTv.setVisibility(View.GONE);
                        tip2Tv.setVisibility(View.GONE);
                        bookTitleEt.setHint(R.string.book_title);
                        addEditorButton.setVisibility(View.GONE);
                        removeEditorButton.setVisibility(View.GONE);
                        editorFirstFirstEt.setVisibility(View.GONE);
                        editorFirstLastEt.setVisibility(View.GONE);
                        firstEditorTv.setVisibility(View.GONE);
                        pagesEt.setVisibility(View.VISIBLE);
                        firstAuthorTv.setText(R.string.author);
                        addButton.setVisibility(View.GONE);
                        removeButton.setVisibility(View.GONE);
                        lastEditorTv.setVisibility(View.GONE);
                        addEditorButton.setVisibility(View.GONE);
                        removeEditorButton.setVisibility(View.GONE);
                        removeAllGeneratedAuthors();
                        break;
                }
                // After any change the title fades in again and is rebuilt with the new style
                // name.
                Animation animFadeIn = AnimationUtils.loadAnimation(EditedChapterActivity.this, R.anim.fade);
                toolbarTV.startAnimation(animFadeIn);
                mCitationToolbarTitle = "Chapter in Edited Book - " + citation;
                toolbarTV.setText(mCitationToolbarTitle);
            }
        });

    }


    /**
     * Loads the banner only while Constants.NOT_PURCHASED is set; otherwise the ad view is
     * disabled and removed from layout.
     */
    public void bannerAd() {
        //initialise the banner ad
        AdView mAdView = findViewById(R.id.chapter_banner_adView);
        //condition to check if the purchase has been made
        if (Constants.NOT_PURCHASED) {
            MobileAds.initialize(this, Constants.ACCOUNT_AD_ID);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

        } else {
            mAdView.setEnabled(false);
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Installs the copy listener. Each click copies whatever citationResultTv shows at that moment
     * as plain text under the label "text", so the italics are not carried over.
     */
    public void copyResult() {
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

    /**
     * Sends the shown citation as plain text through the system chooser, with the toolbar title
     * plus " Reference" as the subject.
     */
    public void shareResult() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        String shareBody = citationResultTv.getText().toString();
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mCitationToolbarTitle + " Reference");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Citations using:"));
    }


    public void showAd() {
        // Math.random() is in [0, 1), so this gives an integer from 0 to 9, and 0 always passes
        // the modulo test.
        int random = (int) (Math.random() * 10);
        if (Constants.NOT_PURCHASED && random % Constants.AD_FREQUENCY == 0) {
            MobileAds.initialize(this, Constants.ACCOUNT_AD_ID);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            // The listener shows the ad once loading finishes, which happens after this method has
            // already returned.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
        // Runs at once in every case, so the citation appears without waiting for the ad.
        onGenerateClicked();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.support_menu_item:
                startActivity(new Intent(this, InAppPurchaseActivity.class));
                return true;
            case R.id.reset_menu_item:
                resetPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Joins the formatter outputs in the order of the chosen style and parses the result as HTML,
     * so only the <i> part is italic. Example in Harvard with last name "Smith", first "Jane",
     * year "2019", collection field "Essays", editor "Ann Brown", book "Intro", place "London",
     * publisher "Pub": "Smith, J. (2019). <i>'Essays'. </i>In: Brown, A. ed. Intro. London: Pub.
     * ".
     */
    public void onGenerateClicked() {

        String fullResult = "";

        switch (citation) {
            case "Harvard":
                fullResult = getAuthorLast() + getAuthorFirst()
                        + getPublishedYear()
                        + "<i>" + getChapterTitle() + "</i>"
                        + getEditorLast()
                        + getEditorFirst()
                        + getBookOrCollectionTitle()
                        + getPublishedPlace()
                        + getPublisherName();
                break;
            case "APA":
                // APA leaves out the editor getters and adds pages; here the book title comes
                // before the italic chapter field.
                fullResult = getAuthorLast() + getAuthorFirst()
                        + getPublishedYear()
                        + getBookOrCollectionTitle()
                        + "<i>" + getChapterTitle() + "</i>"
                        + getPages()
                        + getPublishedPlace()
                        + getPublisherName();
                break;
            case "MLA":
                // With no extra author or editor pair, MLA uses the plain form; otherwise the
                // extra names are spliced in after the first author and after the first editor.
                if (generatedAuthorFirst.size() <= 0 && generatedEditorFirst.size() <= 0) {
                    fullResult = getAuthorLast() + getAuthorFirst()
                            + "<i>" + getBookOrCollectionTitle() + "</i>"
                            + getChapterTitle()
                            + getEditorFirst()
                            + getEditorLast()
                            + getPublishedPlace()
                            + getPublisherName()
                            + getPublishedYear()
                            + getPages();
                } else {
                    // getAuthorFirst then ends in " and ", so the extra author follows it. For
                    // example, "Smith, " + "Jane and " + "Ann Lee. " gives "Smith, Jane and Ann
                    // Lee. ".
                    fullResult = getAuthorLast() + getAuthorFirst()
                            + convertArrayListToString().replace(",", "")
                            + "<i>" + getBookOrCollectionTitle() + "</i>"
                            + getChapterTitle()
                            + getEditorFirst()
                            + getEditorLast()
                            + convertArrayListToStringEditor().replace(",", "")
                            + getPublishedPlace()
                            + getPublisherName()
                            + getPublishedYear() + getPages();
                }
                break;
        }

        //final Spanned fromHtml to be set on the result
        Spanned text = Html.fromHtml(fullResult);

        // warn the user if nothing has been filled in
        if (text.toString().equals("")) {
            // Empty inputs still leave tags or nothing, for example "<i></i>" in Harvard, which
            // parses to empty text and ends up here. A lone "(n.d.) " from getPublishedYear is not
            // empty and is shown as a citation.
            Toast.makeText(this, "Please fill information", Toast.LENGTH_SHORT).show();
        }
        //final result of the generate button
        else {
            // Copy and share are enabled only once a citation is on show.
            copyTextIb.setEnabled(true);
            shareCitationIb.setEnabled(true);
            citationResultTv.setText(text);
            // The result view grows from its placeholder size to
            // Constants.CITATION_RESULT_TEXT_SIZE once real text is shown.
            citationResultTv.setTextSize(Constants.CITATION_RESULT_TEXT_SIZE);

            italicsTv.setVisibility(View.VISIBLE);
            blinkBgColorTextViewItalics();

            italicsTv.setText(R.string.tip_italics_common);
        }
    }


    /**
     * Slowly pulses the italics tip background between two amber shades. It reverses forever after
     * a 3 s delay. Every generate click replaces the previous animator on the same view.
     */
    public void blinkBgColorTextViewItalics() {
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
        if (tip2Anim != null) {
            tip2Anim.cancel();
        }
    }

    /**
     * Formats the extra MLA author as "first last,. ". The caller strips commas from this, so
     * "Ann" and "Lee" end up as "Ann Lee. ". Outside MLA it returns an empty string. With no extra
     * author, getGeneratedAuthorFirst returns null, the size call throws, and the catch returns an
     * empty string.
     */
    public String convertArrayListToString() {
        StringBuilder generatedCitation = new StringBuilder();
        try {
            if (citation.equals("MLA")) {
                if ((getGeneratedAuthorFirst().size() > 0) && getGeneratedAuthorLast().size() > 0) {
                    // Only the last entry is read; addAuthor allows one extra pair at a time, so
                    // that is the only entry.
                    String authorFirstGen = getGeneratedAuthorFirst().get(generatedAuthorFirst.size() - 1);
                    String authorLastGen = getGeneratedAuthorLast().get(generatedAuthorLast.size() - 1);
                    generatedCitation.append(authorFirstGen).append(" ").append(authorLastGen).append(". ");
                }
                return generatedCitation.toString();


            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    /**
     * Editor twin of convertArrayListToString: "first last,. " for the extra MLA editor, and an
     * empty string in other styles, or when the null from an empty getter list throws into the
     * catch.
     */
    public String convertArrayListToStringEditor() {
        StringBuilder generatedCitationEditor = new StringBuilder();
        try {
            if (citation.equals("MLA")) {
                if ((getGeneratedEditorFirst().size() > 0) && getGeneratedEditorLast().size() > 0) {
                    String editorFirst = getGeneratedEditorFirst().get(generatedEditorFirst.size() - 1);
                    String editorLast = getGeneratedEditorLast().get(generatedEditorLast.size() - 1);
                    generatedCitationEditor.append(editorFirst).append(" ").append(editorLast).append(". ");
                }
                return generatedCitationEditor.toString();


            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    /**
     * Pulses the first tip's background between Constants.AMBER and Constants.AMBER_DARK with
     * infinite reverse repeats. Started once from onCreate and stored in tipAnim so onDestroy can
     * cancel it.
     */
    public void blinkBgColorTextView() {
        tipAnim = ObjectAnimator.ofInt(tipTv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        tipAnim.setDuration(Constants.BLINKING_DURATION);
        tipAnim.setStartDelay(Constants.BLINKING_DELAY);
        tipAnim.setEvaluator(new ArgbEvaluator());
        tipAnim.setRepeatCount(ValueAnimator.INFINITE);
        tipAnim.setRepeatMode(ValueAnimator.REVERSE);
        tipAnim.start();

    }

    /**
     * Same pulse as blinkBgColorTextView, applied to the second tip view and stored in tip2Anim.
     */
    public void blinkBgColorTextView2() {
        tip2Anim = ObjectAnimator.ofInt(tip2Tv, "backgroundColor", Constants.AMBER, Constants.AMBER_DARK);
        tip2Anim.setDuration(Constants.BLINKING_DURATION);
        tip2Anim.setStartDelay(Constants.BLINKING_DELAY);
        tip2Anim.setEvaluator(new ArgbEvaluator());
        tip2Anim.setRepeatCount(ValueAnimator.INFINITE);
        tip2Anim.setRepeatMode(ValueAnimator.REVERSE);
        tip2Anim.start();

    }

    /**
     * Puts the result back to its placeholder, clears the fields, and removes any added author and
     * editor pairs. The style branch restores the labels and button states of the current style;
     * the common tail then clears the fields and removes any pairs that remain.
     */
    public void resetPressed() {
        citationResultTv.setText(R.string.citation_appearance);
        authorFirstNameEt.setText("");
        authorLastNameEt.setText("");
        switch (citation) {
            case "APA":
                firstAuthorTv.setText(R.string.author);
                addEditorButton.setEnabled(true);
                break;
            case "Harvard":
                addButton.setEnabled(true);
                addEditorButton.setEnabled(true);
                removeButton.setEnabled(false);
                removeEditorButton.setEnabled(false);
                tipTv.setText(R.string.tip_message_harvard_chapter);
                firstAuthorTv.setText(R.string.author);
                editorFirstFirstEt.setText("");
                editorFirstLastEt.setText("");
                // Must run before the lists are cleared, because removeGeneratedAuthor and
                // removeGeneratedEditor do nothing when their First list is already empty.
                removeGeneratedAuthor();
                removeGeneratedEditor();
                generatedAuthorFirst.clear();
                generatedAuthorLast.clear();
                generatedEditorFirst.clear();
                generatedEditorLast.clear();
                break;
            case "MLA":
                addButton.setEnabled(true);
                addEditorButton.setEnabled(true);
                removeButton.setEnabled(false);
                removeEditorButton.setEnabled(false);
                tipTv.setText(R.string.tip_message_mla_chapter);
                firstAuthorTv.setText(R.string.chapter_first_author);
                tip2Tv.setText(R.string.tip_message_mla_chapter_author);
                editorFirstFirstEt.setText("");
                editorFirstLastEt.setText("");
                removeGeneratedAuthor();
                removeGeneratedEditor();
                generatedAuthorFirst.clear();
                generatedAuthorLast.clear();
                generatedEditorFirst.clear();
                generatedEditorLast.clear();
                break;
        }
        bookTitleEt.setText("");
        titleCollectionEt.setText("");
        publisherNameEt.setText("");
        publishedPlaceEt.setText("");
        publishedYearEt.setText("");
        pagesEt.setText("");
        // Runs for every style, including APA, whose branch removes nothing; after a Harvard or
        // MLA branch the lists are already empty, so these calls do nothing.
        removeGeneratedAuthor();
        removeGeneratedEditor();
        generatedAuthorFirst.clear();
        generatedAuthorLast.clear();
        generatedEditorFirst.clear();
        generatedEditorLast.clear();

    }

    /**
     * Removes every child between the first two and the last two of the author container, then
     * resets baseOfAuthor to 1. Runs only if an extra author exists.
     */
    public void removeGeneratedAuthor() {
        if (generatedAuthorFirst.size() > 0) {
            // Indices removed run from childCount - 3 down to 2, so removing higher ones first
            // never shifts a pending index. With 6 children it removes index 3, then 2, keeping 0,
            // 1 and the two children after the pair.
            for (int y = (authorContainerLl.getChildCount() - 1); y > 3; y--) {
                authorContainerLl.removeViewAt(y - 2);
            }
            baseOfAuthor = 1;
        }
    }

    /**
     * Same sweep as removeGeneratedAuthor, applied to the editor container and baseOfEditor.
     */
    public void removeGeneratedEditor() {
        if (generatedEditorFirst.size() > 0) {
            for (int y = (editorContainerLl.getChildCount() - 1); y > 3; y--) {
                editorContainerLl.removeViewAt(y - 2);
            }
            baseOfEditor = 1;
        }
    }

    /**
     * Trimmed text of each added first-name field, in insertion order, or null when none was
     * added; convertArrayListToString depends on that null for its empty case.
     */
    public ArrayList<String> getGeneratedAuthorFirst() {
        if (generatedAuthorFirst.size() > 0) {
            ArrayList<String> listGeneratedAuthorsFirst = new ArrayList<>();
            for (int h = 0; h < generatedAuthorFirst.size(); ++h) {
                listGeneratedAuthorsFirst.add(h, generatedAuthorFirst.get(h).getText().toString().trim());
            }
            return listGeneratedAuthorsFirst;
        }
        return null;
    }

    /**
     * Like getGeneratedAuthorFirst, but each last name gets a trailing comma, for example "Lee"
     * becomes "Lee,"; the MLA caller strips it again. Returns null when no pair exists.
     */
    public ArrayList<String> getGeneratedAuthorLast() {
        ArrayList<String> listGeneratedAuthorsLast = new ArrayList<>();
        if (generatedAuthorLast.size() > 0) {
            for (int h = 0; h < generatedAuthorLast.size(); ++h) {
                listGeneratedAuthorsLast.add(h, generatedAuthorLast.get(h).getText().toString().trim() + ",");
            }
            return listGeneratedAuthorsLast;
        }
        return null;
    }

    /**
     * Trimmed text of each added editor first-name field, or null when none was added.
     */
    public ArrayList<String> getGeneratedEditorFirst() {
        if (generatedEditorFirst.size() > 0) {
            ArrayList<String> listGeneratedEditorFirst = new ArrayList<>();
            for (int h = 0; h < generatedEditorFirst.size(); ++h) {
                listGeneratedEditorFirst.add(h, generatedEditorFirst.get(h).getText().toString().trim());
            }
            return listGeneratedEditorFirst;
        }
        return null;
    }

    /**
     * Added editor last names, each with a trailing comma such as "Diaz,", or null when none
     * exist.
     */
    public ArrayList<String> getGeneratedEditorLast() {
        ArrayList<String> listGeneratedEditorsLast = new ArrayList<>();
        if (generatedEditorLast.size() > 0) {
            for (int h = 0; h < generatedEditorLast.size(); ++h) {
                listGeneratedEditorsLast.add(h, generatedEditorLast.get(h).getText().toString().trim() + ",");
            }
            return listGeneratedEditorsLast;
        }
        return null;
    }

    /**
     * A single letter counts, so a typed initial is kept. APA and Harvard shorten the name to its
     * first letter, for example "Jane" -> "J., " in APA. MLA keeps the full name.
     */
    public String getAuthorFirst() {
        String authorFirst = authorFirstNameEt.getText().toString().trim();
        if (authorFirstNameEt.getText().toString().trim().length() > 0) {
            switch (citation) {
                case "APA":
                    authorFirst = authorFirst.substring(0, 1) + "., ";
                    break;
                case "Harvard":
                    authorFirst = authorFirst.substring(0, 1) + ". ";
                    break;
                case "MLA":
                    // " and " joins the first author to the extra author name that
                    // onGenerateClicked appends from convertArrayListToString.
                    if (generatedAuthorFirst.size() > 0) {
                        authorFirst = authorFirst + " and ";
                    } else {
                        authorFirst = authorFirst + ". ";
                    }
                    break;
                default:
                    return "";
            }
            return authorFirst;
        } else {
            return "";
        }
    }

    /**
     * The last name needs at least two characters, so a single letter is dropped. APA prefixes "In
     * ": "Smith" gives "In Smith, " in APA and "Smith, " in the other styles.
     */
    public String getAuthorLast() {
        String authorLast = authorLastNameEt.getText().toString().trim();
        if (authorLastNameEt.getText().toString().trim().length() > 1) {
            if (citation.equals("APA")) {
                authorLast = "In " + authorLast + ", ";
            } else {
                authorLast = authorLast + ", ";
            }
            return authorLast;
        } else return "";

    }

    /**
     * Needs at least two characters; "Intro" gives "Intro " in APA and "Intro. " in Harvard and
     * MLA. getPublishedYear also calls it to decide on "(n.d.) ".
     */
    public String getBookOrCollectionTitle() {
        String bookOrCollectionTitle = bookTitleEt.getText().toString().trim();
        if (bookTitleEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "APA":
                    bookOrCollectionTitle = bookOrCollectionTitle + " ";
                    break;
                case "Harvard":
                    bookOrCollectionTitle = bookOrCollectionTitle + ". ";
                    break;
                case "MLA":
                    bookOrCollectionTitle = bookOrCollectionTitle + ". ";
                    break;
                default:
                    return "";
            }
            return bookOrCollectionTitle;
        } else {
            return "";
        }
    }

    /**
     * Reads titleCollectionEt and needs at least two characters. "Essays" gives "Essays. " in APA,
     * "'Essays'. " in Harvard and "\"Essays.\" " in MLA; the caller decides which style italicises
     * it.
     */
    public String getChapterTitle() {
        String chapterTitle = titleCollectionEt.getText().toString().trim();
        if (titleCollectionEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "APA":
                    chapterTitle = chapterTitle + ". ";
                    break;
                case "Harvard":
                    chapterTitle = "'" + chapterTitle + "'. ";
                    break;
                case "MLA":
                    chapterTitle = "\"" + chapterTitle + ".\" ";
                    break;
                default:
                    return "";
            }
            return chapterTitle;
        } else {
            return "";
        }
    }

    /**
     * Needs at least two characters; it ends with ". " in Harvard and APA and with ", " in MLA,
     * for example "Pub" gives "Pub, " in MLA.
     */
    public String getPublisherName() {
        String institution = publisherNameEt.getText().toString().trim();
        if (publisherNameEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "Harvard":
                    institution = institution + ". ";
                    break;
                case "APA":
                    institution = institution + ". ";
                    break;
                case "MLA":
                    institution = institution + ", ";
                    break;
                default:
                    return "";
            }
            return institution;
        } else {
            return "";
        }
    }

    /**
     * Has no style switch: any value of two or more characters gets ": ", for example "London"
     * gives "London: ", whatever citation holds.
     */
    public String getPublishedPlace() {
        String placeOfPublication = publishedPlaceEt.getText().toString().trim();
        if (publishedPlaceEt.getText().toString().trim().length() > 1) {
            placeOfPublication = placeOfPublication + ": ";
            return placeOfPublication;
        } else {
            return "";
        }

    }

    /**
     * The year needs more than three characters to be used, for example "2019" -> "(2019). ".
     * Otherwise "(n.d.) " is printed whenever a publisher, book title, or place is present. That
     * placeholder is not filtered out as empty.
     */
    public String getPublishedYear() {
        String publishedYear = publishedYearEt.getText().toString().trim();
        if (publishedYearEt.getText().toString().trim().length() > 3) {
            switch (citation) {
                case "APA":
                    return "(" + publishedYear + "). ";
                case "Harvard":
                    return "(" + publishedYear + "). ";
                case "MLA":
                    return publishedYear + ". ";
            }
        }
        // Every non-empty formatter output is at least two characters plus a suffix, so these
        // length tests pass whenever publisher, book title or place is filled. The place case also
        // requires the raw year to be shorter than Constants.YEAR_ND_NUMBER. A year longer than
        // three characters under an unknown style also ends up at this test.
        if ((getPublisherName().length() > 2) || (getBookOrCollectionTitle().length() > 2) || (((getPublishedPlace().length() > 1)) && (publishedYear.length() < Constants.YEAR_ND_NUMBER))) {
            return "(n.d.) ";
        } else return "";
    }

    /**
     * Any non-empty first name counts. "Ann" gives "In A. " in APA, "A. ed. " in Harvard, or "A.
     * et al. eds. " once an extra editor exists, and "Ed. Ann " in MLA.
     */
    public String getEditorFirst() {
        String editorFirstFirstField = editorFirstFirstEt.getText().toString().trim();
        if (editorFirstFirstEt.getText().toString().trim().length() > 0) {
            switch (citation) {
                case "APA":
                    editorFirstFirstField = "In " + editorFirstFirstField.substring(0, 1) + ". ";
                    break;
                case "Harvard":
                    // Harvard output never prints the extra editor's name; its presence only
                    // switches the single-editor "ed." to "et al. eds.".
                    if (generatedEditorFirst.size() > 0) {
                        return editorFirstFirstField.substring(0, 1) + ". et al. eds. ";
                    } else {
                        editorFirstFirstField = editorFirstFirstField.substring(0, 1) + ". ed. ";
                    }
                    break;
                case "MLA":
                    editorFirstFirstField = "Ed. " + editorFirstFirstField + " ";
                    break;
                default:
                    return "";
            }
            return editorFirstFirstField;
        } else {
            return "";
        }
    }

    /**
     * Needs at least two characters. "Brown" gives "Brown(Ed.), " in APA, "In: Brown, " in
     * Harvard, and in MLA "Brown. ", or "Brown and " when an extra editor follows from
     * convertArrayListToStringEditor.
     */
    public String getEditorLast() {
        String editorLastFirstField = editorFirstLastEt.getText().toString().trim();
        if (editorFirstLastEt.getText().toString().trim().length() > 1) {
            switch (citation) {
                case "APA":
                    editorLastFirstField = editorLastFirstField + "(Ed.), ";
                    break;
                case "Harvard":
                    editorLastFirstField = "In: " + editorLastFirstField + ", ";
                    break;
                case "MLA":
                    if (generatedEditorLast.size() > 0) {
                        return editorLastFirstField + " and ";
                    } else {
                        editorLastFirstField = editorLastFirstField + ". ";
                    }
                    break;
                default:
                    return "";
            }
            return editorLastFirstField;
        }
        return "";
    }

    /**
     * Pages of at least two characters are printed only in MLA and APA: "12-30" gives "12-30." in
     * MLA and "(pp. 12-30). " in APA; Harvard always gets an empty string.
     */
    public String getPages() {
        String pageNumber = pagesEt.getText().toString().trim();
        if (pagesEt.getText().toString().trim().length() > 1) {
            if ((citation.equals("MLA")) || (citation.equals("APA"))) {
                switch (citation) {
                    case "MLA":
                        pageNumber = pageNumber + ".";
                        break;
                    case "APA":
                        pageNumber = "(pp. " + pageNumber + "). ";
                        break;
                }

                return pageNumber;
            }
        }
        return "";
    }

    /**
     * Used on every radio change: removes each added author pair from the container using the same
     * top-down index scheme as removeAuthor, until the lists are empty, then restores the add and
     * remove button states for no extra authors.
     */
    public void removeAllGeneratedAuthors() {
        while (generatedAuthorFirst.size() > 0) {
            authorContainerLl.removeViewAt(baseOfAuthor--);
            authorContainerLl.removeViewAt(baseOfAuthor--);
            generatedAuthorLast.remove(generatedAuthorLast.size() - 1);
            generatedAuthorFirst.remove(generatedAuthorFirst.size() - 1);
            generatedAuthorFirst.trimToSize();
            generatedAuthorLast.trimToSize();
        }
        addButton.setEnabled(true);
        removeButton.setEnabled(false);
    }


}
