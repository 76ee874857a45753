/*
 * Empty model whose only behavior is a toString that delegates to ObjectPrinter.toJson.
 */
package com.meltatia.afterschool.core.utils.model2;

import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

@SuppressWarnings("unused")
public class Like {

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, Like.class);
    }
}
