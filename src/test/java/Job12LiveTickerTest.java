import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class Job12LiveTickerTest extends Phone {

    /** The fetcher's timer task may hold its thread for 120 s before the next fetch. */
    @Test
    public void openMatchFetchesBriefScoreAgainOnTheTimer() throws Exception {
        openMatch("India v Australia");
        until("the brief score", () -> CricketCanvas.ticker.startsWith("India v Australia: AUS 125/2 in 22.2 overs"));
        assertEquals("AUS 125/2  22.2 ov", CricketCanvas.scoreA + "  " + CricketCanvas.scoreB);

        Path data = ScoreServer.dataFile;
        String scores = new String(Files.readAllBytes(data), StandardCharsets.ISO_8859_1);
        Files.write(data, scores.replace("bat|Ben Smith|N||70|64", "bat|Ben Smith|N||74|70").getBytes(StandardCharsets.ISO_8859_1));
        until("the next brief score", () -> CricketCanvas.scoreA.equals("AUS 131/2"), 150000);
        assertTrue(CricketCanvas.ticker.contains("Ben Smith 70*"));
    }
}
