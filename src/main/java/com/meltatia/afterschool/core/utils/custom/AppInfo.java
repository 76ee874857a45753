/*
 * Supplies fixed app facts as static values: the device's Android ID from secure settings, a
 * version name and code, and one regular expression made from several alternatives. The methods
 * share no state and can be called in any order.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;
import android.provider.Settings;

public class AppInfo
{
	private static final String TAG = AppInfo.class.getSimpleName();

	public static String getAndroidId ( Context context )
	{
		return Settings.Secure.getString ( context.getContentResolver(), Settings.Secure.ANDROID_ID );
	}

	public static String getVersionName()
	{
		return "1.5.8";
	}

	public static int getVersionCode()
	{
		return 71;
	}

	public static String getRiskPattern()
	{
		final String riskPattern1 = "((be(ing)?|feel(s|ing)?|am|was|will be|I(')?m|to be|want to) ((so|very|awfully|terribly|horribly|incredibly|pretty|really|extremely|often|always) )*(empty|pointless|shit|crap|devastated|alone|lonely|sad|murder|shoot up|kill|bomb the|blow up the|depressed|hurt|stuck|upset|ugly|useless|unloved|hated|worthless|useless|hopeless|stupid|dumb|awful|dead|a failure|die\\b|a loser|failing|a fuck))";
		final String riskPattern2  = "((kill(ing)?(ed)?|hat(e|ing)|hurt(ing)?) (me|myself|themsel(f|ves)|oneself))";
		final String riskPattern3 = "suicide|addict(ed|ion)?|abuse(d)?|pregnan(t|cy)|heartbr(eak|oken)|\\bI[^.]+\\bmiss|divorce|break(ing| )*up|giv(e|ing) up|it sucks";
		// The dot matches only within a line, so a match needs "one" and "me" on the same line.
		final String riskPattern4 = "((no|any|some)\\s?one.+\\bme)";
		final String alertPattern = "stress(ed)?( out)?";

		// Only the first three alternatives share a group. The string carries no flags, so case
		// sensitivity depends on how callers compile it.
		return "(" + riskPattern1 + "|" + riskPattern2 + "|" + riskPattern3 + ")" + "|" + riskPattern4 + "|" + alertPattern;
	}

}
