package com.meltatia.afterschool.identify;

import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.mvp.callbacks.ResultCallback;

import java.util.List;

/**
 * Contact verification calls of the identify screen: the selected contact, the read contacts,
 * the verification of the selection and the custom verification text message.
 */
public interface ContactVerificationApi {

    void sendSelectedContact(String name, String phone);

    void sendContacts(List<Student> contacts);

    void verifyContacts(List<Student> contacts, ResultCallback callback);

    void setVerificationMessage(String message);
}
