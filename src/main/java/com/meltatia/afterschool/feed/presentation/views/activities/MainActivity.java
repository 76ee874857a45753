/*
 * Hosts every screen of the app in one container. onCreate sends a logged-out user to
 * LoginActivity. Otherwise it puts the feed, or the connection screen, into main_container with
 * replace, and later screens are added over it on the back stack by openScreen and removed by
 * closeScreen. The activity implements the listener interfaces of those screens. Each callback
 * either pushes a fragment built with a JSON argument, or pops the top screen and hands the result
 * to the held feedFragment or settingsFragment. The contacts verification shares contacts,
 * identifyPresenter and contactsAdapter between showContacts and the IdentifyView callbacks, so
 * showContacts has to run before the callbacks that use them.
 */
package com.meltatia.afterschool.feed.presentation.views.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.meltatia.afterschool.comments.presentation.views.binder.CommentViewBinder;
import com.meltatia.afterschool.comments.presentation.views.fragments.CommentFragment;
import com.meltatia.afterschool.core.base.callback.Callback2;
import com.meltatia.afterschool.core.utils.adapters.IdentifyContactsAdapter;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.ConnectionUtils;
import com.meltatia.afterschool.core.utils.custom.ContactsReader;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.model.Contact;
import com.meltatia.afterschool.core.utils.model.ContactsVerificationResponse;
import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.ParsedAge;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.StringPair;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.model2.ShoutOutItem;
import com.meltatia.afterschool.core.utils.sdk.callback.PermissionCallback;
import com.meltatia.afterschool.core.utils.sdk.helper.FacebookHelper;
import com.meltatia.afterschool.core.utils.sdk.helper.GcmManager;
import com.meltatia.afterschool.core.utils.sdk.helper.PermissionHelper;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.core.utils.viewholders.PollVH;
import com.meltatia.afterschool.core.utils.viewholders.ShipVH;
import com.meltatia.afterschool.core.utils.viewholders.ShoutOutVH;
import com.meltatia.afterschool.core.utils.views.StickyHeaderDecoration;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.progress.RoundCornerProgressBar;
import com.meltatia.afterschool.createconfession.CreateConfessionFragment;
import com.meltatia.afterschool.feed.presentation.views.fragments.FeedFragment;
import com.meltatia.afterschool.feed.presentation.views.listener.FeedItemListener;
import com.meltatia.afterschool.identify.ContactVerificationRepository;
import com.meltatia.afterschool.identify.IdentifyPresenter;
import com.meltatia.afterschool.identify.IdentifyPresenter2;
import com.meltatia.afterschool.identify.IdentifyView;
import com.meltatia.afterschool.login.LoginActivity;
import com.meltatia.afterschool.mvp.views.impl.activities.ChatActivity;
import com.meltatia.afterschool.photoroll.presentation.views.fragments.PhotoRollFragment;
import com.meltatia.afterschool.scanner.ScanListener;
import com.meltatia.afterschool.scanner.ScannerFragment;
import com.meltatia.afterschool.settings.SettingsCallbacks;
import com.meltatia.afterschool.settings.SettingsFragment;
import com.meltatia.afterschool.students.StudentFragment;
import com.meltatia.afterschool.students.StudentListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launcher. A user who is not logged in is sent to LoginActivity; everyone else gets the
 * school's feed, or the no-connection screen until the connection returns. Every screen is a
 * fragment in R.id.main_container: the feed at the bottom, the screens it opens pushed on top.
 */
public class MainActivity extends BaseActivity implements FeedItemListener, CommentViewBinder,
        SettingsCallbacks, StudentListener, ScanListener, IdentifyView {

    /**
     * These views are filled by ButterKnife.bind in onCreate, and Unbinder.unbind in onDestroy
     * sets them back to null. That is why late callbacks check a bound view for null before
     * touching the layout.
     */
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

    /**
     * Stays null when onCreate returns early for a logged-out user, since bind is never reached.
     */
    private Unbinder unbinder;
    /**
     * Null until showFeed runs, for example while the connection screen is shown first. After
     * recreation it is found again by its tag, so every use below checks it for null.
     */
    private FeedFragment feedFragment;
    private SettingsFragment settingsFragment;
    private IdentifyPresenter identifyPresenter;
    private IdentifyContactsAdapter contactsAdapter;
    /**
     * The contacts as sorted Students, without the letter headers. It is filled by showContacts
     * and read again by onSelectionComplete.
     */
    private List<Student> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish and return come before setContentView, so a logged-out user gets no layout, no
        // binding and no fragments.
        if (!AppPreferences.isUserLoggedIn(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // The Facebook SDK and its callback manager must exist before the feed registers its
        // login callback.
        FacebookHelper.getInstance(this);
        // Push: the device registers with GCM, its registration id kept for the profile.
        GcmManager.init(this);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        // Registered before any transaction, so every later push and pop is seen.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Back on the feed: undo the blur and focus that opening a screen put on it.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0 && feedFragment != null) {
                    feedFragment.hideBlur();
                    feedFragment.animateVideoFocus(null);
                    feedFragment.onFragmentSelected();
                }
            }
        });
        // A null bundle means a fresh start. Otherwise the fragment manager has already restored
        // its fragments, and adding them again would stack duplicates, so only the references are
        // recovered.
        if (savedInstanceState == null) {
            if (ConnectionUtils.isConnected(this)) {
                showFeed();
            } else {
                showFragment(new CheckConnectionFragment());
            }
        } else {
            // The lookups use the simple class name that showFragment and openScreen give as the
            // tag. Each returns null when no such fragment was restored, for instance when
            // settings were not open.
            feedFragment = (FeedFragment) getSupportFragmentManager()
                    .findFragmentByTag(FeedFragment.class.getSimpleName());
            settingsFragment = (SettingsFragment) getSupportFragmentManager()
                    .findFragmentByTag(SettingsFragment.class.getSimpleName());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A push notification names the object it is about.
        if (feedFragment != null && intent.hasExtra("object")) {
            feedFragment.restoreDeepLink(intent.getStringExtra("object"), intent.getStringExtra("type"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not passed on. The helper gets only the permissions and grant
        // results, and from them calls the callback given to requestPermissions.
        PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK completes a login only when it receives the activity result.
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // unbinder is null if onCreate returned before binding.
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    /** Called by CheckConnectionFragment once the connection is back: the feed opens. */
    public void onConnectionRestored() {
        // The replace in showFragment removes the connection screen and puts a new FeedFragment in
        // its place.
        showFeed();
    }

    @OnClick(R.id.btFacebookLogin)
    void facebookLogin() {
        // The three read permissions requested from Facebook. The result arrives through
        // onActivityResult.
        FacebookHelper.logInWithPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
    }

    /** The verification panel's contacts option: with the contacts permission the contacts are listed. */
    @OnClick(R.id.tvUseContacts)
    void useContacts() {
        PermissionHelper.getInstance().requestPermissions(this,
                new String[] {Manifest.permission.READ_CONTACTS}, contactsPermission);
    }

    /** Held here: PermissionHelper keeps its callbacks only weakly. */
    private final PermissionCallback contactsPermission = new PermissionCallback() {
        @Override
        public void onPermissionGranted(String permission) {
            // A denial does nothing, so the verification panel stays as it was.
            showContacts();
        }

        @Override
        public void onPermissionDenied(String permission) {
        }
    };

    /**
     * The phone's contacts are uploaded and listed by name under letter headers, for the user to
     * tap the students of the school among them; the server says how many are needed.
     */
    private void showContacts() {
        // A null result leaves the panel unchanged. An empty list still builds and shows an empty
        // list.
        List<Contact> phoneContacts = ContactsReader.readPhoneContacts(getContentResolver());
        if (phoneContacts == null) return;
        contacts = new ArrayList<>();
        for (Contact contact : phoneContacts) {
            // TextUtils.isEmpty is true for null and for "". Skipping those contacts guarantees
            // that the sort and the charAt(0) below always have a non-empty name.
            if (TextUtils.isEmpty(contact.getName())) continue;
            Student student = new Student();
            student.setName(contact.getName());
            student.setPhone(contact.getNumber());
            contacts.add(student);
        }
        // Case-insensitive order keeps names with the same first letter together. For example,
        // "bea", "Adam", "Ben" sort to Adam, bea, Ben, and the loop then emits header A, Adam,
        // header B, bea, Ben.
        Collections.sort(contacts, new Comparator<Student>() {
            @Override
            public int compare(Student a, Student b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        List<Object> items = new ArrayList<>();
        // Starts at char 0 so the first contact always opens a header. After that, a header is
        // added only when the uppercased first letter changes.
        char letter = 0;
        for (Student contact : contacts) {
            if (Character.toUpperCase(contact.getName().charAt(0)) != letter) {
                letter = Character.toUpperCase(contact.getName().charAt(0));
                items.add(new IdentifyContactsAdapter.HeaderItem(letter));
            }
            // The same Student objects go into both contacts and items, so a selection flag set
            // through the adapter is seen later when onSelectionComplete scans contacts.
            items.add(contact);
        }
        // One repository serves both the presenter and the required-count request below.
        ContactVerificationRepository repository = new ContactVerificationRepository(this);
        identifyPresenter = new IdentifyPresenter2(this, repository);
        identifyPresenter.saveContacts(contacts);
        // The list is built in code and placed in flVerificationContent. removeAllViews first
        // makes a repeated call replace the earlier list instead of stacking a second one.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new StickyHeaderDecoration());
        contactsAdapter = new IdentifyContactsAdapter(this, identifyPresenter, items);
        list.setAdapter(contactsAdapter);
        flVerificationContent.removeAllViews();
        flVerificationContent.addView(list);
        llStudentBox.setVisibility(View.VISIBLE);
        // The response can arrive after onDestroy, when unbind has nulled the views. Hence the
        // null check before setText.
        repository.loadStudents(contacts, new Callback2<ContactsVerificationResponse>() {
            @Override
            public void handleResult(ContactsVerificationResponse response) {
                if (tvIdentifyStudents == null) return;
                // The server's required count fills the format argument of the identify_students
                // string.
                tvIdentifyStudents.setText(getString(R.string.identify_students, response.getRequiredCount()));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showFeed() {
        feedFragment = new FeedFragment();
        // A push notification's extras name the object the feed opens once it has loaded.
        feedFragment.setArguments(getIntent().getExtras());
        showFragment(feedFragment);
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragments sit in the container and is not put on the back
        // stack. commitAllowingStateLoss lets this run even after the activity state was saved,
        // accepting that the change may not survive a restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /** Pushes a screen over the feed; Back returns to the feed. */
    private void openScreen(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        // add keeps the feed alive underneath. The class name is used both as the fragment tag and
        // as the back stack entry name, which is what onCreate looks up after recreation.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    private void closeScreen() {
        // popBackStack only queues the pop and does nothing when the stack is empty. So in the
        // callbacks below, the feed update runs before the screen is actually gone.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * The receiving fragment gets the value as a JSON string under key, serialized with its
     * runtime class. A null value yields an empty bundle, so that key is absent.
     */
    private static Bundle jsonArgument(String key, Object value) {
        Bundle args = new Bundle();
        if (value != null) args.putString(key, ObjectPrinter.toJson(value, value.getClass()));
        return args;
    }

    private CommentFragment commentsFor(String key, Object item) {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(jsonArgument(key, item));
        return fragment;
    }

    private StudentFragment studentsFor(StudentList students) {
        StudentFragment fragment = new StudentFragment();
        fragment.setArguments(jsonArgument("students", students));
        return fragment;
    }

    //region FeedItemListener
    @Override
    public void openSettings() {
        // Kept so that onScanResult can hand the scan back to this settings screen.
        settingsFragment = new SettingsFragment();
        openScreen(settingsFragment);
    }

    @Override
    public void showTopPosts(NotificationList notificationList) {
        CreateConfessionFragment fragment = new CreateConfessionFragment();
        fragment.setArguments(jsonArgument("top_posts", notificationList));
        openScreen(fragment);
    }

    @Override
    public void showStudents(StudentList students, boolean ship) {
        StudentFragment fragment = studentsFor(students);
        // The caller's flag decides whether the student list opens in ship mode.
        fragment.setShipMode(ship);
        openScreen(fragment);
    }

    @Override
    public void showShipStudents(StudentList studentList, ShipItem shipItem, ShipVH holder) {
        // Same path as updateShipStudents, except that canShip is true here.
        openShipStudents(studentList, shipItem, holder, true);
    }

    @Override
    public void updateShipStudents(StudentList studentList, ShipItem shipItem, ShipVH holder) {
        // Opens the same ship-mode student list with canShip false.
        openShipStudents(studentList, shipItem, holder, false);
    }

    private void openShipStudents(StudentList studentList, ShipItem shipItem, ShipVH holder, boolean canShip) {
        StudentFragment fragment = studentsFor(studentList);
        fragment.setShipMode(true);
        fragment.setShipSession(shipItem);
        fragment.setShipViewHolder(holder);
        fragment.setCanShip(canShip);
        openScreen(fragment);
    }

    @Override
    public void openConfession(ConfessionItem item, ConfessionVH holder) {
        // Each of the four comment openers serializes its item under its own key and gives the
        // fragment the feed row's holder, so the screen can report back through the
        // CommentViewBinder methods.
        CommentFragment fragment = commentsFor("confession", item);
        fragment.setConfessionViewHolder(holder);
        openScreen(fragment);
    }

    @Override
    public void openShoutOut(ShoutOutItem shoutOutItem, ShoutOutVH holder) {
        CommentFragment fragment = commentsFor("shoutout", shoutOutItem);
        fragment.setShoutOutViewHolder(holder);
        openScreen(fragment);
    }

    @Override
    public void openShip(ShipItem shipItem, ShipVH holder) {
        CommentFragment fragment = commentsFor("ship", shipItem);
        fragment.setShipViewHolder(holder);
        openScreen(fragment);
    }

    @Override
    public void openPoll(Poll poll, PollVH votePollHolder) {
        CommentFragment fragment = commentsFor("poll", poll);
        fragment.setPollViewHolder(votePollHolder);
        openScreen(fragment);
    }

    @Override
    public void openAttachment(int position, View convertView) {
        openScreen(new PhotoRollFragment());
    }

    /** A post made in the composer: the composer closes and the post tops the feed. */
    @Override
    public void openConfession(ConfessionItem item) {
        // The composer is popped first, then the new confession goes to the feed if one exists.
        closeScreen();
        if (feedFragment != null) feedFragment.addConfession(item);
    }

    /** The composer was dismissed. */
    @Override
    public void onCommentClicked() {
        closeScreen();
    }

    /** The crisis prompt was accepted: the crisis text chat opens. */
    @Override
    public void onShareClicked() {
        startActivity(new Intent(this, ChatActivity.class));
    }

    /** A load failed for want of a connection. */
    @Override
    public void onReportClicked() {
        // Swaps the whole container to the connection screen without a back stack entry.
        // onConnectionRestored later builds a fresh FeedFragment.
        showFragment(new CheckConnectionFragment());
    }

    /** An unverified user is asked to verify. */
    @Override
    public void onHeaderClicked() {
        llVerify.setVisibility(View.VISIBLE);
    }

    /** Verification succeeded. */
    @Override
    public void onMenuOpened() {
        // Hides the verification panel, then clears the blur and reloads the feed.
        llVerify.setVisibility(View.GONE);
        if (feedFragment != null) {
            feedFragment.hideBlur();
            feedFragment.reloadFeed();
        }
    }

    /** Verification failed. */
    @Override
    public void onFooterClicked() {
        llTroubleMessage.setVisibility(View.VISIBLE);
    }

    /**
     * The feed is past the app password: once its view is up, the first run's tutorial shows
     * and the cached data loads.
     */
    @Override
    public void onLikeClicked() {
        lockScreen.setVisibility(View.GONE);
        // post runs the block after the current main-thread work, by which time the container can
        // be laid out. The view check skips the call if the feed has no view yet or was removed.
        flMainContainer.post(new Runnable() {
            @Override
            public void run() {
                if (feedFragment != null && feedFragment.getView() != null) feedFragment.handleTutorial();
            }
        });
    }

    @Override
    public void onHideClicked() {
    }
    //endregion

    //region CommentViewBinder: a comment screen hands its changed item back to its feed row
    /** The comment screen is dismissed: it closes, and the back stack's listener restores the feed. */
    @Override
    public void bindConfession(ConfessionVH itemHolder) {
        // Only pops the screen. The holder is not used here; the back stack listener restores the
        // feed once the stack is empty.
        closeScreen();
    }

    @Override
    public void bindCommentCounter(int atPosition, ConfessionItem item) {
        // Each bind method below passes the row position and the changed item straight to the
        // matching feed update, and is dropped when there is no feed.
        if (feedFragment != null) feedFragment.updateConfessionAt(atPosition, item);
    }

    @Override
    public void bindMediaAttachment(int atPosition, ShoutOutItem shoutOut) {
        if (feedFragment != null) feedFragment.updateShoutOutAt(atPosition, shoutOut);
    }

    @Override
    public void bindAvatar(int atPosition, ShipItem ship) {
        if (feedFragment != null) feedFragment.updateShipAt(atPosition, ship);
    }

    @Override
    public void bindAuthorBadge(int atPosition, Poll poll) {
        if (feedFragment != null) feedFragment.updatePollAt(atPosition, poll);
    }
    //endregion

    //region SettingsCallbacks
    @Override
    public void openFeed() {
        // Pops the settings screen, then lets the feed apply the current user.
        closeScreen();
        if (feedFragment != null) feedFragment.applyFeedUser();
    }

    /** The camera may be used: the licence scanner opens over the settings. */
    @Override
    public void onSettingsUnlocked() {
        // The scanner is pushed on top of settings, so popping it in onScanResult returns to
        // settings.
        openScreen(new ScannerFragment());
    }
    //endregion

    //region StudentListener
    @Override
    public void onStudentPicked(Student student) {
        // Pops the student list before the feed posts for the chosen student.
        closeScreen();
        if (feedFragment != null) feedFragment.postShoutOut(student);
    }

    @Override
    public void addTempStudent(Student student, String itemTempId) {
        closeScreen();
        // The temporary item id goes with the student so the feed can save it against that item.
        if (feedFragment != null) feedFragment.saveStudent(student, itemTempId);
    }
    //endregion

    //region IdentifyView: the contacts verification of the panel
    /** The row has marked itself; the list's item takes the change for its next bind. */
    @Override
    public void onContactSelected(int position, Student student) {
        // The position comes from the row and refers to the adapter's items, which include the
        // headers.
        contactsAdapter.updateItem(position, student);
    }

    @Override
    public void onContactDeselected(int position, Student student) {
        contactsAdapter.updateItem(position, student);
    }

    /** "Don't see anymore": the selected contacts go for verification while the panel waits. */
    @Override
    public void onSelectionComplete() {
        List<Student> selected = new ArrayList<>();
        // Selection is read from each Student's own flag. Because items holds the same objects,
        // this reflects every tap made in the list.
        for (Student contact : contacts) if (contact.isSelected()) selected.add(contact);
        llStudentBox.setVisibility(View.GONE);
        tvWaitingToCheck.setText(R.string.waiting_to_check);
        llWaitingForStudents.setVisibility(View.VISIBLE);
        // The panel switches to its waiting state before submitting. The presenter's answer then
        // arrives as onSkip or onDone.
        identifyPresenter.submitSelectedContacts(selected);
    }

    /** Verified: the panel goes and the feed loads unblurred. */
    @Override
    public void onSkip() {
        // The answer may come after onDestroy has nulled the bound views.
        if (llWaitingForStudents == null) return;
        llWaitingForStudents.setVisibility(View.GONE);
        // Reuses onMenuOpened to hide the panel and unblur and reload the feed.
        onMenuOpened();
    }

    /** Not verified: the trouble message, which also becomes the custom verification text, and check back soon. */
    @Override
    public void onDone() {
        if (llWaitingForStudents == null) return;
        llWaitingForStudents.setVisibility(View.GONE);
        tvTroubleMessage.setText(R.string.failed_verification);
        llTroubleMessage.setVisibility(View.VISIBLE);
        // Both parts of the check-back card get their text before the card is shown.
        stvCheckBack.setText(R.string.check_back);
        stvSoon.setText(R.string.soon);
        cvCheckBackSoon.setVisibility(View.VISIBLE);
        // The text just set from failed_verification is what the presenter receives.
        identifyPresenter.showVerificationError(tvTroubleMessage.getText().toString());
    }
    //endregion

    @Override
    public void onScanResult(StringPair driversLicenseInfo, ParsedAge age) {
        // Pops the scanner and returns the parsed licence data and age to the settings screen, if
        // one is held.
        closeScreen();
        if (settingsFragment != null) settingsFragment.onVerificationResult(driversLicenseInfo, age);
    }
}
