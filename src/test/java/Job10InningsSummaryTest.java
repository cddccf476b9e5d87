import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Opens the innings summary of India v Australia and checks each side's score, its best batters
 * and the other side's bowlers, then one step of scrolling.
 */
public class Job10InningsSummaryTest extends Phone {

    @Test
    public void summaryPairsEachSidesBestBattersWithTheOthersBowlers() throws Exception {
        openMatch("India v Australia");
        openMenuItem(4);
        MatchSummaryCanvas summary = await(MatchSummaryCanvas.class);
        until("the summary", () -> summary.loaded);
        assertEquals("IND:258/10", summary.team1Code + ":" + summary.team1Score);
        assertEquals("AUS:125/2", summary.team2Code + ":" + summary.team2Score);
        assertEquals("Kiran Shetty 71", summary.team1Bat1);
        assertEquals("Rahul Menon 40", summary.team1Bat3);
        assertEquals("Ian Cole 3-48", summary.team2Bowl1);
        assertEquals("Ben Smith 64", summary.team2Bat1);
        assertEquals("Ravi Kumar 1-30", summary.team1Bowl1);
        press(DOWN);
        // A single DOWN press moves the summary by 5, so scrollY goes from 0 to -5.
        until("the summary to scroll", () -> summary.scrollY == -5);
        press(RIGHT_SOFT);
        awaitTitle("Cricket Updates");
    }
}
