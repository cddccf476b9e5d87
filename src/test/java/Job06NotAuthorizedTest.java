import static org.junit.Assert.*;

import org.junit.Test;

public class Job06NotAuthorizedTest extends Phone {

    /** From the match list: the series again, then the status that Ok shows for England v South Africa. */
    static String status() {
        awaitTitle("Select Match");
        press(RIGHT_SOFT);
        choose("Select Series", "Champions Trophy");
        choose("Select Match", "England v South Africa");
        await(WrappedTextCanvas.class);
        command("Ok");
        until("the match status", () -> current() instanceof WrappedTextCanvas
                && "Message".equals(field(current(), "title")));
        return text((WrappedTextCanvas) current());
    }

    @Test
    public void messageOkSubscribesToTheMatchOrShowsItsStatus() throws Exception {
        start();
        choose("Select Series", "Champions Trophy");
        choose("Select Match", "India v Australia");
        WrappedTextCanvas message = await(WrappedTextCanvas.class);
        assertEquals("Alert", field(message, "title"));
        assertTrue(text(message).startsWith("Live scores of this match are for subscribers."));
        command("Back");
        choose("Select Match", "India v Australia");
        until("the message again", () -> current() instanceof WrappedTextCanvas && current() != message);
        command("Ok");
        awaitTitle("Cricket Updates");
        until("the subscribed ticker", () -> CricketCanvas.ticker.startsWith("India v Australia"));

        press(RIGHT_SOFT);
        assertEquals("Match starts at 14:30 IST", status());

        // A long status, with a word wider than a line, is wrapped whole; Back returns to the list.
        String status = "Rain delay: see www.northwind.example/champions-trophy/weather." + " Covers on.".repeat(250);
        edit("Match starts at 14:30 IST", status);
        command("Back");
        assertEquals(status, status());
    }
}
