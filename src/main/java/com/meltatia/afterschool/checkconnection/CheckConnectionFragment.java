/*
 * Shows a no-connection screen whose message is painted with a blue-to-green gradient, and hands
 * control back to the hosting activity once a resume finds the connection restored. onCreateView
 * inflates the layout, binds the text view and then applies the gradient, so binding must come
 * first or the gradient would read an unset field.
 */
package com.meltatia.afterschool.checkconnection;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.custom.ConnectionUtils;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;

public class CheckConnectionFragment extends Fragment {

    private static final String TAG = CheckConnectionFragment.class.getSimpleName();

    @BindView(R.id.tvNoInternet)
    public TextView tvNoInternet;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_internet, container, false);
        ButterKnife.bind(this, view);
        applyTextGradient();
        return view;
    }


    @Override
    public void onResume() {
        // The host activity must be a MainActivity, because the cast below throws
        // ClassCastException otherwise.
        super.onResume();
        // Leave the no-connection screen once the connection is back
        if (ConnectionUtils.isConnected(getActivity()) && getActivity() != null) {
            ((MainActivity) getActivity()).onConnectionRestored();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    private void applyTextGradient(){
        // The gradient runs from x 0 to the measured width of the current text and y 0 to the text
        // size, clamping beyond those edges; the width is measured once, so later text changes
        // keep the old span.
        Shader textShader = new LinearGradient(0, 0,
                tvNoInternet.getPaint().measureText(tvNoInternet.getText().toString()),
                tvNoInternet.getTextSize(),
                Color.BLUE,
                Color.GREEN,
                Shader.TileMode.CLAMP);
        tvNoInternet.getPaint().setShader(textShader);
        // Forces a redraw so the new shader shows immediately.
        tvNoInternet.invalidate();
    }

}
