package com.meltatia.afterschool.core.utils.feed.model;

/**
 * A "text" object: the text of a poll option, found by the option's id.
 */
public class TextItem extends Item {

    /**
     * Adds no getters; the option's text comes from Item.getText.
     */
    public TextItem(Item item) {
        super(item);
    }
}
