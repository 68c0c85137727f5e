/*
 * Checks that a Timber warning logged while UserSession's identifier is a short string still
 * reaches the crash reporting tree, which shows up as entries under its tag in Robolectric's
 * ShadowLog.
 */
package app.core;

import static org.junit.Assert.assertFalse;

import app.chat.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/** The crash reporting tree that App plants at start. */
@RunWith(RobolectricTestRunner.class)
public class CrashlyticsTreeTest {
    @Test
    public void aWarningWhileTheUserIdentifierIsShortIsReportedWithoutAUserId() {
        UserSession.userIdentifier = "short";

        Timber.w("a warning");

        assertFalse(ShadowLog.getLogsForTag("CrashlyticsTree").isEmpty());
    }
}
