/*
 * Scores how much of a fixed, weighted set of package names is installed as non-system apps, as
 * the installed weight over the total weight. The result is a float from 0 to 1.
 * calculateSocialAppRatio rebuilds the weight map on each call, fetches the package names from
 * getInstalledUserPackages and sums the weights of the matches.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialAppUsageHelper {

    private static final String TAG = SocialAppUsageHelper.class.getSimpleName();

    public static float getSocialAppRatio(Context context) {
        return calculateSocialAppRatio(context);
    }

    private static float calculateSocialAppRatio(Context context) {
        float ratio = 0; // Account for edge case of no popular social apps

        // Local Variables
        Map<String, Integer> socialAppsMap = new HashMap<String, Integer>(10);
        List<String> installedPackages = getInstalledUserPackages(context);

        socialAppsMap.put("kik.android", 65);
        socialAppsMap.put("com.instagram.android", 40);
        socialAppsMap.put("com.snapchat.android", 50);
        socialAppsMap.put("com.twitter.android", 30);
        socialAppsMap.put("co.vine.android", 65);
        socialAppsMap.put("com.yik.yak", 45);

        float matchedSocialIndex = 0;
        float totalSocialIndex = 0;
        // The weights total 295, so if only the packages weighted 50 and 30 are installed, the
        // ratio is 80 / 295, about 0.27.
        for (Map.Entry<String, Integer> entry : socialAppsMap.entrySet()) {
            int indexValue = entry.getValue();
            if (installedPackages.contains(entry.getKey())) {
                matchedSocialIndex += indexValue;
            }
            totalSocialIndex += indexValue;
        }

        // The guard leaves the ratio at 0 if the weights ever sum to zero, rather than dividing by
        // zero.
        if (totalSocialIndex != 0) {
            ratio = matchedSocialIndex / totalSocialIndex;
        }

        return ratio;
    }

    private static List<String> getInstalledUserPackages(Context context) {
        final PackageManager pm = context.getPackageManager();
        //get a list of installed apps.
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        List<String> socialAppsInstalled = new ArrayList<String>();

        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            // A clear FLAG_SYSTEM bit keeps only apps outside the system image, so preinstalled
            // system packages never count toward the ratio.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                socialAppsInstalled.add(p.applicationInfo.packageName);
            }
        }

        return socialAppsInstalled;
    }

}
