import static org.junit.Assert.*;

import org.junit.Test;

/** The server goes down while a match is open: the summary and the cards show their error texts. */
public class FetchFailureTest extends Phone {

    @Test
    public void failedFetchesShowErrorTextsAndBackReturnsToMenu() throws Exception {
        openMatch("India v Australia");
        serverDown();
        openMenuItem(5);
        WrappedTextCanvas error = await(WrappedTextCanvas.class);
        assertTrue(text(error).contains("Could not connect to the server."));
        command("Back");
        awaitTitle("Cricket Updates");

        openMenuItem(0);
        InningsCanvas batting = await(InningsCanvas.class);
        until("the error text", () -> batting.loadingMessage.equals("Could Not Connect to Server.Please try again"));
        assertFalse(batting.dataLoaded);
    }
}
