/*
 * Abstract callback that delivers a list of user strings, or signals an error that takes no
 * parameters.
 */
package com.meltatia.afterschool.mvp.callbacks;

import java.util.List;

public abstract class RosterCallback {
    public abstract void onRoster(List<String> users);

    public abstract void onRosterError();
}
