/*
 * Opens the batting card of each innings of India v Australia and checks its score line and some
 * batter fields; from the first card it scrolls down and moves across to the bowling card.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class Job08BattingCardTest extends Phone {

    /**
     * Waits for the InningsCanvas and then for dataLoaded, so that no field is read before the
     * card has arrived.
     */
    static InningsCanvas card() {
        InningsCanvas card = await(InningsCanvas.class);
        until("the batting card", () -> card.dataLoaded);
        return card;
    }

    @Test
    public void eachInningsCardScrollsOpensBowlingAndReturns() throws Exception {
        openMatch("India v Australia");
        openMenuItem(0);
        InningsCanvas first = card();
        assertEquals("IND 258/10 49.4", first.battingTeam + " " + first.score + "/" + first.wickets + " " + first.overs);
        assertEquals("Kiran Shetty", first.batterNames[2]);
        // Dismissals are compared trimmed, so padding around the text does not matter.
        assertEquals("b Lyle", first.batterDismissals[2].trim());
        assertEquals("71 (88)", first.batterRuns[2] + " " + first.batterBalls[2]);
        assertEquals("balls under 10 get a leading zero", "(08)", first.batterBalls[7]);
        assertEquals("batting", first.batterDismissals[10].trim());
        press(DOWN);
        until("the card to scroll", () -> first.scrollY < 0);
        press(RIGHT);
        assertEquals(1, await(ScorecardCanvas.class).inningsIndex);
        // The right soft key leaves the bowling card; the next openMenuItem waits for the match
        // menu before choosing.
        press(RIGHT_SOFT);

        openMenuItem(2);
        InningsCanvas second = card();
        assertEquals("AUS 125/2 22.2", second.battingTeam + " " + second.score + "/" + second.wickets + " " + second.overs);
        assertEquals("batting", second.batterDismissals[1].trim());
        assertEquals("64 (70)", second.batterRuns[1] + " " + second.batterBalls[1]);
        assertEquals("", second.batterDismissals[4].trim());
        press(RIGHT_SOFT);
        awaitTitle("Cricket Updates");
    }
}
