/*
 * Tests the government publication screen: the citation each of the three styles builds, the
 * empty-form toast and the (n.d.) rule, the fields and hints each style radio button shows, and
 * that reset empties every field. FIELDS includes the date picker field. fillAndGenerate types a
 * date string straight into it, in the form the picker writes, so no dialog is needed.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import static jalvolio.sucharithavenkatesh.com.citationgenerator.citations.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class GovernmentPublicationActivityTest {

    /**
     * The order must match texts in fillAndGenerate: texts[i] is typed into FIELDS[i].
     */
    private static final int[] FIELDS = {R.id.government_country_et, R.id.government_organisation_et,
            R.id.government_year_et, R.id.government_title_et, R.id.government_place_et,
            R.id.government_publisher_name_et, R.id.government_url_et, R.id.government_date_picker};

    private static String hint(Activity s, int id) {
        return ((TextView) s.findViewById(id)).getHint().toString();
    }

    private static String gen(Activity s) {
        return generate(s, R.id.government_generate_button, R.id.government_header_tv);
    }

    /** Types as a user does: only into the fields the style shows (the date as its picker writes it). */
    private static String fillAndGenerate(Activity s) {
        // "UK " ends with the space a keyboard adds after a suggestion.
        String[] texts = {"UK ", "Department of Health", "2019", "Annual report", "London", "HMSO",
                "https://gov.uk/r", "05 March 2020"};
        // Only shown fields are typed, so the MLA and APA citations carry no country, URL or
        // access date.
        for (int i = 0; i < FIELDS.length; i++) {
            if (shown(s, FIELDS[i])) {
                type(s, FIELDS[i], texts[i]);
            }
        }
        return gen(s);
    }

    @Test
    public void generatesEachStyle() {
        // MLA ends on "2019." without the trailing space that the other styles leave.
        assertEquals("Department of Health. Annual report. London: HMSO, 2019.",
                fillAndGenerate(open(GovernmentPublicationActivity.class, "MLA")));
        assertEquals("Department of Health. (2019). Annual report. London: HMSO. ",
                fillAndGenerate(open(GovernmentPublicationActivity.class, "APA")));
        // Harvard writes "UK." without the keyboard's trailing space, and ends with the URL and
        // the access date in parentheses.
        assertEquals("UK. Department of Health (2019) Annual report. London: HMSO. "
                        + "Available at: https://gov.uk/r (Accessed 05 March 2020). ",
                fillAndGenerate(open(GovernmentPublicationActivity.class, "Harvard")));
    }

    @Test
    public void emptyFormToastsAndMissingYearGivesNd() {
        GovernmentPublicationActivity s = open(GovernmentPublicationActivity.class, "APA");
        assertEquals("Your citation will appear here", gen(s));
        assertEquals("Please fill information", ShadowToast.getTextOfLatestToast());

        type(s, R.id.government_title_et, "Annual report");
        // A title alone gives no (n.d.).
        assertEquals("Annual report. ", gen(s));
        type(s, R.id.government_publisher_name_et, "HMSO");
        // Once a publisher is present, APA puts (n.d.) first.
        assertEquals("(n.d.) Annual report. HMSO. ", gen(s));
        // The publisher is emptied so that the place case below is tested on its own.
        type(s, R.id.government_publisher_name_et, "");
        type(s, R.id.government_place_et, "London");
        type(s, R.id.government_year_et, "19");
        // The place is followed by ": " even with no publisher after it, and the two-digit year
        // still yields (n.d.).
        assertEquals("(n.d.) Annual report. London: ", gen(s));
    }

    @Test
    public void radioButtonsSwitchFieldsHintsAndTitle() {
        GovernmentPublicationActivity s = open(GovernmentPublicationActivity.class, "MLA");
        // MLA starts without Harvard's country, URL and date fields.
        assertFalse(shown(s, R.id.government_country_et) || shown(s, R.id.government_url_et)
                || shown(s, R.id.government_date_picker));

        click(s, R.id.government_harvard);
        assertEquals("Government Publication - Harvard", text(s, R.id.government_toolbar_title));
        assertTrue(shown(s, R.id.government_country_et) && shown(s, R.id.government_url_et)
                && shown(s, R.id.government_date_picker));
        // Harvard relabels the organisation field as Author and the place field as the country of
        // publication.
        assertEquals("Author", hint(s, R.id.government_organisation_et));
        assertEquals("Country of Publication", hint(s, R.id.government_place_et));

        click(s, R.id.government_apa);
        assertEquals("Government Publication - APA", text(s, R.id.government_toolbar_title));
        assertFalse(shown(s, R.id.government_country_et));
        // Each style sets its own hint on the organisation field.
        assertEquals("Agency Name", hint(s, R.id.government_organisation_et));

        click(s, R.id.government_mla);
        assertEquals("Government Publication - MLA", text(s, R.id.government_toolbar_title));
        assertFalse(shown(s, R.id.government_url_et) || shown(s, R.id.government_date_picker));
        assertEquals("Organisation Name", hint(s, R.id.government_organisation_et));
        assertEquals("Place of Publication", hint(s, R.id.government_place_et));
        type(s, R.id.government_title_et, "Annual report");
        type(s, R.id.government_year_et, "2019");
        // With only a title and a year, MLA ends on the year.
        assertEquals("Annual report. 2019.", gen(s));
    }

    @Test
    public void resetClearsEveryField() {
        GovernmentPublicationActivity s = open(GovernmentPublicationActivity.class, "Harvard");
        // Harvard shows every field, so all of FIELDS hold text before the reset.
        fillAndGenerate(s);
        shadowOf(s).clickMenuItem(R.id.reset_menu_item);
        // The date picker field is checked as well, since it is part of FIELDS.
        for (int id : FIELDS) {
            assertEquals("", text(s, id));
        }
    }
}
