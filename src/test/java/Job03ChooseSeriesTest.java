import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class Job03ChooseSeriesTest extends Phone {

    /** The series name has a space: the list only comes when it is sent as %20. */
    @Test
    public void seriesShowsItsMatchesAndRightSoftKeyReturns() throws Exception {
        start();
        choose("Select Series", "Champions Trophy");
        CricketCanvas matches = awaitTitle("Select Match");
        assertEquals(Arrays.asList("India v Australia", "West Indies v Pakistan", "England v South Africa",
                "Champions Trophy Schedule"), items(matches));
        press(RIGHT_SOFT);
        CricketCanvas series = awaitTitle("Select Series");
        assertFalse("the splash advert is finished with", (boolean) field(series, "loading"));
    }
}
