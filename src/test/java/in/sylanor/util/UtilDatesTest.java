package in.sylanor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilDatesTest {

    /** The formats callers pass: the picked visit date, the date of birth as shown, the server's visit_date. */
    @Test
    public void dateConversionsTurnWhatCallersPassIntoWhatTheServerAndScreensExpect() {
        assertEquals("2027-03-05", Util.convertDate1("05/03/2027"));
        assertEquals("05-03-1995", Util.convertDatemember("05 Mar 1995"));
        assertEquals("05 Mar 2027", Util.convertDateView("2027-03-05"));
        assertEquals("", Util.convertDateView("05/03/2027"));
    }
}
