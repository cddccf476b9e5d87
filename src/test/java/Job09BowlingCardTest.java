/*
 * Opens the bowling card of each innings of India v Australia and checks its title, its count of
 * bowlers and some figures, and that LEFT goes back to a batting card.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class Job09BowlingCardTest extends Phone {

    /**
     * playerCount stays 0 until the card is parsed; NoBowlersTest reuses this wait for a card
     * whose count ends as -1.
     */
    static ScorecardCanvas card() {
        ScorecardCanvas card = await(ScorecardCanvas.class);
        until("the bowling card", () -> card.playerCount != 0);
        return card;
    }

    @Test
    public void eachInningsBowlingCardLeavesOutWhoDidNotBowl() throws Exception {
        openMatch("India v Australia");
        openMenuItem(1);
        ScorecardCanvas first = card();
        assertEquals("AUS", first.cardTitle);
        // Only bowlers who bowled are counted, so there are five; the message names the one left
        // out.
        assertEquals("Ben Smith did not bowl", 5, first.playerCount);
        assertEquals("Ian Cole", first.playerNames[0]);
        assertEquals("10 1 3 48", first.overs[0] + " " + first.maidens[0] + " " + first.wickets[0] + " " + first.runs[0]);
        assertEquals("9.4", first.overs[2]);
        // LEFT on the first bowling card opens an InningsCanvas with inningsIndex 0.
        press(LEFT);
        assertEquals(0, await(InningsCanvas.class).inningsIndex);
        press(RIGHT_SOFT);

        openMenuItem(3);
        ScorecardCanvas second = card();
        assertEquals("IND", second.cardTitle);
        assertEquals("Amit Joshi did not bowl", 4, second.playerCount);
        assertEquals("Manoj Iyer", second.playerNames[2]);
        assertEquals("bowling now, drawn red", "Y", second.bowlingNowFlags[2]);
        assertEquals("N", second.bowlingNowFlags[0]);
        press(RIGHT_SOFT);
        awaitTitle("Cricket Updates");
    }
}
