/*
 * Opens the bowling card of England v South Africa and checks that playerCount is -1 and the title
 * is SA.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NoBowlersTest extends Phone {

    @Test
    public void bowlingCardOfMatchNotStartedHasNoData() throws Exception {
        openMatch("England v South Africa");
        openMenuItem(1);
        ScorecardCanvas card = Job09BowlingCardTest.card();
        assertEquals("\"No Data..\" is drawn for -1", -1, card.playerCount);
        assertEquals("SA", card.cardTitle);
    }
}
