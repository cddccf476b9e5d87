/*
 * Opens India v Australia and checks its six menu items, its icon slots and the live ticker, then
 * that the right soft key returns to the match list.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class Job05ChooseMatchTest extends Phone {

    @Test
    public void matchShowsFlagsAndAllMenuItemsRightSoftKeyReturns() throws Exception {
        CricketCanvas menu = openMatch("India v Australia");
        assertEquals(Arrays.asList("Full Batting Scorecard", "Full Bowling Scorecard", "Full Batting Scorecard",
                "Full Bowling Scorecard", "1st Innings Summary", "Match Summary"), items(menu));
        // Seven icon slots are checked, one more than the six menu items.
        for (int i = 0; i < 7; i++) assertNotNull("icon " + i, menu.icons[i]);
        until("the live ticker", () -> CricketCanvas.ticker.startsWith("India v Australia: AUS 125/2"));
        press(RIGHT_SOFT);
        awaitTitle("Select Match");
    }
}
