/*
 * Holds three fixed tables of two-character strings and returns each one as a single string built
 * by StringHelper.joinReversed. The order of entries in each table therefore decides the result.
 */
package com.meltatia.afterschool.core.utils.custom;

public class KeyProvider {

	/**
	 * Changing, adding or reordering any entry changes what decodeTableC returns. tableC and
	 * tableD have 17 entries each and tableE has 16.
	 */
	private static String[] tableC = new String[]{
            "re",
            "zi",
            "li",
            "ba",
            "ts",
            "ci",
            "ts",
            "ih",
            "cr",
            "an",
            "ad",
            "et",
            "ai",
            "li",
            "ff",
            "ae",
            "rp"
	};

	private static String[] tableD = new String[]{
            "re",
            "zi",
            "li",
            "ba",
            "ts",
            "33",
            "li",
            "ih",
            "sk",
            "de",
            "fr",
            "55",
            "gb",
            "en",
            "rf",
            "43",
            "rk"
	};

	private static String[] tableE = new String[]{
            "tr",
            "op",
            "er",
            "ec",
            "ne",
            "dn",
            "op",
            "se",
            "rr",
            "oc",
            "yh",
            "pa",
            "rg",
            "om",
            "si",
            "es"
    };

    public static String decodeTableE() {
        return StringHelper.joinReversed(tableE);
    }

	public static String decodeTableC() {
		return StringHelper.joinReversed(tableC);
	}

	public static String decodeTableD() {
		return StringHelper.joinReversed(tableD);
	}
}
