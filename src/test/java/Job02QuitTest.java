/*
 * Starts the MIDlet and checks that the right soft key on the series list ends it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class Job02QuitTest extends Phone {

    @Test
    public void rightSoftKeyOnSeriesListQuits() throws Exception {
        start();
        press(RIGHT_SOFT);
        until("the MIDlet to end", Phone::ended);
    }
}
