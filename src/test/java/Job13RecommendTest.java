/*
 * Opens Recommend from the series list and sends numbers: two malformed ones are refused, a good
 * one is sent and thanked, and with the server down the send fails with an apology.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class Job13RecommendTest extends Phone {

    /**
     * The form must be current before typing, because the alert from an earlier send may still be
     * showing; the alert's text is read after OK dismisses it.
     */
    static String send(Form form, String number) throws Exception {
        until("the form", () -> current() == form);
        ((TextField) form.get(0)).setString(number);
        command("Send");
        Alert alert = await(Alert.class);
        command("OK");
        return alert.getString();
    }

    @Test
    public void recommendationChecksTheNumberSendsItAndBackReturns() throws Exception {
        start();
        choose("Select Series", "Recommend");
        Form form = await(Form.class);
        // The number field starts with the prefix 98 already filled in.
        assertEquals("98", ((TextField) form.get(0)).getString());
        assertEquals("Please enter a valid Northwind no...", send(form, "9712345678"));
        // A number without the 98 prefix and one of only nine digits give the same refusal.
        assertEquals("Please enter a valid Northwind no...", send(form, "981234567"));
        assertEquals("The recommendation is successfully sent to 9812345678", send(form, "9812345678"));
        assertEquals("Thank you.", ((StringItem) form.get(form.size() - 1)).getText());
        serverDown();
        // After serverDown the proxy port has no listener, so the send fails.
        assertTrue(send(form, "9812345678").startsWith("Your recommendation can not be sent at this time."));
        until("the form", () -> current() == form);
        command("Back");
        awaitTitle("Select Series");
    }
}
