/*
 * Tests the journal screen: each style's citation, the et al. limits, the online fields and access
 * date per style, how switching style changes fields and drops added authors, adding and removing
 * authors, and reset. filled() types every field whether it is shown or not, so the per-style
 * outputs reveal which values a style leaves out, such as the volume in MLA. addAuthor reads the
 * activity's generatedAuthorFirst and generatedAuthorLast lists directly and writes into their
 * last entries, which belong to the row the add button has just made.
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
public class JournalActivityTest {

    private static JournalActivity filled(String style) {
        // The volume is typed even in MLA, where its field is hidden, and the MLA output omits it.
        JournalActivity a = open(JournalActivity.class, style);
        type(a, R.id.journal_author_last_et, "Smith");
        type(a, R.id.journal_author_first_et, "John");
        type(a, R.id.journal_article_name_et, "Cell growth");
        type(a, R.id.journal_name_et, "Nature");
        type(a, R.id.journal_volume_et, "45");
        type(a, R.id.journal_number_et, "12");
        type(a, R.id.journal_year_et, "2019");
        type(a, R.id.journal_pages_et, "1-10");
        return a;
    }

    private static String generate(JournalActivity a) {
        return Screens.generate(a, R.id.journal_generate_button, R.id.journal_header_tv);
    }

    private static void addAuthor(JournalActivity a, String first, String last) {
        click(a, R.id.journal_add_button);
        // Takes the last entry of each list, which is the row the add click has just created.
        a.generatedAuthorFirst.get(a.generatedAuthorFirst.size() - 1).setText(first);
        a.generatedAuthorLast.get(a.generatedAuthorLast.size() - 1).setText(last);
    }

    private static String hint(JournalActivity a, int child) {
        // Child indexes come in first/last pairs: 0 and 1 are the default author, 2 and 3 the
        // second author, and 4 and 5 the third.
        LinearLayout authors = a.findViewById(R.id.journal_author_container_ll);
        return ((EditText) authors.getChildAt(child)).getHint().toString();
    }

    @Test
    public void generatesEachStyle() {
        // MLA shows the issue number 12 but not the volume, and puts the year in parentheses
        // followed by a colon.
        assertEquals("Smith, John. \"Cell growth.\" Nature. 12 (2019): 1-10. ", generate(filled("MLA")));
        assertEquals("Smith, J. (2019). Cell growth. Nature, 45, 1-10. ", generate(filled("APA")));
        JournalActivity initial = filled("APA");
        type(initial, R.id.journal_author_first_et, "J");
        assertEquals("Smith, J. (2019). Cell growth. Nature, 45, 1-10. ", generate(initial));
        // Harvard writes the volume and issue as 45 (12) and puts no full stop after the pages.
        assertEquals("Smith, J. (2019) 'Cell growth'. Nature, 45 (12): 1-10 ", generate(filled("Harvard")));
    }

    @Test
    public void authorListsAndEtAlLimits() {
        JournalActivity apa = filled("APA");
        addAuthor(apa, "Ann", "Doe");
        addAuthor(apa, "Bo", "Roe");
        // All three APA authors are listed, with the last one joined by "and".
        assertEquals("Smith, J., Doe, A. and Roe, B. (2019). Cell growth. Nature, 45, 1-10. ", generate(apa));
        // n runs from 3 to 7, adding five more authors for eight in all, which is past APA's limit
        // of seven.
        for (int n = 3; n <= 7; n++) {
            addAuthor(apa, "Cy", "Loe");
        }
        assertEquals("Smith, J. et al. (2019). Cell growth. Nature, 45, 1-10. ", generate(apa));

        JournalActivity harvard = filled("Harvard");
        addAuthor(harvard, "Ann", "Doe");
        addAuthor(harvard, "Bo", "Roe");
        addAuthor(harvard, "Cy", "Loe");
        // Four Harvard authors already exceed three, so only the first is named before "et al.".
        assertEquals("Smith, J. et al. (2019) 'Cell growth'. Nature, 45 (12): 1-10 ", generate(harvard));
    }

    @Test
    public void emptyFormAndMissingYear() {
        // Only the toast is checked here; the returned text is ignored.
        generate(open(JournalActivity.class, "APA"));
        assertEquals("Please fill information", ShadowToast.getTextOfLatestToast());
        JournalActivity a = filled("MLA");
        type(a, R.id.journal_year_et, "");
        // Without a year, MLA writes (n.d.) and drops the colon before the pages.
        assertEquals("Smith, John. \"Cell growth.\" Nature. 12 (n.d.) 1-10. ", generate(a));
    }

    @Test
    public void onlineFieldsAndAccessDatePerStyle() {
        JournalActivity a = filled("MLA");
        type(a, R.id.journal_database_et, "EBSCO");
        type(a, R.id.journal_url_et, "http://n.com");
        click(a, R.id.journal_online_cb);
        assertTrue(shown(a, R.id.journal_database_et));
        assertFalse(shown(a, R.id.journal_url_et));
        // Month 2 is Calendar.MARCH, which gives 05 March 2020.
        pickDate(a, R.id.journal_date_picker_et, 2020, 2, 5);
        // Online MLA adds the database, "Web." and the access date. The URL typed earlier does not
        // appear, because its field is hidden.
        assertEquals("Smith, John. \"Cell growth.\" Nature. 12 (2019): 1-10. EBSCO. Web. 05 March 2020.", generate(a));

        click(a, R.id.journal_harvard);
        assertFalse(shown(a, R.id.journal_database_et));
        // Harvard marks the journal as [Internet] and ends with the URL and the access date in
        // brackets; values typed under MLA carry over.
        assertEquals("Smith, J. (2019) 'Cell growth', Nature [Internet], 45 (12), 1-10. "
                + "Available from: http://n.com [05 March 2020].", generate(a));

        click(a, R.id.journal_apa);
        assertFalse(shown(a, R.id.journal_date_picker_et));
        // APA hides the access date and adds [Electronic Version] after the title.
        assertEquals("Smith, J. (2019). Cell growth [Electronic Version] Nature, 45, 1-10. ", generate(a));
    }

    @Test
    public void switchingStyleSetsFieldsAndDropsAuthors() {
        JournalActivity a = filled("MLA");
        assertFalse(shown(a, R.id.journal_volume_et));
        assertFalse(shown(a, R.id.journal_checkbox));
        assertTrue(shown(a, R.id.journal_last_author_title_tv));

        click(a, R.id.journal_apa);
        assertEquals("Journal - APA", text(a, R.id.journal_toolbar_title));
        assertFalse(shown(a, R.id.journal_number_et));
        assertTrue(shown(a, R.id.journal_checkbox));
        // The checkbox label names each style's et al. limit: seven in APA and three in Harvard.
        assertEquals("More than seven authors?", text(a, R.id.journal_checkbox));
        assertEquals("Author", text(a, R.id.journal_author_title_tv));
        addAuthor(a, "Ann", "Doe");

        click(a, R.id.journal_harvard);
        assertTrue(shown(a, R.id.journal_number_et));
        assertEquals("More than three authors?", text(a, R.id.journal_checkbox));
        // The switch to Harvard drops the author added under APA, leaving the four default
        // children.
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.journal_author_container_ll)).getChildCount());

        // A ticked et al. box must not survive into MLA, where it is hidden.
        ((CheckBox) a.findViewById(R.id.journal_checkbox)).setChecked(true);
        click(a, R.id.journal_mla);
        assertFalse(((CheckBox) a.findViewById(R.id.journal_checkbox)).isChecked());
        addAuthor(a, "Jane", "Doe");
        // MLA joins its two authors with "and", with the second name in first-last order.
        assertEquals("Smith, John and Jane Doe. \"Cell growth.\" Nature. 12 (2019): 1-10. ", generate(a));
    }

    @Test
    public void addAndRemoveAuthors() {
        JournalActivity a = open(JournalActivity.class, "APA");
        click(a, R.id.journal_remove_button);
        // The default author cannot be removed, so remove only toasts.
        assertEquals("Can't remove default author", ShadowToast.getTextOfLatestToast());
        addAuthor(a, "Ann", "Doe");
        addAuthor(a, "Bo", "Roe");
        click(a, R.id.journal_remove_button);
        addAuthor(a, "Cy", "Loe");
        // After two adds and one remove, the new row is numbered #3 and sits at children 4 and 5.
        assertEquals("First Name: Author #3", hint(a, 4));
        ((CheckBox) a.findViewById(R.id.journal_checkbox)).setChecked(true);
        // Ticking the et al. box disables add and shows the tip.
        assertFalse(enabled(a, R.id.journal_add_button));
        assertTrue(shown(a, R.id.journal_tip_tv));

        JournalActivity mla = open(JournalActivity.class, "MLA");
        addAuthor(mla, "Jane", "Doe");
        // MLA labels its one extra author as the last author.
        assertEquals("Last Author: First Name", hint(mla, 2));
        assertFalse(enabled(mla, R.id.journal_add_button));
        click(mla, R.id.journal_remove_button);
        assertTrue(enabled(mla, R.id.journal_add_button));
        // Removing the extra author re-enables add and disables remove again.
        assertFalse(enabled(mla, R.id.journal_remove_button));
    }

    @Test
    public void resetClearsFormAndAuthors() {
        JournalActivity a = filled("MLA");
        addAuthor(a, "Jane", "Doe");
        click(a, R.id.journal_online_cb);
        // Generates first so that reset has a citation to clear.
        generate(a);

        shadowOf(a).clickMenuItem(R.id.reset_menu_item);
        assertEquals("Your citation will appear here", text(a, R.id.journal_header_tv));
        // The added author is gone, leaving the four default children.
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.journal_author_container_ll)).getChildCount());
        assertFalse(((CheckBox) a.findViewById(R.id.journal_online_cb)).isChecked());
        // The online checkbox is unticked, and the database field it showed is hidden again.
        assertFalse(shown(a, R.id.journal_database_et));
        assertFalse(enabled(a, R.id.journal_remove_button));
        assertTrue(enabled(a, R.id.journal_add_button));
    }
}
