/*
 * Checks the book citation screen: the output per style, how the author list is joined and cut to
 * et al., the empty-form and missing-year cases, style switches, adding and removing author
 * fields, and reset. filled types one author and the publication details. addAuthor adds a pair of
 * fields and writes into the newest pair through the activity's generatedAuthorFirst and
 * generatedAuthorLast lists, which this test reaches from the same package.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import static jalvolio.sucharithavenkatesh.com.citationgenerator.citations.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    private static BookActivity filled(String style) {
        BookActivity b = open(BookActivity.class, style);
        type(b, R.id.book_author_last_et, "Doe");
        type(b, R.id.book_author_first_et, "John");
        type(b, R.id.book_name_et, "Cells");
        // The APA city field is filled for every style, and the MLA and Harvard outputs include
        // London too.
        type(b, R.id.book_city_apa_et, "London");
        type(b, R.id.book_publisher_name_et, "Penguin");
        type(b, R.id.book_publisher_year_et, "2019");
        return b;
    }

    private static String generate(BookActivity b) {
        return Screens.generate(b, R.id.book_generate_button, R.id.book_header_tv);
    }

    private static void addAuthor(BookActivity b, String first, String last) {
        click(b, R.id.book_add_button);
        b.generatedAuthorFirst.get(b.generatedAuthorFirst.size() - 1).setText(first);
        b.generatedAuthorLast.get(b.generatedAuthorLast.size() - 1).setText(last);
    }

    @Test
    public void generatesEachStyle() {
        assertEquals("Doe, John. Cells. London: Penguin, 2019.", generate(filled("MLA")));
        // APA cuts "John" to "J." and puts the year right after the authors.
        assertEquals("Doe, J. 2019. Cells. London: Penguin. ", generate(filled("APA")));
        BookActivity initial = filled("APA");
        type(initial, R.id.book_author_first_et, "J");
        assertEquals("Doe, J. 2019. Cells. London: Penguin. ", generate(initial));
        BookActivity harvard = filled("Harvard");
        type(harvard, R.id.book_edition_et, "2");
        // An edition of 2 prints as "2nd ed." after the title, and 3 prints as "3rd ed." in the
        // test below.
        assertEquals("Doe, J. (2019) Cells. 2nd ed. London: Penguin. ", generate(harvard));
    }

    @Test
    public void authorListsAndEtAlLimits() {
        BookActivity mla = filled("MLA");
        addAuthor(mla, "Ann", "Roe");
        // Two MLA authors are joined with "and", and the second keeps first-name-first order.
        assertEquals("Doe, John and Ann Roe. Cells. London: Penguin, 2019.", generate(mla));
        addAuthor(mla, "Bo", "Poe");
        // Three names gain a serial comma before "and". A fourth collapses the list to the first
        // author and "et al.".
        assertEquals("Doe, John, Ann Roe, and Bo Poe. Cells. London: Penguin, 2019.", generate(mla));
        addAuthor(mla, "Cy", "Loe");
        assertEquals("Doe, John et al. Cells. London: Penguin, 2019.", generate(mla));

        BookActivity apa = filled("APA");
        addAuthor(apa, "Ann", "Roe");
        addAuthor(apa, "Bo", "Poe");
        assertEquals("Doe, J., Roe, A. and Poe, B. 2019. Cells. London: Penguin. ", generate(apa));
        ((CheckBox) apa.findViewById(R.id.book_checkbox)).setChecked(true);
        // Checking the box replaces the list with "et al." after the first author, and in APA the
        // year then loses its period.
        assertEquals("Doe, J. et al. 2019 Cells. London: Penguin. ", generate(apa));

        BookActivity harvard = filled("Harvard");
        addAuthor(harvard, "Ann", "Roe");
        // The edition field still shows in Harvard with two authors.
        assertTrue(shown(harvard, R.id.book_edition_et));
        type(harvard, R.id.book_edition_et, "3");
        assertEquals("Doe, J. and Roe, A. (2019) Cells. 3rd ed. London: Penguin. ", generate(harvard));
        ((CheckBox) harvard.findViewById(R.id.book_checkbox)).setChecked(true);
        assertEquals("Doe, J. et al. (2019) Cells. 3rd ed. London: Penguin. ", generate(harvard));
    }

    @Test
    public void emptyFormAndMissingYear() {
        generate(open(BookActivity.class, "MLA"));
        assertEquals("Please fill information", ShadowToast.getTextOfLatestToast());
        BookActivity mla = filled("MLA");
        type(mla, R.id.book_publisher_year_et, "");
        assertEquals("Doe, John. Cells. London: Penguin, (n.d.) ", generate(mla));
    }

    @Test
    public void switchingStyleSetsFieldsAndDropsAuthors() {
        BookActivity b = open(BookActivity.class, "Harvard");
        assertTrue(shown(b, R.id.book_edition_et));
        addAuthor(b, "Ann", "Roe");
        ((CheckBox) b.findViewById(R.id.book_checkbox)).setChecked(true);

        // Switching to APA unticks the box and drops the added author. The container falls back to
        // its four default children and remove is disabled.
        click(b, R.id.book_apa);
        assertEquals("Book - APA", text(b, R.id.book_toolbar_title));
        assertFalse(shown(b, R.id.book_edition_et));
        assertEquals("More than seven authors?", text(b, R.id.book_checkbox));
        assertFalse(((CheckBox) b.findViewById(R.id.book_checkbox)).isChecked());
        assertEquals(4, ((LinearLayout) b.findViewById(R.id.book_author_container_ll)).getChildCount());
        assertFalse(enabled(b, R.id.book_remove_button));
        assertTrue(enabled(b, R.id.book_add_button));
        addAuthor(b, "Ann", "Roe");
        click(b, R.id.book_remove_button);
        // Removing an author does not bring back the edition field in APA.
        assertFalse(shown(b, R.id.book_edition_et));
    }

    @Test
    public void addAndRemoveAuthors() {
        BookActivity b = open(BookActivity.class, "Harvard");
        click(b, R.id.book_remove_button);
        // With only the default author there is nothing to remove, so a toast says so.
        assertEquals("Can't remove default author", ShadowToast.getTextOfLatestToast());

        addAuthor(b, "Ann", "Roe");
        addAuthor(b, "Bo", "Poe");
        LinearLayout authors = b.findViewById(R.id.book_author_container_ll);
        // Hints number authors by position, with the default author counted as #1.
        assertEquals("First Name: Author #3", ((EditText) authors.getChildAt(4)).getHint().toString());

        click(b, R.id.book_remove_button);
        addAuthor(b, "Cy", "Loe");
        // After a removal the next author takes the freed number, so numbering follows the count,
        // not a running total.
        assertEquals("First Name: Author #3", ((EditText) authors.getChildAt(4)).getHint().toString());
        click(b, R.id.book_remove_button);
        click(b, R.id.book_remove_button);
        // Two removals take the list back to the default author alone, which disables remove.
        assertFalse(enabled(b, R.id.book_remove_button));

        ((CheckBox) b.findViewById(R.id.book_checkbox)).setChecked(true);
        // While the box is checked, no more authors can be added and the tip is shown.
        assertFalse(enabled(b, R.id.book_add_button));
        assertTrue(shown(b, R.id.book_tip_tv));
    }

    @Test
    public void resetClearsFormAndAuthors() {
        BookActivity b = filled("Harvard");
        addAuthor(b, "Ann", "Roe");
        generate(b);

        shadowOf(b).clickMenuItem(R.id.reset_menu_item);
        // Reset clears the fields and returns the header to its placeholder, and the Harvard
        // edition field stays shown.
        assertEquals("Your citation will appear here", text(b, R.id.book_header_tv));
        assertEquals("", text(b, R.id.book_publisher_year_et));
        LinearLayout authors = b.findViewById(R.id.book_author_container_ll);
        assertEquals(4, authors.getChildCount());
        assertFalse(enabled(b, R.id.book_remove_button));
        assertTrue(shown(b, R.id.book_edition_et));
        addAuthor(b, "Ann", "Roe");
        // Numbering starts over after reset, so the first added author is #2 again.
        assertEquals("First Name: Author #2", ((EditText) authors.getChildAt(2)).getHint().toString());
    }
}
