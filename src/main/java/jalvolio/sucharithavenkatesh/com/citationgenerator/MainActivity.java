/*
 * Runs as the start screen. At creation it turns a stored remove-ads purchase into the static
 * purchase flags, and it opens the disclaimer while the "isFirstRun" preference is unset or true.
 * It then sets up the toolbar and wires nine source-type buttons. Each button opens its citation
 * screen and passes the text of whichever style radio button is checked at click time under the
 * "citation" extra. The style is read on each click, not fixed at creation.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.AVSourceActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.BookActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.EUPublicationActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.EditedChapterActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.GovernmentPublicationActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.JournalActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.NewspaperActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.ThesesActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.WebsiteActivity;

public class MainActivity extends AppCompatActivity {

    Toolbar mToolbar;

    RadioGroup styleRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A remove-ads purchase stored on an earlier run turns the ads off for this one.
        if (InAppPurchaseActivity.getBoolFromPref(this, "myPref", "cite_generator_remove_ads")) {
            // PURCHASED is static, so once it is set to 1 it stays set for the life of the
            // process, even if a later launch finds no stored flag.
            InAppPurchaseActivity.PURCHASED = 1;
        }
        // This is derived after the preference check so both flags agree. A stored purchase gives
        // PURCHASED 1 and NOT_PURCHASED false. With none, PURCHASED keeps its value, 0 by default,
        // and NOT_PURCHASED is true.
        Constants.NOT_PURCHASED = (InAppPurchaseActivity.PURCHASED == 0);

        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // The default of true means a fresh install shows the disclaimer. This class only reads
        // the flag; the tests show that accepting the disclaimer stores it, so later launches skip
        // this start.
        if (sharedPreferences.getBoolean("isFirstRun", true)) {
            // Starting the disclaimer does not end this method, so the main screen below is still
            // built.
            startActivity(new Intent(this, DisclaimerActivity.class));
        }

        mToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        // Only the title is hidden; the null check covers an activity that ends up without an
        // action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        styleRadioGroup = findViewById(R.id.main_radioGroup);

        sourceButton(R.id.main_book_button, BookActivity.class);
        sourceButton(R.id.main_journal_button, JournalActivity.class);
        sourceButton(R.id.main_newspaper_button, NewspaperActivity.class);
        sourceButton(R.id.main_website_button, WebsiteActivity.class);
        sourceButton(R.id.main_chapter_button, EditedChapterActivity.class);
        sourceButton(R.id.main_theses_button, ThesesActivity.class);
        sourceButton(R.id.main_av_source_button, AVSourceActivity.class);
        sourceButton(R.id.main_eu_publication_button, EUPublicationActivity.class);
        sourceButton(R.id.main_government_publication_button, GovernmentPublicationActivity.class);
    }

    // Each source type opens its screen with the chosen style: "MLA", "APA" or "Harvard".
    private void sourceButton(int id, final Class<?> screen) {
        // The class parameter is final so the anonymous listener can capture it. One listener is
        // made per button.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioButton style = findViewById(styleRadioGroup.getCheckedRadioButtonId());
                Intent intent = new Intent(MainActivity.this, screen);
                // The radio button's visible text becomes the extra, so renaming a radio label in
                // the layout changes the value every citation screen receives.
                intent.putExtra("citation", style.getText().toString());
                startActivity(intent);
            }
        });
    }
}
