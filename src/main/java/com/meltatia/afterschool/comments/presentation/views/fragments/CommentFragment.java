/*
 * Shows the comment thread of one feed item (a confession, shout-out, ship or poll) in a list that
 * fades in, with an input field below it, and keeps the item's own comment list in step with what
 * is posted, edited or removed. A factory method stores the item as JSON in the arguments.
 * onCreateView parses it back in readArguments, builds a CommentAdapter over the item's comment
 * list using the presenter made in onCreate, and then decides whether to scroll and focus the
 * field. Enter or the IME Done action posts through the presenter. Its callbacks update both the
 * adapter and the item, then ask the host activity, held as a CommentViewBinder, to rebind the
 * feed row whose view holder was passed in through a setter. Tapping the background or
 * overscrolling the list fades the view out and hands control back to the host.
 */
package com.meltatia.afterschool.comments.presentation.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.base.presentation.views.fragments.BaseFragment;
import com.meltatia.afterschool.comments.interactor.CommentInteractorImpl;
import com.meltatia.afterschool.comments.presentation.presenter.CommentPresenter;
import com.meltatia.afterschool.comments.presentation.presenter.impl.CommentPresenterImpl;
import com.meltatia.afterschool.comments.presentation.views.CommentView;
import com.meltatia.afterschool.comments.presentation.views.binder.CommentViewBinder;
import com.meltatia.afterschool.core.utils.adapters.CommentAdapter;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.model2.CommentItem;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.model2.ShoutOutItem;
import com.meltatia.afterschool.core.utils.viewholders.CommentVH;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.core.utils.viewholders.PaddingVH;
import com.meltatia.afterschool.core.utils.viewholders.PollVH;
import com.meltatia.afterschool.core.utils.viewholders.ShipVH;
import com.meltatia.afterschool.core.utils.viewholders.ShoutOutVH;
import com.meltatia.afterschool.core.utils.viewholders.WouldYouVH;
import com.meltatia.afterschool.core.utils.views.AfterSchoolLayoutManager;
import com.meltatia.afterschool.core.utils.views.DividerItemDecoration;
import com.meltatia.afterschool.core.utils.views.QuickCloseCommentEditText;
import com.meltatia.afterschool.core.utils.views.TouchDelayListener;

import java.util.ArrayList;

public class CommentFragment extends BaseFragment
        implements CommentView {

    /**
     * Tag for the log calls in onDestroy.
     */
    private static final String TAG = CommentFragment.class.getSimpleName();

    /**
     * Public so that CommentFragment_ViewBinding can assign these four views directly; they are
     * null again once onDestroyView has called unbind.
     */
    @BindView(R.id.rvComments) public RecyclerView rvComments;
    @BindView(R.id.rlMain) public RelativeLayout rlMain;
    @BindView(R.id.post_container) public RelativeLayout rlPostContainer;
    @BindView(R.id.etComment) public QuickCloseCommentEditText etComment;

    /**
     * Created in onCreate, before onCreateView, because readArguments passes it into the adapter.
     */
    private CommentPresenter presenter;
    /**
     * The host activity, cast in onAttach; every row rebind and the dismiss call go through it.
     */
    private CommentViewBinder listener;

    /**
     * Each factory method stores just one of these items, and the methods below test the four
     * fields in turn.
     */
    private ConfessionItem confession;
    private ShoutOutItem shoutOut;
    private ShipItem ship;
    private Poll poll;

    private CommentAdapter adapter;
    private Unbinder unbinder;

    /**
     * Feed rows handed in by the host; their adapter positions tell the host which row to rebind
     * after a comment changes.
     */
    private WouldYouVH wouldYouViewHolder;
    private ShoutOutVH shoutOutViewHolder;
    private ConfessionVH confessionViewHolder;
    private ShipVH shipViewHolder;
    private PollVH pollViewHolder;

    private boolean isTablet;

    /**
     * Stores the item as JSON under the "confession" key; readArguments reads the same key, so the
     * key strings here and there must match.
     */
    public static CommentFragment newConfessionInstance(ConfessionItem item) {
        String jsonString = ObjectPrinter.toJson(item, ConfessionItem.class);
        Bundle args = new Bundle();
        args.putString("confession", jsonString);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shout-out variant, stored under "shoutout"; postComment uses its owner as the target.
     */
    public static CommentFragment newShoutOutInstance(ShoutOutItem item) {
        String jsonString = ObjectPrinter.toJson(item, ShoutOutItem.class);
        Bundle args = new Bundle();
        args.putString("shoutout", jsonString);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ship variant, stored under "ship"; postComment uses its key as the target.
     */
    public static CommentFragment newShipInstance(ShipItem item) {
        String jsonString = ObjectPrinter.toJson(item, ShipItem.class);
        Bundle args = new Bundle();
        args.putString("ship", jsonString);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Poll variant, stored under "poll"; postComment uses its title as the target.
     */
    public static CommentFragment newPollInstance(Poll poll) {
        String jsonString = ObjectPrinter.toJson(poll, Poll.class);
        Bundle args = new Bundle();
        args.putString("poll", jsonString);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before any comment callback for a confession, because onCommentPosted and the
     * other callbacks read this holder's adapter position; dismissView passes it to the host as
     * well.
     */
    public void setConfessionViewHolder(ConfessionVH viewHolder) {
        confessionViewHolder = viewHolder;
    }

    public void setShoutOutViewHolder(ShoutOutVH viewHolder) {
        shoutOutViewHolder = viewHolder;
    }

    public void setShipViewHolder(ShipVH viewHolder) {
        shipViewHolder = viewHolder;
    }

    public void setPollViewHolder(PollVH viewHolder) {
        pollViewHolder = viewHolder;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads require the host to implement CommentViewBinder, otherwise the
        // cast throws ClassCastException.
        listener = (CommentViewBinder) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (CommentViewBinder) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interactor gets the host context, and the presenter reports back through this
        // fragment's CommentView methods.
        presenter  = new CommentPresenterImpl(this, new CommentInteractorImpl(getHostContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comments, container, false);
        // Binding must come before readArguments, which sets the adapter on rvComments.
        unbinder = ButterKnife.bind(this, rootView);
        isTablet = getResources().getBoolean(R.bool.isTablet);

        readArguments();
        etComment.init();
        etComment.setQuickCloseEnabled(true);
        // Starts transparent so that the animation below fades the list in over 400 ms.
        rvComments.setAlpha(0f);

        setupRecyclerView();
        rvComments.animate().alpha(1f).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        setupSwipeToDismiss();
        setupInputListeners();

        // With four or more comments the list is moved by scrollToLatest; for example, a shout-out
        // with three comments keeps its first position.
        if (confession != null && confession.options != null && confession.options.size() >= 4) {
            scrollToLatest();
        }

        if (shoutOut != null && shoutOut.getChildren() != null && shoutOut.getChildren().size() >= 4) {
            scrollToLatest();
        }

        if (ship != null && ship.getChildren() != null && ship.getChildren().size() >= 4) {
            scrollToLatest();
        }

        if (poll != null && poll.getOptions() != null && poll.getOptions().size() >= 4) {
            scrollToLatest();
        }

        // Focus the comment field right away when there are no comments yet or many of them
        if (confession != null) {
            // A confession needs five or more comments, or none, to get focus, while the other
            // types need four or more; for example, a confession with four comments is scrolled
            // above but not focused.
            if (confession.options != null && (confession.options.size() >= 5 || confession.options.size() == 0)) {
                simulateTap(etComment);
            }
        } else if (shoutOut != null) {
            if (shoutOut.getChildren() != null && (shoutOut.getChildren().size() >= 4 || shoutOut.getChildren().size() == 0)) {
                simulateTap(etComment);
            }
        } else if (ship != null) {
            if (ship.getChildren() != null && (ship.getChildren().size() >= 4 || ship.getChildren().size() == 0)) {
                simulateTap(etComment);
            }
        } else if (poll != null && poll.getOptions() != null && (poll.getOptions().size() >= 4 || poll.getOptions().size() == 0)) {
            simulateTap(etComment);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs before unbinder.unbind, because unbind sets rlMain and rvComments to null.
        unbindDrawables(rlMain);
        int childCount = rvComments.getChildCount();
        RecyclerView.ViewHolder holder;
        // Walks adapter positions 0 to childCount minus one; a position with no attached holder
        // gives null, fails both instanceof tests and is skipped.
        for (int i = 0; i < childCount; i++) {
            holder = rvComments.findViewHolderForAdapterPosition(i);
            if (holder instanceof CommentVH) {
                ((CommentVH) holder).releaseResources();
            } else if (holder instanceof PaddingVH) {
                ((PaddingVH) holder).releaseListener();
            }
        }
        // Removes the TouchDelayListener set in setupSwipeToDismiss.
        rvComments.setOnTouchListener(null);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops the references to the rows, presenter, host and adapter; any exception is logged,
        // and super.onDestroy still runs afterwards.
        try {
            if (wouldYouViewHolder != null) wouldYouViewHolder = null;
            if (shoutOutViewHolder != null) shoutOutViewHolder = null;
            if (confessionViewHolder != null) confessionViewHolder = null;
            if (shipViewHolder != null) shipViewHolder = null;
            if (pollViewHolder != null) pollViewHolder = null;
            presenter = null;
            listener = null;
            adapter = null;
        } catch (Exception e) {
            Log.i(TAG, "onDestroy: " + e.getMessage());
            LogUtils.logError(TAG, "Something went wrong when trying to deallocate objects in onDestroy");
            LogUtils.logError(TAG, e.getMessage());
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupRecyclerView() {
        // Brought to the front first; setupInputListeners later brings rlPostContainer forward, so
        // the input bar is drawn above the list.
        rvComments.bringToFront();

        AfterSchoolLayoutManager layoutManager = new AfterSchoolLayoutManager(getHostContext());
        // Stacking from the end anchors a short list at the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);

        rvComments.setLayoutManager(layoutManager);
        rvComments.addItemDecoration(new DividerItemDecoration(getHostContext()));
    }

    private void setupSwipeToDismiss() {
        TouchDelayListener delayListener = new TouchDelayListener(rvComments);
        // Caps the offset the listener tracks at 100.
        delayListener.setMaxOffset(100);
        delayListener.setOverscrollListener(new TouchDelayListener.OverscrollListener() {
            @Override public void onOverscrollUpdate(float overscroll) { }

            @Override
            public void onOverscrollEnd(float overscroll, MotionEvent ev) {
                // Dismisses only when the finger lifts after a positive overscroll; a release with
                // zero or negative overscroll leaves the view open.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (overscroll > 0) {
                        hideKeyboard(etComment);
                        // Here showProgress only runs dismissView.
                        showProgress();
                    }
                }
            }
        });
        rvComments.setOnTouchListener(delayListener);
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Each key is checked on its own. If several were present, all the fields would be set,
        // and the last one read (poll) would own the adapter.
        if (args != null) {
            String confessionString = args.getString("confession");
            if (!TextUtils.isEmpty(confessionString)) {
                confession = ObjectPrinter.fromJson(confessionString, ConfessionItem.class);
                // Needs presenter to be set already, so onCreate must have run.
                adapter = new CommentAdapter(getHostContext(), confession.options, presenter);
                rvComments.setAdapter(adapter);
            }

            String shoutOutString = args.getString("shoutout");
            if (!TextUtils.isEmpty(shoutOutString)) {
                shoutOut = ObjectPrinter.fromJson(shoutOutString, ShoutOutItem.class);
                adapter = new CommentAdapter(getHostContext(), shoutOut.getChildren(), presenter);
                rvComments.setAdapter(adapter);
            }

            String shipString = args.getString("ship");
            if (!TextUtils.isEmpty(shipString)) {
                ship = ObjectPrinter.fromJson(shipString, ShipItem.class);
                adapter = new CommentAdapter(getHostContext(), ship.getChildren(), presenter);
                rvComments.setAdapter(adapter);
            }

            String pollString = args.getString("poll");
            if (!TextUtils.isEmpty(pollString)) {
                poll = ObjectPrinter.fromJson(pollString, Poll.class);
                adapter = new CommentAdapter(getHostContext(), poll.getOptions(), presenter);
                rvComments.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onCommentPosted(CommentItem item) {
        adapter.addComment(item);
        // Appends the comment and scrolls to the last position, so the new comment is in view.
        rvComments.getLayoutManager().scrollToPosition(adapter.getItemCount() - 1);

        // The item's list gets the comment too, and is created first when it is null. The matching
        // view holder must have been set, or reading its position throws NullPointerException.
        if (confession != null && confession.options != null) {
            confession.options.add(item);
            listener.bindCommentCounter(confessionViewHolder.getAdapterPosition(), confession);
        } else if (confession != null && confession.options == null) {
            confession.options = new ArrayList<>();
            confession.options.add(item);
            listener.bindCommentCounter(confessionViewHolder.getAdapterPosition(), confession);
        }

        // Same step for a shout-out, rebinding through bindMediaAttachment.
        if (shoutOut != null && shoutOut.getChildren() != null) {
            shoutOut.getChildren().add(item);
            listener.bindMediaAttachment(shoutOutViewHolder.getAdapterPosition(), shoutOut);
        } else if (shoutOut != null && shoutOut.getChildren() == null) {
            shoutOut.setChildren(new ArrayList<>());
            shoutOut.getChildren().add(item);
            listener.bindMediaAttachment(shoutOutViewHolder.getAdapterPosition(), shoutOut);
        }

        // Same step for a ship, rebinding through bindAvatar.
        if (ship != null && ship.getChildren() != null) {
            ship.getChildren().add(item);
            listener.bindAvatar(shipViewHolder.getAdapterPosition(), ship);
        } else if (ship != null && ship.getChildren() == null) {
            ship.setChildren(new ArrayList<>());
            ship.getChildren().add(item);
            listener.bindAvatar(shipViewHolder.getAdapterPosition(), ship);
        }

        // Same step for a poll, rebinding through bindAuthorBadge.
        if (poll != null && poll.getOptions() != null) {
            poll.getOptions().add(item);
            listener.bindAuthorBadge(pollViewHolder.getAdapterPosition(), poll);
        } else if (poll != null && poll.getOptions() == null) {
            poll.setOptions(new ArrayList<>());
            poll.getOptions().add(item);
            listener.bindAuthorBadge(pollViewHolder.getAdapterPosition(), poll);
        }
    }

    @Override
    public void onCommentUpdated(CommentItem item) {
        // Does nothing when either the item or the adapter is null. Confession and poll merge the
        // item through addOption, shout-out and ship through addOrReplaceChild, and the row is
        // then rebound.
        if (item != null && adapter != null) {
            adapter.updateComment(item);

            if (confession != null) {
                confession.addOption(item);
                listener.bindCommentCounter(confessionViewHolder.getAdapterPosition(), confession);
            }

            if (shoutOut != null) {
                shoutOut.addOrReplaceChild(item);
                listener.bindMediaAttachment(shoutOutViewHolder.getAdapterPosition(), shoutOut);
            }

            if (ship != null) {
                ship.addOrReplaceChild(item);
                listener.bindAvatar(shipViewHolder.getAdapterPosition(), ship);
            }

            if (poll != null) {
                poll.addOption(item);
                listener.bindAuthorBadge(pollViewHolder.getAdapterPosition(), poll);
            }
        }
    }

    @Override
    public void onCommentLiked(CommentItem item) {
        // Only the adapter changes; the parent item and the host row are left as they are.
        adapter.incrementCommentCount(item);
    }

    @Override
    public void onCommentRemoved(CommentItem item) {
        // Removal uses the list's remove, so it depends on CommentItem equality. Unlike posting, a
        // null list is skipped here rather than created.
        adapter.removeComment(item);

        if (confession != null && confession.options != null) {
            confession.options.remove(item);
            listener.bindCommentCounter(confessionViewHolder.getAdapterPosition(), confession);
        }

        if (shoutOut != null && shoutOut.getChildren() != null) {
            shoutOut.getChildren().remove(item);
            listener.bindMediaAttachment(shoutOutViewHolder.getAdapterPosition(), shoutOut);
        }

        if (ship != null && ship.getChildren() != null) {
            ship.getChildren().remove(item);
            listener.bindAvatar(shipViewHolder.getAdapterPosition(), ship);
        }

        if (poll != null && poll.getOptions() != null) {
            poll.getOptions().remove(item);
            listener.bindAuthorBadge(pollViewHolder.getAdapterPosition(), poll);
        }
    }

    @Override
    public void showProgress() {
        dismissView();
    }

    @Override
    public void onProfileUpdated() {
        // Runs the post again after the profile update, so text left in the field by a logged-out
        // attempt is sent at that point.
        postComment();
    }

    private void postComment() {
        // When the user is not logged in, the text stays in the field and the own profile is
        // loaded instead.
        if (isUserLoggedIn()) {
            String message = etComment.getText().toString();
            if (!message.isEmpty()) {
                // The target id depends on the item type, checked in this order: confession hash,
                // shout-out owner, ship key, poll title.
                if (confession != null) presenter.postComment(message, confession.hash);
                else if (shoutOut != null) presenter.postComment(message, shoutOut.getOwner());
                else if (ship != null) presenter.postComment(message, ship.getKey());
                else if (poll != null) presenter.postComment(message, poll.getTitle());
                // Cleared as soon as the request is made, not when onCommentPosted arrives.
                etComment.setText("");
            }
        } else {
            cancelComposing();
        }
    }

    private void cancelComposing() {
        presenter.loadSelfProfile();
    }

    @OnClick(R.id.rlMain)
    public void onMainViewClicked() {
        dismissView();
    }

    private void setupInputListeners() {
        rlPostContainer.bringToFront();
        etComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN posts, so the matching ACTION_UP of one Enter press does not
                // post a second time; returning true consumes the key.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    postComment();
                    return true;
                }
                return false;
            }
        });

        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboards that send the Done action instead of Enter take this path.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    postComment();
                    return true;
                }
                return false;
            }
        });
    }

    private void simulateTap(final EditText widget) {
        // The Handler uses the looper of the calling thread, which is the main thread when called
        // from onCreateView, and runs the tap 100 ms later, after onCreateView has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //simulate a touch event
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                final float x = 0.0f;
                final float y = 0.0f;
                int metaState = 0;
                // A DOWN and then an UP at the field's top-left corner (0, 0) make one complete
                // tap on the field.
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_DOWN,
                        x,
                        y,
                        metaState
                );

                widget.dispatchTouchEvent(motionEvent);

                downTime = SystemClock.uptimeMillis();
                eventTime = SystemClock.uptimeMillis();
                motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_UP,
                        x,
                        y,
                        metaState
                );

                widget.dispatchTouchEvent(motionEvent);
            }
        }, 100);

    }

    private void dismissView() {
        // Fades rlMain out over 200 ms and closes the keyboard; the host always receives
        // confessionViewHolder, whatever item type is shown.
        rlMain.animate().setDuration(200).alpha(0f).start();
        hideKeyboard(etComment);
        listener.bindConfession(confessionViewHolder);
    }

    private boolean isUserLoggedIn() {
        // Logged-in state is judged only by whether a stored user image is non-null.
        return AppPreferences.getUserImage(getHostContext()) != null;
    }

    private void scrollToLatest() {
        // If the first fully visible row is past index 5, the list jumps to 5 first, so the smooth
        // scroll to position 0 covers at most five rows; for example, first visible 12 jumps to 5
        // and then glides to 0.
        int firstVisibleItem =
                ((LinearLayoutManager)rvComments.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (firstVisibleItem > 5) rvComments.scrollToPosition(5);
        rvComments.smoothScrollToPosition(0);
    }
}
