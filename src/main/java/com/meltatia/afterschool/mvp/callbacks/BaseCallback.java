/*
 * Empty abstract class that declares no methods and so imposes no contract.
 */
package com.meltatia.afterschool.mvp.callbacks;

public abstract class BaseCallback {
}
