/*
 * Contract for the confession screen's presenter: GIF search, posting, and user details.
 */
package com.meltatia.afterschool.createconfession;

public interface CreateConfessionPresenter {
    void searchGif(String query);
    void createConfession(String imageUrl, String confessionText, String confessionAuthor,
                          boolean guyTest);
    void showUserInfo();
}
