/*
 * Drives every citation screen listed in SCREENS through the same user jobs under Robolectric,
 * with one loop over the rows in each test. Each row names a screen class and the view ids those
 * jobs need. generated() brings a row's screen to a state where a real citation is on show, so
 * each test then acts on a filled screen. Only the blink test builds its screen through started(),
 * because it must drive the lifecycle down to destroy. Failure messages pass row[0], so a failing
 * row is named by its class.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import static jalvolio.sucharithavenkatesh.com.citationgenerator.citations.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jalvolio.sucharithavenkatesh.com.citationgenerator.InAppPurchaseActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

/** The jobs all nine citation screens share: copy, share, support, reset and the back arrow. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    /**
     * This is the header text before any citation is made; generated() checks that the result
     * differs from it, and the reset test expects it back.
     */
    private static final String PLACEHOLDER = "Your citation will appear here";

    // screen, field typed (a title), generate, result, copy, share, toolbar title
    private static final Object[][] SCREENS = {
            {BookActivity.class, R.id.book_name_et, R.id.book_generate_button, R.id.book_header_tv,
                    R.id.book_copy_button, R.id.book_share_button, R.id.book_toolbar_title},
            {JournalActivity.class, R.id.journal_article_name_et, R.id.journal_generate_button, R.id.journal_header_tv,
                    R.id.journal_copy_button, R.id.journal_share_button, R.id.journal_toolbar_title},
            {NewspaperActivity.class, R.id.newspaper_article_name_et, R.id.newspaper_generate_button, R.id.newspaper_header_tv,
                    R.id.newspaper_copy_button, R.id.newspaper_share_button, R.id.newspaper_toolbar_title},
            {WebsiteActivity.class, R.id.website_name_et, R.id.website_generate_button, R.id.website_header_tv,
                    R.id.website_copy_button, R.id.website_share_button, R.id.website_toolbar_title},
            {EditedChapterActivity.class, R.id.chapter_book_name_et, R.id.chapter_generate_button, R.id.chapter_header_tv,
                    R.id.chapter_copy_button, R.id.chapter_share_button, R.id.chapter_toolbar_title},
            {ThesesActivity.class, R.id.theses_title_et, R.id.theses_generate_button, R.id.theses_header_tv,
                    R.id.theses_copy_button, R.id.theses_share_button, R.id.theses_toolbar_title},
            {AVSourceActivity.class, R.id.av_movie_name_et, R.id.av_generate_button, R.id.av_header_tv,
                    R.id.av_copy_button, R.id.av_share_button, R.id.av_toolbar_title},
            {EUPublicationActivity.class, R.id.eu_title_et, R.id.eu_generate_button, R.id.eu_header_tv,
                    R.id.eu_copy_button, R.id.eu_share_button, R.id.eu_toolbar_title},
            {GovernmentPublicationActivity.class, R.id.government_title_et, R.id.government_generate_button,
                    R.id.government_header_tv, R.id.government_copy_button, R.id.government_share_button,
                    R.id.government_toolbar_title},
    };

    /** Opens the screen in MLA, types a title and generates; the citation is then on show. */
    @SuppressWarnings("unchecked")
    private static Activity generated(Object[] row) {
        // row[0] is held as a plain Object, hence the unchecked cast. Every row opens in MLA, so
        // all nine screens start in one style.
        Activity s = open((Class<? extends Activity>) row[0], "MLA");
        // Index 1 of every row is a title field. The assertion on the next line checks that a
        // title alone is enough for each form to produce a citation.
        type(s, (Integer) row[1], "Silent spring");
        // The message is row[0].toString(), such as "class ...BookActivity", so a failure names
        // the screen. Getting the placeholder back would mean generating did nothing.
        assertNotEquals(row[0].toString(), PLACEHOLDER, generate(s, (Integer) row[2], (Integer) row[3]));
        return s;
    }

    @Test
    public void copyPutsTheShownCitationOnTheClipboard() {
        for (Object[] row : SCREENS) {
            Activity s = generated(row);
            ClipboardManager clipboard = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.clearPrimaryClip(); // so each screen's copy is seen afresh
            // Clears the recorded toasts so that the latest toast read below comes from this row's
            // copy click, not from an earlier screen.
            ShadowToast.reset();
            click(s, (Integer) row[4]);
            // The clipboard text must equal the header text exactly, as it reads after the click.
            assertEquals(text(s, (Integer) row[3]), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareSendsTheCitationAsPlainTextThroughAChooser() {
        for (Object[] row : SCREENS) {
            Activity s = generated(row);
            click(s, (Integer) row[5]);
            // getNextStartedActivity returns the intent that the share click started. The outer
            // intent is a chooser that wraps the real send intent.
            Intent chooser = shadowOf(s).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(text(s, (Integer) row[3]), send.getStringExtra(Intent.EXTRA_TEXT));
            // The subject is the toolbar title plus " Reference", so it follows the style on show;
            // a toolbar reading "EU Publication - MLA" gives "EU Publication - MLA Reference".
            assertEquals(text(s, (Integer) row[6]) + " Reference", send.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void supportMenuItemOpensInAppPurchase() {
        for (Object[] row : SCREENS) {
            Activity s = generated(row);
            // The shadow delivers the menu item to the screen's menu handling without opening the
            // options menu.
            shadowOf(s).clickMenuItem(R.id.support_menu_item);
            // Only the class name of the started intent's component is compared, so any extras the
            // intent carries are not checked.
            assertEquals(InAppPurchaseActivity.class.getName(),
                    shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void resetClearsTheFormAndShowsThePlaceholderAgain() {
        for (Object[] row : SCREENS) {
            Activity s = generated(row);
            shadowOf(s).clickMenuItem(R.id.reset_menu_item);
            // The typed title field must be empty after reset; the row's class serves as the
            // failure message.
            assertEquals(row[0].toString(), "", text(s, (Integer) row[1]));
            // Website and Government reset the inputs only: their resetPressed javadoc keeps the citation.
            if (row[0] != WebsiteActivity.class && row[0] != GovernmentPublicationActivity.class) {
                assertEquals(row[0].toString(), PLACEHOLDER, text(s, (Integer) row[3]));
            }
        }
    }

    @Test
    public void toolbarBackArrowFinishesTheScreen() {
        for (Object[] row : SCREENS) {
            Activity s = generated(row);
            // android.R.id.home is the id that the toolbar's up arrow sends to the menu handler.
            shadowOf(s).clickMenuItem(android.R.id.home);
            // isFinishing turns true once finish() has been called on the screen.
            assertTrue(row[0].toString(), s.isFinishing());
        }
    }

    @Test
    public void generatingAgainKeepsOneBlinkAndLeavingTheScreenStopsIt() {
        for (Object[] row : SCREENS) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = started((Class<? extends Activity>) row[0], "MLA");
            Activity s = controller.get();
            type(s, (Integer) row[1], "Silent spring");
            // Counts the animations already running before the presses, so the check below
            // measures only what generating adds.
            int before = AnimationHandler.getAnimationCount();
            // Pressed without letting the looper run, so each blink started is still counted.
            for (int press = 0; press < 3; press++) {
                s.findViewById((Integer) row[2]).performClick();
            }
            // Three presses must leave exactly one more animation than before: a new press
            // replaces the running blink rather than stacking another.
            assertEquals(row[0].toString(), before + 1, AnimationHandler.getAnimationCount());
            controller.pause().stop().destroy();
            // After destroy, no animation may remain, so the next row's before count also starts
            // from zero.
            assertEquals(row[0].toString(), 0, AnimationHandler.getAnimationCount());
        }
    }
}
