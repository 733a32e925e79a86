/*
 * Tests the chapter-in-edited-book screen: the citation each style builds, the empty-form toast
 * and the (n.d.) rule, adding and removing one extra author and editor, how switching style drops
 * added rows, and what reset restores. FIELDS and VALUES are parallel arrays. filled() types
 * VALUES[n] into FIELDS[n] only when that field is shown, so each style's citation reflects what a
 * user could enter. The author and editor containers go back to four children whenever their extra
 * rows are removed or reset, and each add puts in two more: a first-name field and a last-name
 * field.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import static jalvolio.sucharithavenkatesh.com.citationgenerator.citations.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class EditedChapterActivityTest {

    /**
     * Order matters here: VALUES[n] is the text for FIELDS[n], so "Biology" goes into the
     * collection field.
     */
    private static final int[] FIELDS = {R.id.chapter_author_first_et, R.id.chapter_author_last_et,
            R.id.chapter_book_name_et, R.id.chapter_collection_et, R.id.chapter_first_editor_first_et,
            R.id.chapter_first_editor_last_et, R.id.chapter_publisher_name_et, R.id.chapter_place_et,
            R.id.chapter_year_et, R.id.chapter_pages_et};
    private static final String[] VALUES = {"Jane", "Doe", "Cells", "Biology", "Eva", "Smith", "Press",
            "Oxford", "2019", "12-34"};

    /** Types into the fields a user can see, as a user would. */
    private static EditedChapterActivity filled(String style) {
        EditedChapterActivity screen = open(EditedChapterActivity.class, style);
        for (int n = 0; n < FIELDS.length; n++) {
            // Hidden fields stay empty, which is why the APA citation carries no editor.
            if (shown(screen, FIELDS[n])) {
                type(screen, FIELDS[n], VALUES[n]);
            }
        }
        return screen;
    }

    /** Types into the field whose hint is the given one, as a user reading the form would. */
    private static void typeByHint(EditedChapterActivity screen, String hint, String value) {
        for (int id : FIELDS) {
            EditText field = screen.findViewById(id);
            // String.valueOf turns a missing hint into "null", so a field with no hint never
            // matches instead of throwing.
            if (hint.equals(String.valueOf(field.getHint()))) {
                // Only the first field carrying that hint takes the value.
                field.setText(value);
                return;
            }
        }
        // Reached only when no field in FIELDS has the hint, so a changed hint fails loudly.
        throw new AssertionError("No field hinted " + hint);
    }

    private static String generate(EditedChapterActivity screen) {
        // Written as Screens.generate because this class's own generate method hides the
        // statically imported one of the same name.
        return Screens.generate(screen, R.id.chapter_generate_button, R.id.chapter_header_tv);
    }

    private static EditText child(EditedChapterActivity screen, int containerId, int index) {
        // The containers are LinearLayouts whose children are EditTexts. After one add, indexes 2
        // and 3 are the added first-name and last-name fields.
        return (EditText) ((LinearLayout) screen.findViewById(containerId)).getChildAt(index);
    }

    private static int children(EditedChapterActivity screen, int containerId) {
        return ((LinearLayout) screen.findViewById(containerId)).getChildCount();
    }

    @Test
    public void eachStyleBuildsItsCitation() {
        // MLA puts the book field first and quotes the collection field as the chapter, followed
        // by "Ed." and the editor's full name.
        assertEquals("Doe, Jane. Cells. \"Biology.\" Ed. Eva Smith. Oxford: Press, 2019. 12-34.",
                generate(filled("MLA")));
        // APA starts with "In", uses the author's initial, and runs the book and the collection
        // together without punctuation.
        assertEquals("In Doe, J., (2019). Cells Biology. (pp. 12-34). Oxford: Press. ", generate(filled("APA")));
        assertEquals("Doe, J. (2019). 'Biology'. In: Smith, E. ed. Cells. Oxford: Press. ",
                generate(filled("Harvard")));
        // A first name typed as the single letter "J" gives "J.", just as "Jane" does.
        EditedChapterActivity initials = filled("Harvard");
        type(initials, R.id.chapter_author_first_et, "J");
        type(initials, R.id.chapter_first_editor_first_et, "E");
        assertEquals("Doe, J. (2019). 'Biology'. In: Smith, E. ed. Cells. Oxford: Press. ", generate(initials));

        // The field hinted as the chapter gives the chapter part: quoted in MLA and Harvard.
        EditedChapterActivity mla = open(EditedChapterActivity.class, "MLA");
        // In MLA the book field is hinted as the collection, so the book title goes in through
        // that hint.
        typeByHint(mla, "Title of collection (book)", "Cells");
        typeByHint(mla, "Chapter title", "Mitosis");
        // With no year, MLA ends with (n.d.) after the quoted chapter.
        assertEquals("Cells. \"Mitosis.\" (n.d.) ", generate(mla));
        EditedChapterActivity harvard = open(EditedChapterActivity.class, "Harvard");
        typeByHint(harvard, "Chapter title", "Mitosis");
        typeByHint(harvard, "Title", "Cells");
        // Harvard puts (n.d.) first and gives the chapter in single quotes before the book.
        assertEquals("(n.d.) 'Mitosis'. Cells. ", generate(harvard));
    }

    @Test
    public void emptyFormAsksForInformationAndMissingYearGivesNd() {
        EditedChapterActivity screen = open(EditedChapterActivity.class, "Harvard");
        // Generating an empty Harvard form brings the toast and leaves the italic tip hidden.
        generate(screen);
        assertEquals("Please fill information", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(screen, R.id.chapter_tip_italic_tv));

        type(screen, R.id.chapter_author_first_et, "Jane");
        type(screen, R.id.chapter_author_last_et, "Doe");
        type(screen, R.id.chapter_collection_et, "Cells");
        type(screen, R.id.chapter_publisher_name_et, "Press");
        // A three-digit year is treated as missing, so the citation shows (n.d.).
        type(screen, R.id.chapter_year_et, "201");
        assertEquals("Doe, J. (n.d.) 'Cells'. Press. ", generate(screen));
        // The italic tip shows once a citation has been generated.
        assertTrue(shown(screen, R.id.chapter_tip_italic_tv));
    }

    @Test
    public void addsAndRemovesOneExtraAuthorAndEditor() {
        EditedChapterActivity screen = filled("MLA");
        // With only the default author present, the remove button starts out disabled.
        assertFalse(enabled(screen, R.id.chapter_remove_button));

        click(screen, R.id.chapter_add_button);
        // After one add, index 2 holds the new author's first name and index 3 the last name; its
        // hint marks it as the last author.
        assertEquals("First Name: Last Author", child(screen, R.id.chapter_author_container_ll, 2).getHint().toString());
        // MLA allows one extra author, so the add button disables itself.
        assertFalse(enabled(screen, R.id.chapter_add_button));
        assertTrue(enabled(screen, R.id.chapter_remove_button));
        child(screen, R.id.chapter_author_container_ll, 2).setText("John");
        child(screen, R.id.chapter_author_container_ll, 3).setText("Roe");

        click(screen, R.id.chapter_editor_add_button);
        assertEquals("First Name: Last Editor", child(screen, R.id.chapter_editor_container_ll, 2).getHint().toString());
        assertFalse(enabled(screen, R.id.chapter_editor_add_button));
        child(screen, R.id.chapter_editor_container_ll, 2).setText("Max");
        child(screen, R.id.chapter_editor_container_ll, 3).setText("Lee");
        // Both the authors and the editors are joined with "and", with the second name in
        // first-last order.
        assertEquals("Doe, Jane and John Roe. Cells. \"Biology.\" Ed. Eva Smith and Max Lee. Oxford: Press, 2019. 12-34.",
                generate(screen));

        click(screen, R.id.chapter_remove_button);
        click(screen, R.id.chapter_editor_remove_button);
        // Removing brings each container back to its four default children.
        assertEquals(4, children(screen, R.id.chapter_author_container_ll));
        assertEquals(4, children(screen, R.id.chapter_editor_container_ll));
        assertTrue(enabled(screen, R.id.chapter_add_button));
        assertFalse(enabled(screen, R.id.chapter_remove_button));
        assertTrue(enabled(screen, R.id.chapter_editor_add_button));
        assertEquals("Doe, Jane. Cells. \"Biology.\" Ed. Eva Smith. Oxford: Press, 2019. 12-34.", generate(screen));

        click(screen, R.id.chapter_harvard);
        click(screen, R.id.chapter_editor_add_button);
        // In Harvard, the added editor turns the editors into "et al. eds." even though its fields
        // are left blank.
        assertEquals("Doe, J. (2019). 'Biology'. In: Smith, E. et al. eds. Cells. Oxford: Press. ", generate(screen));
    }

    @Test
    public void switchingStyleDropsAddedAuthorsAndLetsMlaAddAgain() {
        EditedChapterActivity screen = open(EditedChapterActivity.class, "MLA");
        // Adds a row in MLA so that the switch to APA below can be seen dropping it.
        click(screen, R.id.chapter_add_button);

        click(screen, R.id.chapter_apa);
        assertEquals("Chapter in Edited Book - APA", text(screen, R.id.chapter_toolbar_title));
        // APA keeps only the four default author children.
        assertEquals(4, children(screen, R.id.chapter_author_container_ll));
        assertEquals("Author", text(screen, R.id.chapter_author_title_tv));
        assertFalse(shown(screen, R.id.chapter_add_button));
        assertFalse(shown(screen, R.id.chapter_first_editor_first_et));
        assertTrue(shown(screen, R.id.chapter_pages_et));

        click(screen, R.id.chapter_harvard);
        assertEquals("Chapter in Edited Book - Harvard", text(screen, R.id.chapter_toolbar_title));
        // The tip text is read from the string resource, so rewording that resource does not break
        // the test.
        assertEquals(screen.getString(R.string.tip_message_harvard_chapter), text(screen, R.id.chapter_tip_tv));
        assertFalse(shown(screen, R.id.chapter_pages_et));

        click(screen, R.id.chapter_mla);
        assertEquals("First author", text(screen, R.id.chapter_author_title_tv));
        assertEquals("Title of collection (book)", ((EditText) screen.findViewById(R.id.chapter_book_name_et)).getHint().toString());
        assertTrue(shown(screen, R.id.chapter_pages_et));
        // Back in MLA the add button works again, because the earlier extra author is gone.
        assertTrue(enabled(screen, R.id.chapter_add_button));
        assertFalse(enabled(screen, R.id.chapter_remove_button));
        click(screen, R.id.chapter_remove_button);
        // Clicking remove on the default author only toasts and leaves the button disabled.
        assertEquals("Can't remove default author", ShadowToast.getTextOfLatestToast());
        assertFalse(enabled(screen, R.id.chapter_remove_button));
        click(screen, R.id.chapter_add_button);
        // One add brings two new children, taking the count from four to six.
        assertEquals(6, children(screen, R.id.chapter_author_container_ll));
    }

    @Test
    public void resetEmptiesFieldsAndRestoresAddButtons() {
        EditedChapterActivity screen = filled("MLA");
        click(screen, R.id.chapter_add_button);
        click(screen, R.id.chapter_editor_add_button);
        // Reset is fired while an extra author and an extra editor are present.
        shadowOf(screen).clickMenuItem(R.id.reset_menu_item);
        for (int id : FIELDS) {
            assertEquals("", text(screen, id));
        }
        assertEquals(4, children(screen, R.id.chapter_author_container_ll));
        assertEquals(4, children(screen, R.id.chapter_editor_container_ll));
        assertTrue(enabled(screen, R.id.chapter_add_button));
        assertTrue(enabled(screen, R.id.chapter_editor_add_button));

        // An editor is added again before switching to APA, so the checks further down can see
        // whether MLA starts without it.
        click(screen, R.id.chapter_editor_add_button);
        click(screen, R.id.chapter_apa);
        type(screen, R.id.chapter_collection_et, "Biology");
        type(screen, R.id.chapter_pages_et, "12-34");
        // APA output for a collection and pages only, with the pages written as (pp. ...).
        assertEquals("Biology. (pp. 12-34). ", generate(screen));
        shadowOf(screen).clickMenuItem(R.id.reset_menu_item);
        // Reset puts the citation_appearance string back in the header.
        assertEquals(screen.getString(R.string.citation_appearance), text(screen, R.id.chapter_header_tv));
        type(screen, R.id.chapter_collection_et, "Cells");
        // The pages that reset cleared no longer appear.
        assertEquals("Cells. ", generate(screen));

        click(screen, R.id.chapter_mla);
        // Add is enabled, so the editor added before the switch to APA has been dropped.
        assertTrue(enabled(screen, R.id.chapter_editor_add_button));
        click(screen, R.id.chapter_editor_remove_button);
        // Only the default editor is left, so remove toasts instead.
        assertEquals("Can't remove default editor", ShadowToast.getTextOfLatestToast());
    }
}
