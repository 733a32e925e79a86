/*
 * Checks the start screen's two jobs. It must open the disclaimer only until the user accepts it.
 * It must also send each source-type button to its screen with the checked style's text. launch
 * builds MainActivity the way the launcher starts it, and InAppPurchaseActivityTest also uses it
 * to restore a stored purchase.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.AVSourceActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.BookActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.EUPublicationActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.EditedChapterActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.GovernmentPublicationActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.JournalActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.NewspaperActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.ThesesActivity;
import jalvolio.sucharithavenkatesh.com.citationgenerator.citations.WebsiteActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup drives the activity through create, start and resume, so everything onCreate starts is
     * already recorded by the shadow when this returns.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void firstLaunchOpensDisclaimerAndAcceptingSkipsItAfterwards() {
        MainActivity main = launch();
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), next.getComponent().getClassName());

        // The disclaimer is built from the very intent the main screen started, so it gets the
        // extras a real launch would give it.
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, next).setup().get();
        disclaimer.findViewById(R.id.accept_button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());

        // A second launch in the same test shares the preferences written by the accept click, so
        // no disclaimer is started.
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void styleAndSourceTypeOpenThatScreenWithThatStyle() {
        // Marking the first run as done keeps the disclaimer out of the started-activity queue.
        // Each getNextStartedActivity below therefore returns the source screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).commit();
        // Rows hold the style radio id, the source button id, the expected screen class and the
        // expected "citation" extra. Every source button appears once and each style three times.
        Object[][] choices = {
                {R.id.main_mla, R.id.main_book_button, BookActivity.class, "MLA"},
                {R.id.main_apa, R.id.main_journal_button, JournalActivity.class, "APA"},
                {R.id.main_harvard, R.id.main_newspaper_button, NewspaperActivity.class, "Harvard"},
                {R.id.main_mla, R.id.main_website_button, WebsiteActivity.class, "MLA"},
                {R.id.main_apa, R.id.main_chapter_button, EditedChapterActivity.class, "APA"},
                {R.id.main_harvard, R.id.main_theses_button, ThesesActivity.class, "Harvard"},
                {R.id.main_mla, R.id.main_av_source_button, AVSourceActivity.class, "MLA"},
                {R.id.main_apa, R.id.main_eu_publication_button, EUPublicationActivity.class, "APA"},
                {R.id.main_harvard, R.id.main_government_publication_button, GovernmentPublicationActivity.class, "Harvard"},
        };
        MainActivity main = launch();
        for (Object[] choice : choices) {
            // The radio button is checked first, so the listener reads the new style on the click
            // that follows.
            main.findViewById((Integer) choice[0]).performClick();
            main.findViewById((Integer) choice[1]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) choice[2]).getName(), opened.getComponent().getClassName());
            assertEquals(choice[3], opened.getStringExtra("citation"));
        }
    }
}
