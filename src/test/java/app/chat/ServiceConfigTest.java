/*
 * Feeds a discover block, shaped like the one a handshake reply carries, through
 * SubscriptionConfig.apply and reads the singleton's filter lists back. The check is that the
 * always-allow and default country lists are each filled from their own JSON key.
 */
package app.chat;

import static org.junit.Assert.assertEquals;

import app.core.json.SafeJsonObject;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service configuration that the handshake reply carries. */
@RunWith(RobolectricTestRunner.class)
public class ServiceConfigTest {
    @Test
    public void defaultCountriesAreReadFromTheirOwnList() throws Exception {
        // Each list holds a different country, so a swap or a copy between the two lists would
        // fail the assertions.
        SubscriptionConfig.apply(new SafeJsonObject("{\"discover\":{"
                + "\"alwaysAllowCountryFilters\":[\"US\"],\"defaultCountryFilters\":[\"DE\"]}}"));

        SubscriptionConfig.FilterLists filters = SubscriptionConfig.getInstance().filters;
        assertEquals(Collections.singletonList("US"), filters.alwaysAllowCountryFilters);
        assertEquals(Collections.singletonList("DE"), filters.defaultCountryFilters);
    }
}
