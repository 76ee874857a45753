package com.meltatia.afterschool.identify;

import com.meltatia.afterschool.core.utils.model.Student;

import java.util.List;

/**
 * Contact selection events of the identify list (its rows and its "don't see anymore" button) and
 * the contact verification steps that follow them.
 */
public interface IdentifyPresenter {

    void onItemSelected(int position, Student student);

    void onItemDeselected(int position, Student student);

    void onSelectionComplete();

    void saveContacts(List<Student> adapterData);

    void submitSelectedContacts(List<Student> adapterData);

    void showVerificationError(String errorMessage);
}
