package com.meltatia.afterschool.identify;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meltatia.afterschool.core.base.callback.Callback2;
import com.meltatia.afterschool.core.utils.custom.AppInfo;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.model.ContactInfo;
import com.meltatia.afterschool.core.utils.model.ContactsVerificationResponse;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.request.VerificationRequest;
import com.meltatia.afterschool.core.utils.networking.ApiClients;
import com.meltatia.afterschool.mvp.callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The contact verification calls of the identify screen, each a student-verification call of the
 * REST service: the mode goes out as "m", the contacts as ContactInfo JSON in "mbr".
 */
public class ContactVerificationRepository implements ContactVerificationApi {

    private static final String TAG = ContactVerificationRepository.class.getSimpleName();

    private Context mContext;

    public ContactVerificationRepository(Context context) {
        mContext = context;
    }

    @Override
    public void sendSelectedContact(String name, String phone) {
        VerificationRequest request = request("postLocalContactSelected")
                .setMember(new ContactInfo(name, phone).toString())
                .build();
        ApiClients.getRestService().postLocalContactSelectedForVerificationWithName(1, AppInfo.getVersionName(), request, loggingCallback);
    }

    @Override
    public void sendContacts(List<Student> contacts) {
        VerificationRequest request = request("postLocalContacts")
                .setMember(toJson(contacts))
                .build();
        ApiClients.getRestService().postLocalContactsWithContacts(1, AppInfo.getVersionName(), request, loggingCallback);
    }

    /**
     * Asks which of the contacts are students of the user's school, and how many of them a
     * verification needs.
     */
    public void loadStudents(List<Student> contacts, final Callback2<ContactsVerificationResponse> callback) {
        VerificationRequest request = request("getStudentsForContacts")
                .setMember(toJson(contacts))
                .build();
        ApiClients.getRestService().getStudentsForContactsVerification(1, AppInfo.getVersionName(), request, new Callback<ContactsVerificationResponse>() {
            @Override
            public void success(ContactsVerificationResponse response, Response r) {
                callback.handleResult(response);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.logError(TAG, error.getMessage());
                callback.onComplete();
            }
        });
    }

    /**
     * The server decides: a success marks the user verified.
     */
    @Override
    public void verifyContacts(List<Student> contacts, final ResultCallback callback) {
        VerificationRequest request = request("verifyAccountWithContacts")
                .setMember(toJson(contacts))
                .build();
        ApiClients.getRestService().verifyAccountWithContacts(1, AppInfo.getVersionName(), request, new Callback<String>() {
            @Override
            public void success(String result, Response response) {
                AppPreferences.setUserVerified(mContext, true);
                callback.onSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.logError(TAG, error.getMessage());
                callback.onError();
            }
        });
    }

    @Override
    public void setVerificationMessage(String message) {
        VerificationRequest request = request("setCustomContactVerificationTextMessage")
                .setText(message)
                .build();
        ApiClients.getRestService().setCustomContactVerificationTextMessage(1, AppInfo.getVersionName(), request, loggingCallback);
    }

    private VerificationRequest.Builder request(String mode) {
        return new VerificationRequest.Builder()
                .setSession(AppPreferences.getSession(mContext))
                .setMessage(mode);
    }

    private static String toJson(List<Student> contacts) {
        List<ContactInfo> infos = new ArrayList<>(contacts.size());
        for (Student contact : contacts) infos.add(new ContactInfo(contact));
        return ObjectPrinter.toJson(infos, new TypeToken<List<ContactInfo>>() { });
    }

    private final Callback<String> loggingCallback = new Callback<String>() {
        @Override
        public void success(String result, Response response) {
        }

        @Override
        public void failure(RetrofitError error) {
            LogUtils.logError(TAG, error.getMessage());
        }
    };
}
