/*
 * Checks how Util turns a duration into text. Output begins at the largest unit that is not zero
 * and keeps every lower unit, even at 0. Hours and days take a plural, while "min" and "sec" never
 * change. 5999 ms gives "5 sec", so anything below a whole second is dropped.
 */
package us.pellalin.wtp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

    @Test
    public void timeFromMillisShowsOnlyTheUnitsNeeded() {
        assertEquals("5 sec", Util.timeFromMillis(5999));
        assertEquals("2 min, 5 sec", Util.timeFromMillis(125000));
        assertEquals("1 hour, 2 min, 3 sec", Util.timeFromMillis(3723000));
        assertEquals("2 hours, 0 min, 0 sec", Util.timeFromMillis(7200000));
        assertEquals("1 day, 1 hour, 0 min, 1 sec", Util.timeFromMillis(90001000));
        assertEquals("2 days, 5 hours, 0 min, 0 sec", Util.timeFromMillis(190800000));
        assertEquals("1 min, 5 sec", Util.timeFromSec(65));
    }
}
