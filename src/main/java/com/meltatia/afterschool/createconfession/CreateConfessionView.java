/*
 * Callbacks the presenter uses to drive the confession screen: loading and GIF list state, error
 * display, user details and the finished confession.
 */
package com.meltatia.afterschool.createconfession;

import com.meltatia.afterschool.core.utils.model2.ConfessionItem;

import java.util.List;

public interface CreateConfessionView {
    void showLoading();
    void showGifs(List<String> data);
    void showCreateError();
    void clearGifs();
    void setUserId(String userId);
    void setDisplayName(String name);
    void showConfessionCreated(ConfessionItem item);
}
