/*
 * Sets the installed versionName to 1.9 through Robolectric's package manager shadow. It then
 * checks MTVersionComparator against larger, equal, smaller and empty store versions.
 */
package com.rs.englishtoChinesedictionary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.rs.englishtoChinesedictionary.core.MTVersionComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MTVersionComparatorTest {

    @Test
    public void comparesNumberByNumberAgainstTheInstalledVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Writes into the shadow's package info, which isVersionDownloadableNewer reads through
        // getPackageInfo.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.9";

        assertTrue(MTVersionComparator.isVersionDownloadableNewer(activity, "1.10"));
        // Against 1.9 the first two parts match, and the missing third installed part counts as 0,
        // so 1 > 0 is newer.
        assertTrue(MTVersionComparator.isVersionDownloadableNewer(activity, "1.9.1"));
        assertFalse(MTVersionComparator.isVersionDownloadableNewer(activity, "1.9"));
        assertFalse(MTVersionComparator.isVersionDownloadableNewer(activity, "1.8.9"));
        // An empty string splits into one empty part, which Integer.parseInt rejects.
        assertThrows(NumberFormatException.class, () -> MTVersionComparator.isVersionDownloadableNewer(activity, ""));
    }
}
