/*
 * Checks that the static in-memory identifier and secret in UserSession always follow the latest
 * setter call, even when a persistent value is set again after a temporary one.
 */
package app.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's credentials, kept in memory and, when persistent, in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    @Test
    public void theStoredCredentialsSetAgainReplaceTemporaryOnesInMemory() {
        UserSession.setUserIdentifier("stored-id", true);
        UserSession.setUserSecret("stored-secret", true);
        UserSession.setUserIdentifier("temporary-id", false);
        UserSession.setUserSecret("temporary-secret", false);

        // These values equal the ones already persisted, yet memory holds the temporary ones, so
        // these calls must still replace them.
        UserSession.setUserIdentifier("stored-id", true);
        UserSession.setUserSecret("stored-secret", true);

        assertEquals("stored-id", UserSession.userIdentifier);
        assertEquals("stored-secret", UserSession.userSecret);
    }
}
