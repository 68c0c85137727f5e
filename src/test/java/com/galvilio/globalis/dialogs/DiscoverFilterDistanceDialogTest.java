/*
 * Checks that formatDistance renders a kilometre value by the default locale: 100 becomes "62 mi"
 * under the US locale and "100 km" under the German one, and a null distance with its last
 * argument true gives "Unlimited".
 */
package com.galvilio.globalis.dialogs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The distance filter's text. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFilterDistanceDialogTest {
    /**
     * This is read when the test instance is built, before any setDefault call, so restoreLocale
     * can put it back and a later test does not inherit the German locale.
     */
    final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void aHundredKilometresShowAs62MilesInTheUs() {
        Locale.setDefault(Locale.US);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("62 mi", DiscoverFilterDistanceDialog.formatDistance(context, 100, false));
        Locale.setDefault(Locale.GERMANY);
        assertEquals("100 km", DiscoverFilterDistanceDialog.formatDistance(context, 100, false));
        assertEquals("Unlimited", DiscoverFilterDistanceDialog.formatDistance(context, null, true));
    }
}
