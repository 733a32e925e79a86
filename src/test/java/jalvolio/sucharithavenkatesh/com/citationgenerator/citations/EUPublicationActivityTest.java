/*
 * Tests the EU publication screen. Each of the three styles builds its own citation from the
 * fields it shows. The APA online checkbox switches the place field between a link and a place
 * name. An empty form toasts instead of generating, and the style radio buttons change which
 * fields show, their hints and the toolbar title. Forms are filled only through fields that are on
 * show, so hidden fields stay empty.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import static jalvolio.sucharithavenkatesh.com.citationgenerator.citations.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class EUPublicationActivityTest {

    /**
     * Reads the hint an empty field shows, which is the label the user reads for it.
     */
    private static String hint(Activity s, int id) {
        return ((TextView) s.findViewById(id)).getHint().toString();
    }

    /** The keyboard the place field asks for: a text class and the given variation. */
    private static void placeTakes(Activity s, int variation) {
        // The input type is compared as a whole, so any extra flag on the field would fail the
        // check.
        assertEquals(InputType.TYPE_CLASS_TEXT | variation, ((TextView) s.findViewById(R.id.eu_place_et)).getInputType());
    }

    private static String gen(Activity s) {
        return generate(s, R.id.eu_generate_button, R.id.eu_header_tv);
    }

    /** Types as a user does: only into the fields the style shows. */
    private static String fillAndGenerate(Activity s) {
        // ids and texts are parallel arrays: texts[i] is typed into field ids[i].
        int[] ids = {R.id.eu_agency_et, R.id.eu_title_et, R.id.eu_place_et, R.id.eu_publisher_name_et, R.id.eu_year_et};
        String[] texts = {"DG Trade", "Report", "Brussels", "Publications Office", "2019"};
        for (int i = 0; i < ids.length; i++) {
            // Skipping hidden fields is why the APA output has no publisher, since APA hides that
            // field.
            if (shown(s, ids[i])) {
                type(s, ids[i], texts[i]);
            }
        }
        return gen(s);
    }

    @Test
    public void generatesEachStyle() {
        assertEquals("DG Trade. Report. Brussels: Publications Office, 2019. ",
                fillAndGenerate(open(EUPublicationActivity.class, "MLA")));
        // APA puts "European Union" before the agency, and the place ends the citation with no
        // publisher after it.
        assertEquals("European Union, DG Trade. (2019). Report. Brussels. ",
                fillAndGenerate(open(EUPublicationActivity.class, "APA")));
        assertEquals("DG Trade (2019) Report. Brussels: Publications Office. ",
                fillAndGenerate(open(EUPublicationActivity.class, "Harvard")));
    }

    @Test
    public void apaOnlineCheckboxTurnsPlaceIntoRetrievedLinkAndResetUnchecksIt() {
        EUPublicationActivity s = open(EUPublicationActivity.class, "APA");
        type(s, R.id.eu_agency_et, "DG Trade");
        type(s, R.id.eu_title_et, "Report");
        type(s, R.id.eu_year_et, "2019");
        click(s, R.id.eu_online_cb);
        // Ticking online turns the place field into the "Retrieved from" link, which takes a URI
        // keyboard.
        assertEquals("Retrieved from", hint(s, R.id.eu_place_et));
        placeTakes(s, InputType.TYPE_TEXT_VARIATION_URI);
        type(s, R.id.eu_place_et, "https://op.europa.eu");
        // The URL ends the APA citation straight after "Retrieved from ", without the trailing
        // space that the offline form leaves.
        assertEquals("European Union, DG Trade. (2019). Report. Retrieved from https://op.europa.eu", gen(s));

        click(s, R.id.eu_online_cb);
        assertEquals("Place of Publication", hint(s, R.id.eu_place_et));
        placeTakes(s, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // Ticked again so that the reset below has a checked box to clear.
        click(s, R.id.eu_online_cb);
        shadowOf(s).clickMenuItem(R.id.reset_menu_item);
        assertFalse(((CheckBox) s.findViewById(R.id.eu_online_cb)).isChecked());
        assertEquals("Place of Publication", hint(s, R.id.eu_place_et));
        placeTakes(s, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // The publisher is not in this list because it was never typed in APA.
        for (int id : new int[] {R.id.eu_agency_et, R.id.eu_title_et, R.id.eu_place_et, R.id.eu_year_et}) {
            assertEquals("", text(s, id));
        }
    }

    @Test
    public void emptyFormToastsAndMissingYearGivesNd() {
        EUPublicationActivity s = open(EUPublicationActivity.class, "Harvard");
        // With nothing filled in, the header keeps the placeholder.
        assertEquals("Your citation will appear here", gen(s));
        assertEquals("Please fill information", ShadowToast.getTextOfLatestToast());

        type(s, R.id.eu_title_et, "Report");
        // A title alone gives no (n.d.); the marker appears here only once the publisher is also
        // present.
        assertEquals("Report. ", gen(s));
        type(s, R.id.eu_publisher_name_et, "Publications Office");
        assertEquals("(n.d.) Report. Publications Office. ", gen(s));
        click(s, R.id.eu_apa);
        type(s, R.id.eu_place_et, "Brussels");
        // As the expected text below shows, a two-digit year still yields (n.d.).
        type(s, R.id.eu_year_et, "19");
        // The publisher typed earlier is dropped because APA hides its field, and the place
        // follows the title.
        assertEquals("(n.d.) Report. Brussels. ", gen(s));
    }

    @Test
    public void radioButtonsSwitchFieldsHintsAndTitle() {
        EUPublicationActivity s = open(EUPublicationActivity.class, "MLA");
        assertTrue(shown(s, R.id.eu_publisher_name_et));
        assertFalse(shown(s, R.id.eu_online_cb));

        // APA hides the publisher field and shows the online checkbox; Harvard reverses both.
        click(s, R.id.eu_apa);
        assertEquals("EU Publication - APA", text(s, R.id.eu_toolbar_title));
        assertFalse(shown(s, R.id.eu_publisher_name_et));
        assertTrue(shown(s, R.id.eu_online_cb));
        assertEquals("Agency or directorate", hint(s, R.id.eu_agency_et));

        click(s, R.id.eu_harvard);
        assertEquals("EU Publication - Harvard", text(s, R.id.eu_toolbar_title));
        assertTrue(shown(s, R.id.eu_publisher_name_et));
        assertFalse(shown(s, R.id.eu_online_cb));
        assertEquals("Institution Name", hint(s, R.id.eu_agency_et));

        click(s, R.id.eu_mla);
        assertEquals("EU Publication - MLA", text(s, R.id.eu_toolbar_title));
        // Returning to MLA restores the agency hint that Harvard changed.
        assertEquals("Agency or directorate", hint(s, R.id.eu_agency_et));
        type(s, R.id.eu_title_et, "Report");
        type(s, R.id.eu_year_et, "2019");
        // With only a title and a year, MLA writes the year after the title.
        assertEquals("Report. 2019. ", gen(s));
    }
}
