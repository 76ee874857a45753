/*
 * Reports whether text contains at least one match of AppInfo's risk pattern.
 */
package com.meltatia.afterschool.core.utils.custom;

public class MatchUtils {

    public static boolean hasMatches(String text) {
        return StringHelper.findAll(text, AppInfo.getRiskPattern()).size() > 0;
    }
}
