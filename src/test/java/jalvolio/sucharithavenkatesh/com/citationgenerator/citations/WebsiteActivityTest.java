/*
 * Robolectric tests for the website citation screen. Each test opens a fresh WebsiteActivity in
 * one style through the Screens helpers and fills only the fields that style shows. It then checks
 * the header text after Generate, the date formats the pickers write, the fields and title each
 * style switch brings, and that reset empties the form. FIELDS and VALUES pair each field id with
 * the text typed into it.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import static jalvolio.sucharithavenkatesh.com.citationgenerator.citations.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class WebsiteActivityTest {

    /**
     * VALUES[n] is typed into FIELDS[n], so both arrays must keep the same length and order; the
     * two date values match what the APA picker and the MLA access-date picker write.
     */
    private static final int[] FIELDS = {R.id.website_author_first_et, R.id.website_author_last_et,
            R.id.website_title_name_et, R.id.website_name_et, R.id.website_publisher_et, R.id.website_url_et,
            R.id.website_medium_et, R.id.website_year_et, R.id.website_date_published_et, R.id.website_date_picker_et};
    private static final String[] VALUES = {"Jane", "Doe", "Cells", "Cell News", "Cell Press", "cells.org",
            "Web", "2020", "March 21st, 2020", "22 March 2020"};

    /** Types into the fields a user can see, as a user would. */
    private static void fillShown(WebsiteActivity screen) {
        // Skipping hidden fields keeps them empty, so each expected citation reflects only the
        // fields that style displays.
        for (int n = 0; n < FIELDS.length; n++) {
            if (shown(screen, FIELDS[n])) {
                type(screen, FIELDS[n], VALUES[n]);
            }
        }
    }

    private static WebsiteActivity filled(String style) {
        WebsiteActivity screen = open(WebsiteActivity.class, style);
        fillShown(screen);
        return screen;
    }

    private static String generate(WebsiteActivity screen) {
        return Screens.generate(screen, R.id.website_generate_button, R.id.website_header_tv);
    }

    @Test
    public void eachStyleBuildsItsCitation() {
        // The MLA result has no title, URL or publication date; it ends with the medium and the
        // access date.
        assertEquals("Doe, Jane. Cell News. Cell Press, 2020. Web. 22 March 2020.", generate(filled("MLA")));
        // APA puts the publication date in parentheses and ends with Retrieved, the access date,
        // then from and the URL.
        assertEquals("Doe, J. (March 21st, 2020). Cells. Cell News. Retrieved 22 March 2020, from cells.org.",
                generate(filled("APA")));
        WebsiteActivity initial = filled("APA");
        type(initial, R.id.website_author_first_et, "J");
        assertEquals("Doe, J. (March 21st, 2020). Cells. Cell News. Retrieved 22 March 2020, from cells.org.",
                generate(initial));
        // Harvard keeps the full first name, unlike APA, and takes the year field; the result ends
        // in a space.
        assertEquals("Doe, Jane. (2020) Cell News. Available at: cells.org (Accessed 22 March 2020) ",
                generate(filled("Harvard")));
    }

    @Test
    public void missingDatesGiveTheirFallbacks() {
        WebsiteActivity screen = open(WebsiteActivity.class, "Harvard");
        generate(screen);
        assertEquals("Please fill information", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(screen, R.id.website_tip_italic_tv));
        type(screen, R.id.website_url_et, "cells.org");
        // With only a URL, Harvard writes n.d. for the year and drops the Accessed part.
        assertEquals("(n.d.) Available at: cells.org ", generate(screen));
        assertTrue(shown(screen, R.id.website_tip_italic_tv));

        click(screen, R.id.website_mla);
        assertTrue(shown(screen, R.id.website_name_et));
        type(screen, R.id.website_name_et, "Cell News");
        // A three-digit year counts as missing, which gives n.d. in MLA; the URL typed under
        // Harvard is still in its field, but MLA leaves it out.
        type(screen, R.id.website_year_et, "202");
        assertEquals("Cell News. (n.d.) ", generate(screen));
        click(screen, R.id.website_apa);
        // APA falls back to --no date-- instead, and with no access date it keeps only from and
        // the URL.
        assertEquals("(--no date--) Cell News. from cells.org.", generate(screen));
    }

    @Test
    public void dateFieldsWriteTheStylesFormat() {
        WebsiteActivity screen = open(WebsiteActivity.class, "MLA");
        // Months count from 0, so 2 is March and 4 is May; MLA and Harvard write a two-digit day
        // before the month, and APA writes the month first with an ordinal day.
        assertEquals("21 March 2020", pickDate(screen, R.id.website_date_picker_et, 2020, 2, 21));
        click(screen, R.id.website_apa);
        assertEquals("March 22nd, 2020", pickDate(screen, R.id.website_date_picker_et, 2020, 2, 22));
        assertEquals("March 12th, 2019", pickDate(screen, R.id.website_date_published_et, 2019, 2, 12));
        click(screen, R.id.website_harvard);
        assertEquals("01 May 2021", pickDate(screen, R.id.website_date_picker_et, 2021, 4, 1));
    }

    @Test
    public void switchingStyleShowsItsFieldsAndTitle() {
        WebsiteActivity screen = open(WebsiteActivity.class, "Harvard");
        assertTrue(shown(screen, R.id.website_name_et));
        assertFalse(shown(screen, R.id.website_publisher_et));
        assertFalse(shown(screen, R.id.website_tip_tv));

        click(screen, R.id.website_apa);
        assertEquals("Website - APA", text(screen, R.id.website_toolbar_title));
        assertTrue(shown(screen, R.id.website_name_et));
        assertTrue(shown(screen, R.id.website_date_published_et));
        assertTrue(shown(screen, R.id.website_tip_tv));
        assertFalse(shown(screen, R.id.website_year_et));

        click(screen, R.id.website_harvard);
        assertEquals("Website - Harvard", text(screen, R.id.website_toolbar_title));
        assertFalse(shown(screen, R.id.website_tip_tv));
        assertFalse(shown(screen, R.id.website_publisher_et));
        // Only Harvard's fields are typed here, so the result matches that of a screen opened
        // directly in Harvard.
        fillShown(screen);
        assertEquals("Doe, Jane. (2020) Cell News. Available at: cells.org (Accessed 22 March 2020) ",
                generate(screen));

        click(screen, R.id.website_mla);
        assertEquals("Website - MLA", text(screen, R.id.website_toolbar_title));
        assertTrue(shown(screen, R.id.website_publisher_et));
        assertTrue(shown(screen, R.id.website_medium_et));
        assertFalse(shown(screen, R.id.website_url_et));
        assertFalse(shown(screen, R.id.website_date_published_et));
    }

    @Test
    public void resetEmptiesEveryField() {
        WebsiteActivity screen = filled("MLA");
        generate(screen);
        shadowOf(screen).clickMenuItem(R.id.reset_menu_item);
        // All ten fields must be empty, not only the ones MLA showed and filled.
        for (int id : FIELDS) {
            assertEquals("", text(screen, id));
        }
        // With every field empty, Generate gives the same toast as a fresh form.
        generate(screen);
        assertEquals("Please fill information", ShadowToast.getTextOfLatestToast());
    }
}
