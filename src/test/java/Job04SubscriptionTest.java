/*
 * Walks the offer of a series that needs a subscription: Yes while ScoreServer answers unpaid
 * brings the offer back with a failure note, Yes once paid is set opens the match list, and No
 * ends the MIDlet.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class Job04SubscriptionTest extends Phone {

    /**
     * Waits for any Form and returns the text of its first item, which holds the offer.
     */
    static String offer() {
        Form form = await(Form.class);
        return ((StringItem) form.get(0)).getText();
    }

    @Test
    public void offerYesSendsBillingNoQuits() throws Exception {
        start();
        choose("Select Series", "Asia Cup");
        assertEquals("Subscribe to live scores of Asia Cup for Rs 10 a week?", offer());
        Form first = (Form) current();
        command("Yes");
        // Both offers are Forms, so the test waits for a different Form object to tell the second
        // offer from the first.
        until("the offer again, unpaid", () -> current() != first);
        assertEquals("The charge did not go through. Subscribe to live scores of Asia Cup for Rs 10 a week?", offer());

        ScoreServer.paid = true;
        command("Yes");
        assertEquals(Arrays.asList("Sri Lanka v Bangladesh"), items(awaitTitle("Select Match")));

        press(RIGHT_SOFT);
        choose("Select Series", "Asia Cup");
        offer();
        command("No");
        until("the MIDlet to end", Phone::ended);
    }
}
