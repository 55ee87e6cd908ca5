package com.rs.englishtoChinesedictionary.core;

import android.app.Activity;

public class MTVersionComparator {

    /**
     * True when the store's version is greater than the installed versionName, compared number by
     * number (1.10 is newer than 1.9). A version that is not numbers and dots throws.
     */
    public static boolean isVersionDownloadableNewer(Activity activity, String versionDownloadable) throws Exception {
        String[] installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName.split("\\.");
        String[] downloadable = versionDownloadable.split("\\.");

        // A missing part counts as 0, so 1.9 equals 1.9.0. The first unequal part decides: 1.9
        // against 1.10 compares 9 with 10.
        for (int i = 0; i < Math.max(installed.length, downloadable.length); i++) {
            int installedPart = i < installed.length ? Integer.parseInt(installed[i]) : 0;
            int downloadablePart = i < downloadable.length ? Integer.parseInt(downloadable[i]) : 0;
            if (installedPart != downloadablePart) {
                return downloadablePart > installedPart;
            }
        }
        return false;
    }
}
