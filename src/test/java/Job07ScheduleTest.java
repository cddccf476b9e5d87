/*
 * Opens the schedule entry of Champions Trophy and checks its ScrollListCanvas title, its rows and
 * their types, then that the right soft key returns to the match list.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class Job07ScheduleTest extends Phone {

    @Test
    public void scheduleListsRowsWithHeadingsRightSoftKeyReturns() throws Exception {
        start();
        choose("Select Series", "Champions Trophy");
        choose("Select Match", "Champions Trophy Schedule");
        ScrollListCanvas schedule = await(ScrollListCanvas.class);
        assertEquals("Champions Trophy Schedule", field(schedule, "title"));
        assertEquals(Arrays.asList("Group A", "12 Jun India v Australia", "14 Jun England v South Africa", "Group B",
                "13 Jun West Indies v Pakistan", "15 Jun Sri Lanka v Bangladesh", "Final", "22 Jun TBC v TBC"),
                field(schedule, "items"));
        // Each type goes with the item at the same index: B on the three headings (Group A, Group
        // B, Final) and N on every match row.
        assertEquals(Arrays.asList("B", "N", "N", "B", "N", "N", "B", "N"), field(schedule, "types"));
        press(RIGHT_SOFT);
        awaitTitle("Select Match");
    }
}
