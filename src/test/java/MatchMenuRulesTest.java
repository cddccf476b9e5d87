import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** Which menu items each set of match flags gives (the 2nd innings match is Job05's). */
public class MatchMenuRulesTest extends Phone {

    @Test
    public void firstInningsAndNotStartedMatchesGiveOnlyTheFirstCards() throws Exception {
        CricketCanvas menu = openMatch("West Indies v Pakistan");
        assertEquals(Arrays.asList("Full Batting Scorecard", "Full Bowling Scorecard"), items(menu));
        assertNotNull("the WES flag", menu.icons[1]);
        assertNull(menu.icons[3]);
        press(RIGHT_SOFT);
        choose("Select Match", "England v South Africa");
        assertEquals(Arrays.asList("Full Batting Scorecard", "Full Bowling Scorecard"), items(awaitTitle("Cricket Updates")));
    }
}
