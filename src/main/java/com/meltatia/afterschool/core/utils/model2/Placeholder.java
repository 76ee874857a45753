/*
 * Empty class with no fields or methods, marked to suppress unused warnings.
 */
package com.meltatia.afterschool.core.utils.model2;

@SuppressWarnings("unused")
public class Placeholder {
}
