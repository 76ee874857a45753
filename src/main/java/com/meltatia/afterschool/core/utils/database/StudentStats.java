package com.meltatia.afterschool.core.utils.database;

import com.raizlabs.android.dbflow.e.c_2;

/**
 * Row of `StudentStats`, where the key comes from studentId rather than SQLite.
 */
public class StudentStats extends c_2 {
  /** The student's id, primary key of the table */
  public int studentId;

  /** Value of the "yes" column */
  public int yesCount;

  /** Value of the "no" column */
  public int noCount;
}
