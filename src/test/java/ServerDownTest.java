/*
 * Points the proxy at a port with no listener and calls startMidlet directly, since start() would
 * start ScoreServer and set the proxy port back to it; then checks the Connection Problem form and
 * that its Quit command ends the MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class ServerDownTest extends Phone {

    @Test
    public void serverDownShowsProblemFormWhoseQuitEnds() throws Exception {
        serverDown();
        startMidlet();
        Form problem = await(Form.class);
        assertEquals("Connection Problem !", problem.getTitle());
        assertTrue(problem.getTicker().getString().startsWith("Could not connect to the server"));
        command("Quit");
        until("the MIDlet to end", Phone::ended);
    }
}
