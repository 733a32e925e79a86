/*
 * Robolectric tests for the theses citation screen in MLA, APA and Harvard. Each test opens a
 * fresh ThesesActivity through the Screens helpers, types into its fields, switches style or
 * resets, and compares the header text after Generate with the exact citation, trailing spaces
 * included. Hints, toolbar title and field visibility are checked against the selected style.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import static jalvolio.sucharithavenkatesh.com.citationgenerator.citations.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class ThesesActivityTest {

    /** Fills every field, hidden or not; each style's getters pick their own. */
    private static ThesesActivity filled(String style) {
        ThesesActivity screen = open(ThesesActivity.class, style);
        type(screen, R.id.theses_author_first_et, "Jane");
        type(screen, R.id.theses_author_last_et, "Doe");
        type(screen, R.id.theses_title_et, "Cells");
        type(screen, R.id.theses_status_et, "Doctoral dissertation");
        type(screen, R.id.theses_degree_statement_et, "PhD");
        type(screen, R.id.theses_institution_name_et, "Oxford");
        type(screen, R.id.theses_location_et, "UK");
        type(screen, R.id.theses_year_et, "2020");
        type(screen, R.id.theses_format_et, "Print");
        return screen;
    }

    private static String generate(ThesesActivity screen) {
        return Screens.generate(screen, R.id.theses_generate_button, R.id.theses_header_tv);
    }

    @Test
    public void eachStyleBuildsItsCitation() {
        // MLA quotes the title and uses the degree statement and format while ignoring status and
        // location; the APA and Harvard results below end in a space.
        assertEquals("Doe, Jane. \"Cells.\" PhD. Oxford, 2020. Print.", generate(filled("MLA")));
        assertEquals("Doe, J. (2020). Cells (Doctoral dissertation). Oxford, UK. ", generate(filled("APA")));
        // An initial typed as the first name gives the same citation as the full name did.
        ThesesActivity initial = filled("APA");
        type(initial, R.id.theses_author_first_et, "J");
        assertEquals("Doe, J. (2020). Cells (Doctoral dissertation). Oxford, UK. ", generate(initial));
        // Harvard uses the degree statement instead of the status and leaves out the location.
        assertEquals("Doe, J. (2020) Cells. PhD. Oxford. ", generate(filled("Harvard")));
    }

    @Test
    public void emptyFormAsksForInformationAndMissingYearGivesNd() {
        ThesesActivity screen = open(ThesesActivity.class, "Harvard");
        assertFalse(shown(screen, R.id.theses_tip_italic_tv));
        generate(screen);
        assertEquals("Please fill information", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.theses_title_et, "Cells");
        // A three-digit year counts as no year, so the citation shows n.d.; the italic tip, hidden
        // before, is shown after this generate.
        type(screen, R.id.theses_year_et, "202");
        assertEquals("(n.d.) Cells. ", generate(screen));
        assertTrue(shown(screen, R.id.theses_tip_italic_tv));
    }

    @Test
    public void switchingStyleSetsFieldsHintsTitleAndFormat() {
        // Every field is filled, so each style switch below can generate without retyping, and
        // values typed under MLA survive the switches.
        ThesesActivity screen = filled("MLA");
        assertFalse(shown(screen, R.id.theses_status_et));

        click(screen, R.id.theses_apa);
        assertEquals("Theses - APA", text(screen, R.id.theses_toolbar_title));
        assertTrue(shown(screen, R.id.theses_status_et));
        assertTrue(shown(screen, R.id.theses_location_et));
        assertFalse(shown(screen, R.id.theses_format_et));
        assertFalse(shown(screen, R.id.theses_degree_statement_et));
        assertEquals("Title of Dissertation", hint(screen, R.id.theses_title_et));
        assertEquals("Name of Institution", hint(screen, R.id.theses_institution_name_et));
        assertEquals("Doe, J. (2020). Cells (Doctoral dissertation). Oxford, UK. ", generate(screen));

        click(screen, R.id.theses_harvard);
        assertEquals("Theses - Harvard", text(screen, R.id.theses_toolbar_title));
        assertFalse(shown(screen, R.id.theses_status_et));
        assertFalse(shown(screen, R.id.theses_location_et));
        assertTrue(shown(screen, R.id.theses_degree_statement_et));
        assertEquals("Title of Thesis", hint(screen, R.id.theses_title_et));
        assertEquals("Doe, J. (2020) Cells. PhD. Oxford. ", generate(screen));

        click(screen, R.id.theses_mla);
        assertTrue(shown(screen, R.id.theses_format_et));
        assertEquals("Title", hint(screen, R.id.theses_title_et));
    }

    @Test
    public void resetEmptiesEveryFieldIncludingStatus() {
        ThesesActivity screen = filled("APA");
        generate(screen);
        shadowOf(screen).clickMenuItem(R.id.reset_menu_item);
        assertEquals(screen.getString(R.string.citation_appearance), text(screen, R.id.theses_header_tv));

        type(screen, R.id.theses_title_et, "Cells");
        // Reset also emptied status, institution and location, so APA prints only n.d. and the
        // title, with no status in parentheses and no trailing period.
        assertEquals("(n.d.) Cells", generate(screen));
    }

    /**
     * Reads a field's hint, which changes with the style.
     */
    private static String hint(ThesesActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getHint().toString();
    }
}
