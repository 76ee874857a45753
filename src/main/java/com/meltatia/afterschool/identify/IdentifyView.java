package com.meltatia.afterschool.identify;

import com.meltatia.afterschool.core.utils.model.Student;

/**
 * The identify screen: shows contact selection changes and the end of contact verification
 * (IdentifyPresenter2 calls onSkip when verification succeeds and onDone when it fails).
 */
public interface IdentifyView {

    void onContactSelected(int position, Student student);

    void onContactDeselected(int position, Student student);

    void onSelectionComplete();

    void onSkip();

    void onDone();
}
