import static org.junit.Assert.*;

import org.junit.Test;

public class Job12LiveTickerTest extends Phone {

    /** The fetcher's timer runs every 30 s, the period of the match list's <T>. */
    @Test
    public void openMatchFetchesBriefScoreAgainOnTheTimer() throws Exception {
        CricketCanvas menu = openMatch("India v Australia");
        until("the brief score", () -> CricketCanvas.ticker.startsWith("India v Australia: AUS 125/2 in 22.2 overs"));
        assertEquals("AUS 125/2  22.2 ov", CricketCanvas.score + "  " + CricketCanvas.overs);

        // A shorter ticker arrives while the long one is already past the short one's end.
        menu.tickerX = -400;
        CricketCanvas.setTicker("India v Australia: drinks", CricketCanvas.score, CricketCanvas.overs);
        until("the short ticker back on the screen", () -> menu.tickerX > -200, 3000);

        edit("bat|Ben Smith|N||70|64", "bat|Ben Smith|N||74|70");
        until("the next brief score", () -> CricketCanvas.score.equals("AUS 131/2"), 60000);
        assertTrue(CricketCanvas.ticker.contains("Ben Smith 70*"));
    }
}
