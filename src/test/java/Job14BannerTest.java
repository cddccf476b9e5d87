/*
 * Moves the series list's focus onto the banner and checks that FIRE, and then the left soft key,
 * each make the MIDlet ask the device to open the service URL.
 */
import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class Job14BannerTest extends Phone {

    @Test
    public void bannerFocusedPastLastItemOpensServiceUrl() throws Exception {
        List<String> messages = new Vector<>();
        // The listener collects every text MicroEmulator reports, among them its note of a URL the
        // MIDlet asks the device to handle.
        Message.addListener((level, title, text, thrown) -> messages.add(text));
        start();
        CricketCanvas list = awaitTitle("Select Series");
        // Three DOWN presses move past the last of the three items onto the banner, whose
        // bannerFocus becomes 1.
        for (int i = 0; i < 3; i++) press(DOWN);
        until("the banner's frame", () -> (int) field(list, "bannerFocus") == 1);
        String request = "MIDlet requests that the device handle the following URL: http://127.0.0.1:"
                + ScoreServer.port + "/portal/service.aspx";
        press(FIRE);
        until("the URL from FIRE", () -> messages.contains(request));
        messages.clear();
        press(LEFT_SOFT);
        until("the URL from the left soft key", () -> messages.contains(request));
    }
}
