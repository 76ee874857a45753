package com.meltatia.afterschool.feed.presentation.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.base.presentation.views.activities.BaseActivity;
import com.meltatia.afterschool.checkconnection.CheckConnectionFragment;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.ConnectionUtils;
import com.meltatia.afterschool.core.utils.sdk.helper.FacebookHelper;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.progress.RoundCornerProgressBar;
import com.meltatia.afterschool.feed.presentation.views.fragments.FeedFragment;
import com.meltatia.afterschool.login.LoginActivity;

import java.util.Arrays;

/**
 * The launcher. A user who is not logged in is sent to LoginActivity; everyone else gets the
 * school's feed, or the no-connection screen until the connection returns. Every screen is a
 * fragment in R.id.main_container.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.main_container) FrameLayout flMainContainer;
    @BindView(R.id.llVerify) LinearLayout llVerify;
    @BindView(R.id.llStudentBox) LinearLayout llStudentBox;
    @BindView(R.id.llSpeedUpVerification) LinearLayout llSpeedUpVerification;
    @BindView(R.id.llWaitingForStudents) LinearLayout llWaitingForStudents;
    @BindView(R.id.llTroubleMessage) LinearLayout llTroubleMessage;
    @BindView(R.id.flVerificationContent) FrameLayout flVerificationContent;
    @BindView(R.id.btFacebookLogin) RelativeLayout btFacebookLogin;
    @BindView(R.id.ivLock) ImageView ivLock;
    @BindView(R.id.ivSchoolLogo) ImageView ivSchoolLogo;
    @BindView(R.id.lockScreen) View lockScreen;
    @BindView(R.id.tvLockMessage) TextView tvLockMessage;
    @BindView(R.id.tvUseContacts) TextView tvUseContacts;
    @BindView(R.id.tvVerifyText) TextView tvVerifyText;
    @BindView(R.id.tvVerifyInstagram) TextView tvVerifyInstagram;
    @BindView(R.id.tvSpeedUpVerification) TextView tvSpeedUpVerification;
    @BindView(R.id.tvIdentifyStudents) TextView tvIdentifyStudents;
    @BindView(R.id.tvTroubleMessage) TextView tvTroubleMessage;
    @BindView(R.id.tvWaitingToCheck) TextView tvWaitingToCheck;
    @BindView(R.id.tvCheckBack) StrokeTextView stvCheckBack;
    @BindView(R.id.tvSoon) StrokeTextView stvSoon;
    @BindView(R.id.rcVerificationProgress) RoundCornerProgressBar rcProgressBar;
    @BindView(R.id.cvCheckBackSoon) CardView cvCheckBackSoon;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppPreferences.isUserLoggedIn(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        if (savedInstanceState == null) {
            if (ConnectionUtils.isConnected(this)) {
                showFragment(new FeedFragment());
            } else {
                showFragment(new CheckConnectionFragment());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK completes a login only when it receives the activity result.
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    /** Called by CheckConnectionFragment once the connection is back: the feed opens. */
    public void onConnectionRestored() {
        showFragment(new FeedFragment());
    }

    @OnClick(R.id.btFacebookLogin)
    void facebookLogin() {
        FacebookHelper.logInWithPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
    }

    @OnClick(R.id.tvUseContacts)
    void useContacts() {
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .commitAllowingStateLoss();
    }
}
