/*
 * Plain holder of a contact's position, name and number in public fields, each set once by the
 * constructor. toString passes the object to ObjectPrinter.toJson.
 */
package com.meltatia.afterschool.core.utils.model;

import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class Contact {

    public int index;
    public String mName;
    public String number;

    public Contact(int index, String name, String number) {
        this.index = index;
        this.mName = name;
        this.number = number;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, Contact.class);
    }

}
