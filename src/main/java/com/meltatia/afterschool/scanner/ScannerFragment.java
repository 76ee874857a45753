/*
 * Hosts a camera barcode scanner view and reports each decoded result to the attaching activity,
 * which must implement ScanListener. The preview runs only between onResume and onPause, and a
 * flash toggle button is overlaid at the top end corner. handleResult splits the decoded text into
 * lines, picks name and birth-date lines by the markers they contain, and sends the listener a
 * StringPair of first and last name plus a ParsedAge.
 */
package com.meltatia.afterschool.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.zxing.Result;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.base.presentation.views.fragments.BaseFragment;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.model.ParsedAge;
import com.meltatia.afterschool.core.utils.model.StringPair;
import com.meltatia.afterschool.core.utils.views.BarcodeScanner;

public class ScannerFragment extends BaseFragment implements BarcodeScanner.ResultHandler {

    private static final String TAG = ScannerFragment.class.getSimpleName();

    private boolean flashOn;
    private boolean autoFocus;

    private ImageButton flashButton;

    private BarcodeScanner scannerView;

    private ScanListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement ScanListener.
        listener = (ScanListener) activity;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // A fresh start uses flash on and auto focus off; restored state falls back to off and on
        // when a key is missing.
        if (state != null) {
            flashOn = state.getBoolean("FLASH_STATE", false);
            autoFocus = state.getBoolean("AUTO_FOCUS_STATE", true);
        } else {
            flashOn = true;
            autoFocus = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new scanner view is created for each view creation, and it must exist before
        // setupFlashButton adds the button to it.
        scannerView = new BarcodeScanner(getActivity());
        scannerView.setResultHandler(this);
        // Flash toggle button
        setupFlashButton();
        return scannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start preview
        if (scannerView != null) {
            scannerView.startPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop preview while paused
        if (scannerView != null) {
            scannerView.stopPreview();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scannerView.clearResultHandler();
        listener = null;
    }

    @Override
    public void handleResult(Result result) {
        // Prepare data that we return
        String firstName = "";
        String lastName = "";
        // Stays null when no line contains "DBB", so the listener must accept a null age.
        ParsedAge parsedAge = null;

        // Parse the result
        final String[] parts = result.toString().split("\n");
        // The empty-string checks make the first matching "DAC" or "DCS" line win, and "DAA" is
        // used only when neither name was set by an earlier line.
        for (String part : parts) {
            // Check for first name
            if (part.contains("DAC") && firstName.equals("")) {
                // replace removes every occurrence of the marker within the line, not just a
                // leading one.
                firstName = part.replace("DAC", "");
            }
            // Check for last name
            if (part.contains("DCS") && lastName.equals("")) {
                lastName = part.replace("DCS", "");
            }
            // Check for full name
            if (part.contains("DAA")) {
                // Make sure we haven't gotten a name already
                if (firstName.equals("") && lastName.equals("")) {
                    String name = part.replace("DAA", "");
                    // For "JOHN Q PUBLIC" this gives first name "JOHN" and last name "PUBLIC"; a
                    // single word fills both names with that word.
                    String[] names = name.split(" ");
                    // A name of only spaces splits to an empty array, which this check skips.
                    if (names.length > 0) {
                        // First or only name
                        firstName = names[0];
                        // Last name in the array is assumed to be the second, or valid name
                        lastName = names[names.length - 1];
                    }
                }
            }
            // Check for DOB
            if (part.contains("DBB")) {
                // Remove line endings and create age based on that
                String dob = part.replaceAll("(\\r|\\n)", "");
                // The whole line, marker included, goes to ParsedAge, and a later "DBB" line
                // overrides an earlier one.
                parsedAge = new ParsedAge(dob);
            }
        }
        // Pass it back to the listener
        notifyListener(new StringPair(firstName, lastName), parsedAge);
    }

    private void setupFlashButton() {
        flashButton = new ImageButton(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.TOP;
        // 16 dp is converted to pixels and applied as the top and end margin.
        int margin = (int) DisplayUtils.dpToPx(getResources(), 16.0F);
        params.setMargins(0, margin, margin, 0);
        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on_white));
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scannerView.toggleFlash();
            }
        });
        scannerView.addView(flashButton, params);
    }

    private void notifyListener(StringPair name, ParsedAge age) {
        listener.onScanResult(name, age);
    }
}
