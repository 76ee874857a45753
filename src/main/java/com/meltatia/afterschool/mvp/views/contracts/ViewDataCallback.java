/*
 * View-side contract that either shows a ConfessionItem or shows an empty state that carries no
 * data.
 */
package com.meltatia.afterschool.mvp.views.contracts;

import com.meltatia.afterschool.core.utils.model2.ConfessionItem;

public abstract class ViewDataCallback {
    public abstract void showData(ConfessionItem response);

    public abstract void showEmpty();
}
