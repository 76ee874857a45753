/*
 * Passes contact-selection events from the identify screen to its view and to a
 * ContactVerificationApi. Selecting a contact sends that contact's name and phone to the API and
 * then updates the view. Deselecting and finishing only update the view. Saving, submitting and
 * setting an error message go straight to the API, and the verification outcome reaches the view
 * through the one ResultCallback field, which every submit reuses.
 */
package com.meltatia.afterschool.identify;

import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.mvp.callbacks.ResultCallback;

import java.util.List;

public class IdentifyPresenter2 implements IdentifyPresenter {

    private IdentifyView view;
    private ContactVerificationApi verificationApi;
    private ResultCallback successCallback = new ResultCallback() {
        @Override
        public void onSuccess() {
            view.onSkip();
        }

        @Override
        public void onError() {
            view.onDone();
        }
    };

    public IdentifyPresenter2(IdentifyView view, ContactVerificationApi verificationApi) {
        this.view = view;
        this.verificationApi = verificationApi;
    }

    @Override
    public void onItemSelected(int position, Student student) {
        // The API call runs before the view update, so the contact is sent even if the view
        // callback later throws.
        verificationApi.sendSelectedContact(student.getName(), student.getPhone());
        view.onContactSelected(position, student);
    }

    @Override
    public void onItemDeselected(int position, Student student) {
        view.onContactDeselected(position, student);
    }

    @Override
    public void onSelectionComplete() {
        view.onSelectionComplete();
    }

    @Override
    public void saveContacts(List<Student> adapterData) {
        verificationApi.sendContacts(adapterData);
    }

    @Override
    public void submitSelectedContacts(List<Student> adapterData) {
        verificationApi.verifyContacts(adapterData, successCallback);
    }

    @Override
    public void showVerificationError(String errorMessage) {
        verificationApi.setVerificationMessage(errorMessage);
    }
}
