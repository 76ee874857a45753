package com.meltatia.afterschool.core.utils.custom;

import android.text.TextUtils;

import com.meltatia.afterschool.core.utils.model.ScoredString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper
{
	private static final String TAG = StringHelper.class.getSimpleName();

	/**
	 * A null element is appended as "null". An empty array gives "". Example: join(",", "a", "b")
	 * gives "a,b".
	 */
	public static String join ( String delimiter, String... elements )
	{
		StringBuilder builder = new StringBuilder ( 30 );
		int i = 0, length = elements.length;

		for ( String e : elements )
		{
			if ( i == length - 1 ) builder.append ( e );
			else builder.append ( e ).append ( delimiter );
			i++;
		}

		return builder.toString();
	}

	/**
	 * Reverses the order of the elements and each element's characters, so the result is the full
	 * concatenation reversed. ("ab", "cd") gives "dcba". An empty array gives null.
	 */
	public static String joinReversed ( String... elements )
	{
		String result;

		if ( elements.length == 0 ) result = null;
		else
		{
			String[] reversedTokens = new String[ elements.length ];

			int i = 0;
			for ( int j = elements.length - 1; j >= 0; j-- )
			{
				reversedTokens[ i ] = reverse ( elements[ j ] );
				i++;
			}

			StringBuilder reversedNameBuilder = new StringBuilder ( reversedTokens.length );
			for ( String e : reversedTokens )
			{
				reversedNameBuilder.append ( e );
			}

			result = reversedNameBuilder.toString();
		}

		return result;
	}

	public static String reverse ( String input )
	{
		String result;

		if ( input == null ) result = null;
		else
		{
			char[] chars = input.toCharArray();
			int length = chars.length;

			if ( length == 2 )
			{
				char temp = chars[ 1 ];
				chars[ 1 ] = chars[ 0 ];
				chars[ 0 ] = temp;
			}
			else if ( length > 0 )
			{
				// Starts at length/2, so for an odd length the middle pair is swapped once. For an
				// even length, the pair at length/2 and length/2-1 is swapped twice and ends where
				// it started. "abcd" gives "adcb".
				for ( int i = length / 2; i >= 0; i-- )
				{
					char temp = chars[ i ];
					chars[ i ] = chars[ length - 1 - i ];
					chars[ length - 1 - i ] = temp;
				}
			}

			// Restore surrogate pairs that the reversal put in the wrong order
			for ( int i = 1; i < length; i++ )
			{
				if ( Character.isHighSurrogate ( chars[ i ] ) &&
						Character.isLowSurrogate ( chars[ i - 1 ] ) )
				{
					// Swap the two characters
					char temp = chars[ i ];
					chars[ i ] = chars[ i - 1 ];
					chars[ i - 1 ] = temp;
				}
			}

			result = new String ( chars );
		}

		return result;
	}

	public static String firstWord ( String input )
	{
		return input == null ? null : input.split ( " " )[ 0 ];
	}

	public static String extractDigits ( String input )
	{
		// Throws NullPointerException on null input.
		return input.replaceAll ( "\\D+", "" );
	}

	public static ArrayList<String> findAll ( String input, String pattern )
	{
		ArrayList<String> result = new ArrayList<String>();

		if ( pattern != null && !pattern.isEmpty() )
		{
			// input must not be null when the pattern is non-empty. An invalid regex throws
			// PatternSyntaxException.
			Matcher m = Pattern.compile ( pattern ).matcher ( input );

			while ( m.find() )
			{
				result.add ( m.group() );
			}
		}

		return result;
	}

	public static boolean isSingleWord ( String input )
	{
		// Leading spaces produce an empty first token, so " a" counts as two words.
		return !TextUtils.isEmpty ( input ) ? input.split ( " " ).length == 1 : false;
	}

	public static List<ScoredString> sortBySimilarity ( String input, String... elements )
	{
		List<ScoredString> result = new ArrayList<>( elements.length );

		for ( String e : elements )
		{
			double similarity = similarity ( input, e );
			result.add ( new ScoredString ( e, similarity ) );
		}

		// Sort by score, highest first
		Collections.sort ( result, new Comparator<ScoredString>()
		{
			@Override
			public int compare ( ScoredString o1, ScoredString o2 )
			{
				final int     BEFORE =  1;
				final int     EQUAL  =  0;
				final int     AFTER  = -1;

				// The comparator is reversed so that the highest score comes first. The sort is
				// stable, so equal scores keep their input order.
				if ( o1.getScore() < o2.getScore() )       return BEFORE;
				else if ( o1.getScore() > o2.getScore() )  return AFTER;
				else return EQUAL;
			}
		} );

		return result;
	}

	/**
	 * Calculates the similarity (a number within 0 and 1) between two strings.
	 */
	public static double similarity ( CharSequence s1, CharSequence s2 )
	{
		// This is the Jaro-Winkler formula. Up to 4 shared leading characters raise the Jaro
		// score, and the result is rounded to two decimals, for example 0.8333 becomes 0.83.
		if ( s1 == null || s2 == null ) throw new IllegalArgumentException ( "Strings must not be null" );

		double separate = jaroDistance ( s1, s2 );
		// The prefix is case-sensitive, but jaroDistance lowercases both strings.
		double prefixLen = commonPrefixLength ( s1, s2 );
		double winklerDistance = separate + 0.1 * prefixLen * ( 1.0d - separate );
		double winkler = Math.round ( 100.0 * winklerDistance ) / 100.0;

		return winkler;
	}

	/**
	 * Calculates the Jaro similarity of the two strings, ignoring case.
	 */
	private static double jaroDistance ( CharSequence s1, CharSequence s2 )
	{
		String word1;
		String word2;

		// word1 is the longer string, word2 the shorter one
		if ( s1.length() > s2.length() )
		{
			word1 = s1.toString().toLowerCase();
			word2 = s2.toString().toLowerCase();
		}
		else
		{
			word2 = s1.toString().toLowerCase();
			word1 = s2.toString().toLowerCase();
		}

		// The match window is half the shorter length plus one. For a shorter word of 5,
		// characters match within 3 positions.
		int halflen = ( word2.length() / 2 ) + 1;
		String common1 = commonChars ( word1, word2, halflen ); // chars of word1 found in word2
		String common2 = commonChars ( word2, word1, halflen ); // chars of word2 found in word1

		if ( common1.length() == 0 || common2.length() == 0 ) return 0.0d;
		// A count mismatch is scored 0 here, instead of using the standard Jaro count.
		if ( common1.length() != common2.length() ) return 0.0d;

		// transpositions
		int    transpositions = transpositions ( common1, common2 );
		double distance       = ( ( (double) common1.length() / word1.length() ) +
				( (double) common2.length() / word2.length() ) +
				( (double) ( common1.length() - transpositions ) / common1.length() ) ) / 3.0;

		return distance;
	}

	/**
	 * Returns a string of characters from string1 within string2 if they are of a given
	 * distance seperation from the position in string1.
	 *
	 * @param word1    a string to capture common characters from
	 * @param word2    a string to capture common characters from
	 * @param distSep  the maximum distance to consider seperate
	 * @return a string of characters from string1 within string2 if they are of a given
	 *         distance seperation from the position in string1
	 */
	private static String commonChars ( CharSequence word1, CharSequence word2, int distSep )
	{
		final StringBuilder returnCommons = new StringBuilder();
		final StringBuilder copy = new StringBuilder ( word2 );

		for ( int i = 0; i < word1.length(); i++ )
		{
			char ch = word1.charAt ( i );
			boolean foundIt = false;

			// The window runs from i-distSep up to but not including i+distSep. The upper bound
			// also uses word2's length.
			for ( int j = Math.max ( 0, i - distSep );
			      !foundIt && j < Math.min ( i + distSep, word2.length() ); j++ )
			{
				if ( copy.charAt ( j ) == ch )
				{
					foundIt = true;
					returnCommons.append ( ch );
					// Marks the matched character so it cannot match twice. A literal '*' in the
					// input could also match.
					copy.setCharAt ( j, '*' );
				}
			}
		}

		return returnCommons.toString();
	}

	/**
	 * Returns the number of transpositions between two strings.
	 *
	 * @param word1    a string to transpose
	 * @param word2    the string to transpose against
	 * @return the number of transpositions between two strings
	 */
	private static int transpositions ( CharSequence word1, CharSequence word2 )
	{
		int mismatches = 0;

		for ( int i = 0; i < word1.length(); i++ )
		{
			if ( word1.charAt ( i ) != word2.charAt ( i ) ) mismatches++;
		}

		// Two out-of-place characters make one transposition.
		return mismatches / 2;
	}

	private static int commonPrefixLength ( CharSequence s1, CharSequence s2 )
	{
		String sb = commonPrefix ( s1.toString(), s2.toString() );
		// Capped at 4, the standard Winkler prefix limit.
		int n = sb.length();
		return n <= 4 ? n : 4;
	}

	/**
	 * <p>
	 * Compares all Strings in an array and returns the initial sequence of
	 * characters that is common to all of them.
	 * </p>
	 * <p/>
	 * <p>
	 * For example, {@code commonPrefix(new String[] {"i am a machine",
	 * "i am a robot"}} returns {@code "i am a "}.
	 * </p>
	 *
	 * @param strs array of String objects, entries may be null
	 * @return the initial sequence of characters that are common to all Strings
	 *         in the array; empty String if the array is null, the elements are
	 *         all null or if there is no common prefix.
	 */
	public static String commonPrefix ( final String... strs )
	{
		String result;

		if ( strs == null || strs.length == 0 ) result = "";
		else
		{
			int smallestIndexOfDiff = commonPrefixIndex ( strs );

			if ( smallestIndexOfDiff == -1 )
			{
				// no difference found
				if ( strs[ 0 ] == null ) result = "";
				else result = strs[ 0 ];
			}
			else if ( smallestIndexOfDiff == 0 ) result = "";
			else result = strs[ 0 ].substring ( 0, smallestIndexOfDiff ); // we found a common initial character sequence
		}

		return result;
	}

	public static int commonPrefixIndex ( final CharSequence... strs )
	{
		int result = -1;

		// Fewer than two strings never report a difference, so commonPrefix returns the single
		// string itself.
		if ( strs == null || strs.length <= 1 ) result = -1;
		else
		{
			int nShortest = Integer.MAX_VALUE;
			int nLongest = 0;
			boolean nullStrFound = false;
			boolean allStrNull = true;

			for ( int i = 0; i < strs.length; i++ )
			{
				if ( strs[ i ] == null )
				{
					nullStrFound = true;
					nShortest = 0;
				}
				else
				{
					nShortest = Math.min ( strs[ i ].length(), nShortest );
					nLongest = Math.max ( strs[ i ].length(), nLongest );
					allStrNull = false;
				}
			}

			// all strings null, or all strings empty
			if ( allStrNull || nLongest == 0 && !nullStrFound ) result = -1;
			else if ( nShortest == 0 ) result = 0;
			else
			{
				// the result is a substring of this string
				int npfx = -1;

				// loop through all characters of the strings
				for ( int nchpos = 0; nchpos < nShortest; ++nchpos )
				{
					// assume they are all the same until proven otherwise
					boolean nchppfxall = true;

					char ch0 = strs[ 0 ].charAt ( nchpos );

					// loop through all strings and compare with the first one
					for ( int nstr = 1; nstr < strs.length; ++nstr )
					{
						if ( strs[ nstr ].charAt ( nchpos ) != ch0 )
						{
							nchppfxall = false;
							break;
						}
					}
					if ( nchppfxall == false )
					{
						npfx = nchpos;
						break;
					}
				}
				if ( npfx == -1 && nShortest != nLongest )
				{
					// the shortest string is a prefix of the longest
					npfx = nShortest;
				}
				result = npfx;
			}
		}

		return result;
	}


}
