package com.meltatia.afterschool.core.utils.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Dialog with a single line field where the user types a place. The caller reads the field and
 * dismisses the dialog.
 */
public class LocationEntryDialog extends Dialog {

    private final EditText editText;

    public LocationEntryDialog(Context context, int theme) {
        super(context, theme);

        editText = new EditText(context);
        editText.setSingleLine(true);
        // CAP_WORDS capitalizes each word of a place name. The single line together with
        // IME_ACTION_DONE gives a Done key instead of a newline.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setHint("Where?");
        setContentView(editText);

        // The keyboard opens with the dialog, since typing is all there is to do.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public EditText getEditText() {
        return editText;
    }
}
