/*
 * Starts the MIDlet against ScoreServer and checks the first screen: the three series, the user
 * id, the two advert images, the splash advert that gives way to the list within 8 seconds, and
 * the service URL.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class Job01StartTest extends Phone {

    @Test
    public void startShowsSplashThenSeriesOfThePhoneNumber() throws Exception {
        start();
        CricketCanvas list = awaitTitle("Select Series");
        assertEquals(Arrays.asList("Champions Trophy", "Asia Cup", "Recommend"), items(list));
        assertEquals("9800000001", LiveScoreCanvas.userId);
        assertEquals(2, AdCanvas.adImages.size());
        assertTrue("the splash advert shows first", (boolean) field(list, "loading"));
        until("the list after the splash", () -> !(boolean) field(list, "loading"), 8000);
        // This is the same URL that ScoreServer returns for /portal/url.aspx, on the port it was
        // started on.
        assertEquals("http://127.0.0.1:" + ScoreServer.port + "/portal/service.aspx", LiveScoreCanvas.serviceUrl);
    }
}
