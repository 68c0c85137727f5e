/*
 * Covers two ways a server reply is read: parsing dates with their offset, and mapping an error
 * name through Exceptions to an exception class whose payload yields the reason and the ban data.
 */
package app.core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galvilio.globalis.misc.exceptions.Exceptions;
import com.galvilio.globalis.misc.exceptions.ForbiddenException;
import com.galvilio.globalis.misc.exceptions.InternalServerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a server reply's dates and errors are read. */
@RunWith(RobolectricTestRunner.class)
public class ServerReplyTest {

    @Test
    public void serverDatesKeepTheirOffsetAndBadOnesAreNull() throws Exception {
        SafeJsonObject reply = new SafeJsonObject("{\"at\":\"2020-01-02T04:04:05.678+0100\",\"bad\":\"yesterday\"}");
        // 04:04:05.678 at +0100 is 03:04:05.678 UTC on 2020-01-02, which is 1577934245678 ms since
        // the epoch; ignoring the offset would be off by 3600000 ms.
        assertEquals(1577934245678L, reply.getDate("at").getTime());
        assertNull(reply.getDate("bad"));
        assertNull(reply.getDate("missing"));
    }

    @Test
    public void errorNameChoosesTheExceptionAndItsPayloadGivesReasonAndBan() throws Exception {
        // The registry gives a class, not an instance, so the test builds one through its
        // no-argument constructor before giving it the payload.
        Class<? extends InternalServerException> type = Exceptions.getInstance().get("forbidden");
        assertSame(ForbiddenException.class, type);
        ForbiddenException error = (ForbiddenException) type.newInstance();
        error.setData(new SafeJsonObject("{\"errorReason\":\"banned\",\"ban\":{\"reason\":\"spam\"}}"));
        assertEquals("banned", error.getReason());
        assertEquals("spam", error.getOptBlockData().getStringOrNull("reason"));
        // An unknown name passed to getOpt must give null; a throw here would fail the test.
        assertNull(Exceptions.getInstance().getOpt("noSuchError"));
    }
}
