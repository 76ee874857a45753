package com.meltatia.afterschool.core.utils.feed.model;

/**
 * A "user" object: the user id shout-outs refer to, with the user's name, username and grade.
 */
public class NamedItem extends Item {

    /**
     * Nothing checks Type. Any item can be wrapped, and the getters just return what it holds.
     */
    public NamedItem(Item item) {
        super(item);
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getGrade() {
        return grade;
    }
}
