/*
 * Pairs one Student with one DateAction; the constructor sets both and the class offers only
 * getters.
 */
package com.meltatia.afterschool.core.utils.model;

public class Pairing {
    private Student student;
    private DateAction dateAction;

    public Pairing(Student student, DateAction dateAction) {
        this.student = student;
        this.dateAction = dateAction;
    }

    public Student getStudent() {
        return student;
    }

    public DateAction getDateAction() {
        return dateAction;
    }
}
