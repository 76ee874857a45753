/*
 * Contract for the data side of confession creation: GIF search, posting a confession with an
 * image, and reading stored identity values.
 */
package com.meltatia.afterschool.createconfession;

import com.meltatia.afterschool.mvp.callbacks.RosterCallback;
import com.meltatia.afterschool.mvp.callbacks.StudentListCallback;

public interface ConfessionModel {
    void searchGifs(String query, RosterCallback callback);
    void createConfession(String imageUrl, String confessionText, boolean guyTest,
                          StudentListCallback callback);
    String getUserId();
    String getDisplayName();
}
