/*
 * Robolectric tests that drive the newspaper citation screen as a user would. Each test opens a
 * fresh NewspaperActivity in one style through the Screens helpers, types into its fields and
 * clicks style buttons, the online box or Generate. It then reads the citation back from the
 * header view. The private helpers fill a common form, add one extra author and check that the
 * author add/remove controls look as they do on a newly opened MLA screen.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import static jalvolio.sucharithavenkatesh.com.citationgenerator.citations.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class NewspaperActivityTest {

    /**
     * Fills author, article, paper and pages only; dates, volume and the Harvard year are left to
     * each test because their format depends on the style.
     */
    private static NewspaperActivity filled(String style) {
        NewspaperActivity a = open(NewspaperActivity.class, style);
        type(a, R.id.newspaper_author_last_et, "Smith");
        type(a, R.id.newspaper_author_first_et, "John");
        type(a, R.id.newspaper_article_name_et, "Storm hits");
        type(a, R.id.newspaper_name_et, "Times");
        type(a, R.id.newspaper_pages_et, "A1");
        return a;
    }

    private static String generate(NewspaperActivity a) {
        return Screens.generate(a, R.id.newspaper_generate_button, R.id.newspaper_header_tv);
    }

    private static void addAuthor(NewspaperActivity a, String first, String last) {
        click(a, R.id.newspaper_add_button);
        // Writes into index 0 of the activity's generated author lists, which is the row the click
        // above adds.
        a.generatedAuthorFirst.get(0).setText(first);
        a.generatedAuthorLast.get(0).setText(last);
    }

    private static void assertAddRemoveLikeFreshScreen(NewspaperActivity a) {
        // Four views in the author container is the count an MLA screen starts with; switching
        // back to MLA, removing the extra author and reset must all return to it.
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.newspaper_author_container_ll)).getChildCount());
        assertTrue(enabled(a, R.id.newspaper_add_button));
        assertFalse(enabled(a, R.id.newspaper_remove_button));
        assertFalse(shown(a, R.id.newspaper_last_author_title_tv));
    }

    @Test
    public void generatesEachStyle() {
        NewspaperActivity mla = filled("MLA");
        type(mla, R.id.newspaper_date_et, "05 March 2020");
        // MLA keeps the full first name, puts the date right after the paper name with no comma,
        // and prefixes the pages with p.
        assertEquals("Smith, John. Storm hits. Times 05 March 2020, p. A1.", generate(mla));

        NewspaperActivity apa = filled("APA");
        type(apa, R.id.newspaper_volume_et, "12");
        type(apa, R.id.newspaper_date_et, "2020, Mar 05");
        // APA shortens the first name to an initial, puts the date in parentheses after the
        // author, and places the volume and then pp. before the pages.
        assertEquals("Smith, J. (2020, Mar 05). Storm hits. Times, 12, pp. A1.", generate(apa));
        type(apa, R.id.newspaper_author_first_et, "J");
        assertEquals("Smith, J. (2020, Mar 05). Storm hits. Times, 12, pp. A1.", generate(apa));

        NewspaperActivity harvard = filled("Harvard");
        // Harvard puts the year from its own field in parentheses and takes the day and month from
        // the date field.
        type(harvard, R.id.newspaper_date_year_harvard_et, "2020");
        type(harvard, R.id.newspaper_date_et, "05 Mar");
        assertEquals("Smith, J. (2020) Storm hits. Times, 05 Mar, p. A1.", generate(harvard));
    }

    @Test
    public void emptyFormAndMissingDate() {
        generate(open(NewspaperActivity.class, "MLA"));
        assertEquals("Please fill information", ShadowToast.getTextOfLatestToast());
        // Without a date or volume, APA writes n.d. in place of the date and leaves nothing
        // between the paper name and pp.
        assertEquals("Smith, J. (n.d.) Storm hits. Times, pp. A1.", generate(filled("APA")));
    }

    @Test
    public void datePickersFollowStyleAndSwitchingClearsDate() {
        NewspaperActivity a = open(NewspaperActivity.class, "MLA");
        // Month 2 is March because the picker counts months from 0.
        pickDate(a, R.id.newspaper_date_et, 2020, 2, 5);
        assertEquals("05 March 2020", text(a, R.id.newspaper_date_et));

        // Switching style empties the date field, so the MLA-formatted date is not left in place
        // for APA.
        click(a, R.id.newspaper_apa);
        assertEquals("", text(a, R.id.newspaper_date_et));
        pickDate(a, R.id.newspaper_date_et, 2020, 2, 5);
        assertEquals("2020, Mar 05", text(a, R.id.newspaper_date_et));

        click(a, R.id.newspaper_harvard);
        assertEquals("", text(a, R.id.newspaper_date_et));
        pickDate(a, R.id.newspaper_date_et, 2020, 2, 5);
        assertEquals("05 Mar", text(a, R.id.newspaper_date_et));
        // The Harvard year field has its own picker, which writes the year alone.
        pickDate(a, R.id.newspaper_date_year_harvard_et, 2020, 2, 5);
        assertEquals("2020", text(a, R.id.newspaper_date_year_harvard_et));
    }

    @Test
    public void onlineFieldsPerStyle() {
        NewspaperActivity a = filled("MLA");
        type(a, R.id.newspaper_date_et, "05 March 2020");
        type(a, R.id.newspaper_website_title_et, "Times Online");
        type(a, R.id.newspaper_medium_publication_et, "Web");
        // The URL is typed before the box is ticked and stays in its field while hidden, so the
        // Harvard and APA online citations below still use it.
        type(a, R.id.newspaper_url_et, "http://t.co");
        click(a, R.id.newspaper_online_cb);
        assertFalse(shown(a, R.id.newspaper_url_et));
        pickDate(a, R.id.newspaper_date_picker_et, 2020, 2, 6);
        // Online MLA drops the pages and adds the website title, the medium and the access date
        // from the picker.
        assertEquals("Smith, John. Storm hits. Times. Times Online 05 March 2020. Web. 06 March 2020.", generate(a));

        // The switch does not clear the access date picked under MLA, unlike the publication date,
        // so Harvard's bracketed access date is still 06 March 2020.
        click(a, R.id.newspaper_harvard);
        assertFalse(shown(a, R.id.newspaper_website_title_et));
        type(a, R.id.newspaper_date_year_harvard_et, "2020");
        type(a, R.id.newspaper_date_et, "05 Mar");
        assertEquals("Smith, J. (2020) Storm hits. Times, 05 Mar. Available from http://t.co [06 March 2020].",
                generate(a));

        // Online APA hides the volume and the access-date picker, and ends with Retrieved from and
        // the URL.
        click(a, R.id.newspaper_apa);
        assertFalse(shown(a, R.id.newspaper_volume_et));
        assertFalse(shown(a, R.id.newspaper_date_picker_et));
        type(a, R.id.newspaper_date_et, "2020, Mar 05");
        assertEquals("Smith, J. (2020, Mar 05). Storm hits. Times. Retrieved from http://t.co", generate(a));
        // A second click unticks the box, which brings the volume back and hides the URL again.
        click(a, R.id.newspaper_online_cb);
        assertTrue(shown(a, R.id.newspaper_volume_et));
        assertFalse(shown(a, R.id.newspaper_url_et));
    }

    @Test
    public void switchingStyleSetsFieldsAndDropsAuthor() {
        NewspaperActivity a = open(NewspaperActivity.class, "MLA");
        assertFalse(shown(a, R.id.newspaper_volume_et));
        assertFalse(shown(a, R.id.newspaper_date_year_harvard_et));
        // The extra author added here under MLA is expected to be gone once the screen is back in
        // MLA.
        addAuthor(a, "Jane", "Doe");

        click(a, R.id.newspaper_apa);
        assertEquals("Newspaper - APA", text(a, R.id.newspaper_toolbar_title));
        assertFalse(shown(a, R.id.newspaper_add_button));
        assertTrue(shown(a, R.id.newspaper_volume_et));

        click(a, R.id.newspaper_harvard);
        assertTrue(shown(a, R.id.newspaper_date_year_harvard_et));
        assertFalse(shown(a, R.id.newspaper_volume_et));
        assertEquals("Day and month published",
                ((EditText) a.findViewById(R.id.newspaper_date_et)).getHint().toString());

        click(a, R.id.newspaper_mla);
        assertEquals("Newspaper - MLA", text(a, R.id.newspaper_toolbar_title));
        assertTrue(shown(a, R.id.newspaper_remove_button));
        assertAddRemoveLikeFreshScreen(a);
    }

    @Test
    public void mlaTakesOneLastAuthor() {
        NewspaperActivity a = filled("MLA");
        assertAddRemoveLikeFreshScreen(a);
        addAuthor(a, "Jane", "Doe");
        LinearLayout authors = a.findViewById(R.id.newspaper_author_container_ll);
        // Index 2 of the container holds the added author's first-name field.
        assertEquals("First Name: Last Author", ((EditText) authors.getChildAt(2)).getHint().toString());
        // The add button disables after one extra author, so MLA takes at most one last author.
        assertFalse(enabled(a, R.id.newspaper_add_button));
        assertTrue(enabled(a, R.id.newspaper_remove_button));
        type(a, R.id.newspaper_date_et, "05 March 2020");
        // The added author is appended after and, first name before last name.
        assertEquals("Smith, John and Jane Doe. Storm hits. Times 05 March 2020, p. A1.", generate(a));

        click(a, R.id.newspaper_remove_button);
        assertAddRemoveLikeFreshScreen(a);
    }

    @Test
    public void resetClearsFormAndLeavesAddRemoveFresh() {
        NewspaperActivity a = filled("MLA");
        addAuthor(a, "Jane", "Doe");
        generate(a);

        // Reset is pressed through the activity's options menu; the header returns to its
        // placeholder and the added author row is dropped.
        shadowOf(a).clickMenuItem(R.id.reset_menu_item);
        assertEquals("Your citation will appear here", text(a, R.id.newspaper_header_tv));
        assertAddRemoveLikeFreshScreen(a);
    }
}
