package com.meltatia.afterschool.core.utils.feed.model;

/**
 * A feed row without data: the rate prompt the adapter inserts between items.
 */
public class EmptyItem {
}
