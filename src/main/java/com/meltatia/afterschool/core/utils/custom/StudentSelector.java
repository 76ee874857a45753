package com.meltatia.afterschool.core.utils.custom;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.meltatia.afterschool.core.utils.model.QuestionHistory;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.StudentScore;
import com.meltatia.afterschool.core.utils.database.SessionStats;
import com.meltatia.afterschool.core.utils.storage.EncryptionManager;
import com.meltatia.afterschool.core.utils.storage.KeyValueStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudentSelector
{
	private static final String TAG = StudentSelector.class.getSimpleName();

	/**
	 * Scores the given students and returns them ordered by score, highest first.
	 *
	 * @param students           List of students to order.
	 * @param randomizeByGender  Whether to add random amounts to the scores.
	 * @param eliminatePrevious  Whether students with a previous selection get an extra 1000.
	 * @return  The students ordered by score.
	 */
	public static List<Student> selectStudents ( Context context, List<Student> students, boolean randomizeByGender, boolean eliminatePrevious )
	{
		KeyValueStore prefs = EncryptionManager.getPrivateFileStorage ( context );

		// Seeds an empty history on first use so later readers find the key.
		if ( !prefs.exists ( "wouldyou_history" ) )
		{
			prefs.writeFile ( "wouldyou_history", new QuestionHistory().toString() );
		}

		List<StudentScore> scoredStudents = new ArrayList<>();

		// Assign weighted scores to each student, then sort by score
		SessionStats ss = loadOrCreateStats();

		// Counts from the single stored stats row. Each ratio is in 0..1.
		float sampleSize   = ss.yesFemales + ss.noMales + ss.yesMales + ss.noFemales;
		float femaleRatio  = ( ss.yesFemales + ss.noFemales ) / sampleSize;
		float maleRatio    = 1 - femaleRatio;

		// Default to 50%
		if ( sampleSize == 0.0F ) femaleRatio = maleRatio = 0.5F;

		for ( Student s : students )
		{
			int weightage = randomizeByGender ? RandomUtils.randomInt ( 1, 50 ) : 1;

			// The weighted products are truncated to whole numbers
			if ( s.getSex() == null || !s.getSex().equals ( "f" ) )
			{
				// The ratio scales the random amount before the (int) cast, so a ratio below 1
				// still adds a share of it, weighted towards the opposite gender's answers.
				weightage += (int) ( ( randomizeByGender ? RandomUtils.randomInt ( 1, 30 ) : 1 ) * femaleRatio );
			}
			else
			{
				weightage += (int) ( ( randomizeByGender ? RandomUtils.randomInt ( 1, 30 ) : 1 ) * maleRatio );
			}

			// Favor students with a previous selection
			if ( s.isSelected() )
			{
				weightage += randomizeByGender ? RandomUtils.randomInt ( 1, 20 ) : 1;
			}

			// The +1000 puts every previously selected student ahead of all others, whose scores
			// stay far below 1000.
			if ( eliminatePrevious && s.isSelected() )
			{
				weightage += 1000;
			}

			scoredStudents.add ( new StudentScore ( s, weightage ) );
		}

		// StudentScore's natural order is reversed, so the highest weight comes first.
		Collections.sort ( scoredStudents, Collections.reverseOrder() );

		// Transform to normal list before returning
		List<Student> result = new ArrayList<>();

		for ( StudentScore s : scoredStudents )
		{
			result.add ( s.getStudent() );
		}

		return result;
	}

	/**
	 * Creates and saves a zeroed row when none exists. Callers then see sampleSize 0 and get the
	 * 50% default.
	 */
	private static SessionStats loadOrCreateStats()
	{
		SessionStats sessionStats = new Select().from ( SessionStats.class ).querySingle();

		if ( sessionStats == null )
		{
			sessionStats    = new SessionStats();
			sessionStats.yesFemales = 0;
			sessionStats.yesMales    = 0;
			sessionStats.noMales = 0;
			sessionStats.noFemales   = 0;
			sessionStats.save();
		}

		return sessionStats;
	}

}
