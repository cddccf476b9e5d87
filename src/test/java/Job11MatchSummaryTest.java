/*
 * Opens the last match menu item and checks that its ScrollListCanvas is titled by the match and
 * lists five summary rows, then that the right soft key returns to the menu.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class Job11MatchSummaryTest extends Phone {

    @Test
    public void matchSummaryListsItsRowsRightSoftKeyReturns() throws Exception {
        openMatch("India v Australia");
        openMenuItem(5);
        ScrollListCanvas summary = await(ScrollListCanvas.class);
        assertEquals("India v Australia", field(summary, "title"));
        assertEquals(Arrays.asList("India 258 all out (49.4 ov)", "Kiran Shetty 71, Arjun Rao 48",
                "Cole 3-48, Hart 3-52, Lyle 3-50", "Australia need 259 to win", "Ben Smith 64 not out, Tom Finch 33"),
                field(summary, "items"));
        press(RIGHT_SOFT);
        awaitTitle("Cricket Updates");
    }
}
