/*
 * Feeds a RecyclerView with one header row followed by a mixed list of confessions, shout-outs,
 * polls, ships, would-you prompts and rate placeholders. setStrip builds the list from a FeedPage:
 * buildItems indexes the page's objects by id and joins each activity of the strip object to its
 * objects, marking or dropping items the content filters block. stashOldItems then holds back some
 * unread items, and insertWouldYou and insertPendingShips splice generated rows in at fixed
 * intervals. addPage and mergeNewItems bring in later pages at the bottom or top, and the insert,
 * update and remove methods change single rows. Row position p shows items index p - headerCount,
 * and each change to items is paired with a notify call so the RecyclerView stays in step.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.config.HashUtils;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.custom.ColorShades;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.MethodTimer;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.custom.RandomUtils;
import com.meltatia.afterschool.core.utils.custom.RatePromptHelper;
import com.meltatia.afterschool.core.utils.model2.ActionRestrictions;
import com.meltatia.afterschool.core.utils.model2.AppConfig;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.model2.FeedPage;
import com.meltatia.afterschool.core.utils.model2.Placeholder;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.model2.ShoutOutItem;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.feed.model.DetailedItem;
import com.meltatia.afterschool.core.utils.feed.model.EmptyItem;
import com.meltatia.afterschool.core.utils.feed.model.Item;
import com.meltatia.afterschool.core.utils.feed.model.NamedItem;
import com.meltatia.afterschool.core.utils.feed.model.SenderItem;
import com.meltatia.afterschool.core.utils.feed.model.SummaryItem;
import com.meltatia.afterschool.core.utils.feed.model.TextItem;
import com.meltatia.afterschool.core.utils.feed.model.TimedItem;
import com.meltatia.afterschool.core.utils.feed.model.UrlItem;
import com.meltatia.afterschool.core.utils.feed.model.WouldYouItem;
import com.meltatia.afterschool.core.utils.model.ActionRequest;
import com.meltatia.afterschool.core.utils.model.DateAction;
import com.meltatia.afterschool.core.utils.model.DateActionList;
import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.model.PollOption;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.core.utils.viewholders.HeaderVH;
import com.meltatia.afterschool.core.utils.viewholders.PhotoRollVH;
import com.meltatia.afterschool.core.utils.viewholders.PollVH;
import com.meltatia.afterschool.core.utils.viewholders.RateVH;
import com.meltatia.afterschool.core.utils.viewholders.ShipVH;
import com.meltatia.afterschool.core.utils.viewholders.ShoutOutVH;
import com.meltatia.afterschool.core.utils.viewholders.WouldYouVH;
import com.meltatia.afterschool.core.utils.views.TextureVideoView;
import com.meltatia.afterschool.feed.presentation.presenter.FeedView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = FeedAdapter.class.getSimpleName();

    /**
     * Receives clicks from the row holders, the paging cursor from checkLoadMore and the retry
     * prompt from requestMoreData.
     */
    private FeedView feedListener;
    private Context context;
    private Resources mResources;
    /**
     * The rows after the header, in display order: index i is shown at adapter position i +
     * headerCount. It stays null until setStrip or showMessage fills it, and its entries are the
     * classes that getItemViewType maps to view types.
     */
    private List<Object> items;
    /**
     * Unread items held out of the rows. setStrip and stashOldItems reset it, and addPage both
     * adds to it and gives a few back through restoreHiddenItems.
     */
    private List<Object> hiddenItems;
    private List<String> seenKeys;
    /**
     * Prebuilt holders handed out by onCreateViewHolder for types 3 and 5; each is null between
     * being taken and the next create call.
     */
    private WouldYouVH wouldYouHolder;
    private ShipVH shipHolder;
    /**
     * When one of these is false, an item whose metadata marks that category "1" is blocked by
     * isBlocked and isTextBlocked; when true, that category alone never blocks.
     */
    private boolean profanityAllowed, grossAllowed, sexualAllowed, drugsAllowed;
    /**
     * Words matched case-insensitively as substrings of item text. Entries that are empty or only
     * spaces are skipped.
     */
    private List<String> filterWords;
    /**
     * Item ids matched exactly in matchesFilter; any match blocks the item while the feed is
     * built.
     */
    private List<String> reportedIds;
    /**
     * Shown as the kind of flagged confessions. buildItems skips this when the value is
     * "Anonymous"; setFilters writes it either way.
     */
    private String userName;
    /**
     * Newest created time already shown, read from AppPreferences. Items created after it count as
     * unread, and each page moves it up to that page's newest strip time.
     */
    private DateTime lastSeenTime;
    /**
     * Set by stashOldItems from the first page's newest time and raised by addPage when a later
     * page is newer, so it only ever moves later.
     */
    private DateTime oldestTime;
    /**
     * The confession most recently passed to insertConfession.
     */
    private ConfessionItem lastConfession;
    /**
     * Set by buildItems from the page's strip object, and null until a page holds one. A page added
     * at the top leaves it at the strip of the bottom page.
     */
    private TimedItem stripModel = null;
    /**
     * Feature settings of the latest page that carried them; they supply the ship and would-you
     * spacing and the shipEnabled flag.
     */
    private AppConfig stripInfo = null;
    /**
     * Shout-out rows are bound only while this is set.
     */
    private Moods shoutOutCallback;
    /**
     * True from the moment checkLoadMore asks for the next page until addPage clears it, so
     * scrolling can't ask twice.
     */
    private boolean refreshing;

    private final LayoutInflater inflater;
    /**
     * Rows ahead of items; every position-to-index conversion adds or subtracts it.
     * getItemViewType assumes the single header at position 0 that this value gives.
     */
    private int headerCount = 1;

    /**
     * Actions a would-you row needs; binding and checkWouldYouAnswered both need at least one.
     */
    private DateActionList course;
    /**
     * Students for would-you rows; hasEnoughStudents asks for at least 10 before rows are inserted
     * or bound.
     */
    private StudentList classRoster;
    /**
     * Starts as an empty list so loadCancelHelpAlerts has something to fall back on when the cache
     * holds nothing.
     */
    private List<String> cancelHelpAlerts = new ArrayList<>();

    /**
     * Ships waiting to be placed; insertPendingShips takes them from the front.
     */
    private List<ShipItem> pendingShips;
    /**
     * True when the page features report allowShipComments equal to 1; the next ship holder built
     * reads it.
     */
    private boolean shipEnabled;

    /**
     * The strip argument is not read here; items stays null until setStrip or showMessage, so
     * until then getItemCount reports only the header.
     */
    public FeedAdapter(Context context, FeedPage strip, FeedView listener) {
        this.feedListener = listener;
        this.context = context;
        this.mResources = context.getResources();
        this.inflater = LayoutInflater.from(context);
        this.seenKeys = new ArrayList<>();
        // loadCancelHelpAlerts reads the cache and, when it finds nothing, returns the empty list
        // assigned in the field initializer.
        this.cancelHelpAlerts = loadCancelHelpAlerts();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Made ahead, on an onCreateViewHolder call of any type: the next would-you row (type 3)
        // and ship row (type 5) take the one ready, and another is made for the row after.
        if (wouldYouHolder == null) {
            final View v = inflater.inflate(R.layout.row_wouldyou, parent, false);
            wouldYouHolder = new WouldYouVH(v, feedListener);
        }

        if (shipHolder == null) {
            final View v = inflater.inflate(R.layout.row_ship, parent, false);
            // shipEnabled is read when the holder is made, ahead of its row.
            shipHolder = new ShipVH(v, feedListener, shipEnabled);
        }

        // Types 3 and 5 reuse the prebuilt holders; every other type inflates a fresh row. The
        // default also catches -1 from getItemViewType, giving an unknown item a confession layout
        // that onBindViewHolder then leaves unbound, since its switch has no -1 case.
        switch (viewType) {
            case 0:
                View v0 = inflater.inflate(R.layout.row_header, parent, false);
                viewHolder = new HeaderVH(v0);
                break;

            case 1:
                View v1 = inflater.inflate(R.layout.row_confession_gif, parent, false);
                viewHolder = new ConfessionVH(v1, feedListener);
                break;

            case 2:
                View v2 = inflater.inflate(R.layout.row_rate_object, parent, false);
                viewHolder = new RateVH(v2);
                break;

            case 3:
                viewHolder = wouldYouHolder;
                wouldYouHolder = null;
                break;

            case 4:
                final View shoutoutView = inflater.inflate(R.layout.row_shoutout, parent, false);
                viewHolder = new ShoutOutVH(shoutoutView, feedListener);
                break;

            case 5:
                viewHolder = shipHolder;
                shipHolder = null;
                break;

            case 6:
                final View pollView = inflater.inflate(R.layout.row_poll, parent, false);
                viewHolder = new PollVH(pollView, feedListener);
                break;

            case 7:
                final View photoRollView = inflater.inflate(R.layout.row_photo_roll, parent, false);
                viewHolder = new PhotoRollVH(photoRollView, feedListener);
                break;

            default:
                View v4 = inflater.inflate(R.layout.row_confession_gif, parent, false);
                viewHolder = new ConfessionVH(v4, feedListener);
        }

        return viewHolder;
    }

    // view types: 0 header, 1 confession, 2 rate prompt, 3 would-you, 4 shout-out, 5 ship, 6 poll, 7 photo roll
    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the header; any other position looks at items.get(position - 1) and
        // picks the type by class. Example: position 3 reads items.get(2), and a Poll there gives
        // 6; a class outside the list gives -1.
        return position == 0 ? 0 : items.get(position - 1) instanceof ConfessionItem ? 1
                : items.get(position - 1) instanceof EmptyItem ? 2
                : items.get(position - 1) instanceof WouldYouItem ? 3
                : items.get(position - 1) instanceof ShoutOutItem ? 4
                : items.get(position - 1) instanceof ShipItem ? 5
                : items.get(position - 1) instanceof Poll ? 6
                : items.get(position - 1) instanceof Placeholder ? 7 : -1;
    }

    @Override
    public int getItemCount() {
        // With no list yet the adapter still reports the header row, so the header shows before
        // the first page arrives.
        return items == null ? headerCount : items.size() + headerCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs before binding on every row, so reaching the rows near the end of the list is what
        // starts the next page load.
        checkLoadMore(holder, position);

        // Branches on the holder's own type, which onCreateViewHolder fixed, so the casts below
        // match the holder made for that type.
        switch (holder.getItemViewType()) {
            case 0:
                ((HeaderVH) holder).fitToScreen();
                break;

            case 1:
                ConfessionVH confessionVH = (ConfessionVH) holder;
                ConfessionItem confession = (ConfessionItem) items.get(position - 1);

                // confession is selected based on the user's filters
                // don't show blocked confessions to user
                if (confession.isSelected()) {
                    // A blocked confession collapses to zero size and zero margins instead of
                    // being removed, so item indexes and adapter positions don't shift.
                    confessionVH.itemView.setVisibility(View.GONE);
                    confessionVH.itemView.getLayoutParams().height = 0;
                    confessionVH.itemView.getLayoutParams().width = 0;
                    ((ViewGroup.MarginLayoutParams) confessionVH.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
                    confessionVH.itemView.requestLayout();
                } else {

                    // A recycled holder may still be collapsed from an earlier blocked item. When
                    // it is hidden, its visibility, margins and padding are rebuilt before
                    // binding; rows already visible keep their layout params.
                    boolean visible = confessionVH.itemView.getVisibility() == View.VISIBLE;

                    if (!visible) {
                        confessionVH.itemView.setVisibility(View.VISIBLE);

                        // 12dp in pixels, used on the sides; top and bottom take twice that, so at
                        // a density of 2 the margins are 24px on the sides and 48px above and
                        // below.
                        final int DEFAULT_MARGIN_SIZE = (int) DisplayUtils.dpToPx(mResources, 12f);
                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(DEFAULT_MARGIN_SIZE, DEFAULT_MARGIN_SIZE * 2, DEFAULT_MARGIN_SIZE, DEFAULT_MARGIN_SIZE * 2);
                        confessionVH.itemView.setLayoutParams(params);
                        confessionVH.itemView.setPadding(0, DEFAULT_MARGIN_SIZE * 2, 0, DEFAULT_MARGIN_SIZE * 2);
                        confessionVH.itemView.requestLayout();
                    }

                    confessionVH.bindConfession(confession);
                }
                break;

            case 2:
                // The rate row needs nothing bound here; its state is cleared in onViewRecycled.
                RateVH rateVH = (RateVH) holder;
                break;

            case 3:
                // Taken before the check, so the reported time covers the skipped case too.
                long start = System.nanoTime();
                // Binding needs course actions and at least 10 students; otherwise the holder
                // keeps its previous state. Timing is reported either way.
                if (hasCourses() && hasEnoughStudents()) {
                    if (items != null) {
                        WouldYouVH wouldYouVH = (WouldYouVH) holder;
                        WouldYouItem wouldYou = (WouldYouItem) items.get(position - 1);
                        wouldYouVH.bindState(wouldYou);
                        wouldYouVH.bind(course, classRoster);
                    }
                }
                MethodTimer.start().withStackTrace(Thread.currentThread().getStackTrace())
                        .withStartTime(start).report();
                break;

            case 4:
                // Without the callback the holder is left unbound, since bind needs it.
                if (shoutOutCallback != null) {
                    ShoutOutVH shoutOutVH = (ShoutOutVH) holder;
                    ShoutOutItem shoutOutItem = (ShoutOutItem) items.get(position - 1);

                    // A null entry collapses the row to zero size and breaks out before bind.
                    if (shoutOutItem == null) {
                        shoutOutVH.itemView.setVisibility(View.GONE);
                        shoutOutVH.itemView.getLayoutParams().height = 0;
                        shoutOutVH.itemView.getLayoutParams().width = 0;
                        break;
                    }

                    shoutOutVH.bind(shoutOutItem, shoutOutCallback);
                }

                break;

            case 5:
                ShipVH shipVH = (ShipVH) holder;
                ShipItem shipItem = (ShipItem) items.get(position - 1);
                shipVH.bind(shipItem);
                break;

            case 6:
                PollVH pollVh = (PollVH) holder;
                Poll poll = (Poll) items.get(position - 1);

                pollVh.bindPoll(poll);

                break;

            case 7:

                PhotoRollVH photoRollVH = (PhotoRollVH) holder;
                photoRollVH.startTransition();


        }
    }

    /**
     * Two triggers run on every bind. Near the bottom, a verified user sets refreshing so later
     * binds don't fire again until addPage clears it. The created value of the last activity of
     * the bottom page's strip is handed on as the paging cursor. Separately, binding
     * ultimatePosition calls requestMoreData.
     */
    private void checkLoadMore(RecyclerView.ViewHolder holder, int position) {
        boolean isBottomOfList = shouldLoadMore(position);
        boolean userVerified = AppPreferences.isUserVerified(holder.itemView.getContext());

        // The three conditions keep a load from starting for an unverified user or while one is
        // already in flight.
        if (isBottomOfList && userVerified && !refreshing) {
            setRefreshing(true);
            Analytics.userRefreshingByScrolling();

            // stripModel comes from buildItems and is set only once a page contained a strip
            // object.
            if (stripModel != null && stripModel.getItems().size() != 0) {
                Activity2 lastActivity = stripModel.getItems().get(stripModel.getItems().size() - 1);
                String lastEpochCreated = lastActivity.created;
                feedListener.setStudentId(lastEpochCreated);
            }
        }

        // Position 5, unless the adapter has fewer than 6 rows, then the header at 0. Example:
        // header plus 3 items gives a count of 4, 5 > 3, so binding position 0 triggers; with 10
        // items binding position 5 does. requestMoreData itself only shows a retry button.
        int ultimatePosition = 5 > getItemCount() - 1 ? 0 : 5;
        if (userVerified && position == ultimatePosition) {
            requestMoreData();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        // Each holder type clears its own state before reuse. The header breaks out without
        // calling super, and the photo roll has no case at all.
        switch (holder.getItemViewType()) {

            case 1:
                ConfessionVH confessionVH = (ConfessionVH) holder;
                confessionVH.recycle();
                super.onViewRecycled(confessionVH);
                break;

            case 3:
                WouldYouVH wouldYouVH = (WouldYouVH) holder;
                wouldYouVH.recycle();
                super.onViewRecycled(wouldYouVH);
                break;

            case 2:
                RateVH rateVH = (RateVH) holder;
                rateVH.reset();
                super.onViewRecycled(rateVH);
                break;

            case 0:
                break;

            case 4:
                ShoutOutVH shoutOutVH = (ShoutOutVH) holder;
                // When the shout-out's text is empty, composing text still pending in the edit
                // field is cleared before the holder is released.
                if (shoutOutVH.getItem() != null && shoutOutVH.getItem().getText().equals("")) {
                    shoutOutVH.etShoutOut.clearComposingText();
                }

                shoutOutVH.release();

                super.onViewRecycled(shoutOutVH);
                break;

            case 5:
                ShipVH shipVH = (ShipVH) holder;
                shipVH.resetAnimations();
                super.onViewRecycled(shipVH);
                break;

            case 6:
                PollVH pollVH = (PollVH) holder;
                pollVH.reset();
                super.onViewRecycled(pollVH);
                break;
        }
    }

    /**
     * Adds a later page at the bottom (scroll paging) or top (pull refresh). The page's first
     * object is read as its strip. New items are built by buildItems and checked against the rows
     * by removeDuplicates, and one item at the edge where the page meets the existing rows is
     * dropped. A bottom page goes straight in; a top page into a non-empty list is split into
     * pinned rows, held items and items given back.
     */
    public void addPage(FeedPage page, boolean addToBottom) {
        // Cleared first so checkLoadMore can ask for another page even when this one adds nothing.
        setRefreshing(false);

        List<Object> newItems = null;

        // Reads object 0 as the strip; its newest created time raises oldestTime and later becomes
        // the stored last view date.
        TimedItem strip = new TimedItem(page.getObjects().get(0));
        lastSeenTime = getLastSeenTime();
        DateTime stripTime = strip.getLatestCreated();
        if (stripTime.isAfter(oldestTime)) {
            oldestTime = stripTime;
        }

        if (lastSeenTime != null) {
            strip.updateUnreadCounts(lastSeenTime);
        }

        TimedItem bottomStrip = stripModel;
        newItems = buildItems(page);
        if (!addToBottom) stripModel = bottomStrip;

        // Drops from items older copies of the page's confessions and shout-outs; newItems itself
        // is left whole.
        removeDuplicates(newItems);

        // An empty page returns here, leaving lastSeenTime and the stored view date as they were.
        if (newItems.size() == 0) {
            return;
        }

        // A bottom page loses its first item and a top page its last. Example: a 5-item bottom
        // page puts 4 items after the current last row.
        if (addToBottom) {
            newItems.remove(0);
        } else {
            newItems.remove(newItems.size() - 1);
        }

        if (newItems.size() == 0) {
            return;
        }

        // Index 0 puts a top page above the current rows; items.size() appends a bottom page.
        int insertIndex = 0;
        if (addToBottom) {
            insertIndex = items.size();
        }

        // True only for a list that exists but holds nothing; such a list takes the plain path
        // even for a top page, with nothing held back.
        boolean isListEmpty = items != null && items.size() == 0;

        if (isListEmpty || addToBottom) {
            items.addAll(insertIndex, newItems);
            insertWouldYou();
            insertPendingShips();
            // Would-you rows may go in anywhere, so every row is rebound.
            notifyDataSetChanged();
        } else {

            List<Object> pinnedItems = new ArrayList<>();

            // Same lastSeenTime as the update above, so the counts come out the same.
            if (lastSeenTime != null) {
                strip.updateUnreadCounts(lastSeenTime);
            }

            // An item is kept as pinned only if it is both flagged (isPinned) and has options or
            // children (hasComments). Every other item is appended to hiddenItems, out of the rows
            // until restoreHiddenItems gives it back. A pull asks for the items newer than the top
            // row, so held items and rows given back above newer ones come again: those are
            // passed over.
            for (Object obj : newItems) {
                if (isListed(obj)) {
                    continue;
                }

                boolean viewed = isPinned(obj);
                if (viewed) {
                    viewed = hasComments(obj);
                    if (viewed) {
                        pinnedItems.add(obj);
                        continue;
                    }
                }

                hiddenItems.add(obj); // hide item
            }
            // newItems is cleared and refilled below: held items given back first, then the pinned
            // ones.
            newItems.clear();

            // lastSeenTime moves to the strip's newest time before any held items come back.
            DateTime newestItem = strip.getLatestCreated();
            if (newestItem != null) {
                lastSeenTime = newestItem;
            }

            // Appends to the emptied newItems a random number of held items, most recently held
            // first.
            restoreHiddenItems(newItems);

            if (pinnedItems.size() > 0) {
                // Walks pinnedItems from its end, so pinned rows land after the given-back ones in
                // reverse page order. Example: pinned [A, B, C] adds C, B, A.
                for (int i = pinnedItems.size() - 1; i >= 0; --i) {
                    Object obj = pinnedItems.remove(i);
                    newItems.add(obj);
                }
            }

            items.addAll(insertIndex, newItems);
            insertWouldYou();
            insertPendingShips();
            notifyDataSetChanged();
        }

        // Either path stores the strip's newest time as the last view date, so on the next start
        // items up to it count as read.
        DateTime newestItem = strip.getLatestCreated();
        if (newestItem != null) {
            AppPreferences.setLatestViewDate(context,
                    DateUtils.formatDateTime(null, newestItem));
            lastSeenTime = newestItem;
        }
    }

    /**
     * Replaces the whole list with a first page and the user's filter settings. The order matters:
     * filters are set before buildItems so blocked items are marked as they are built,
     * lastSeenTime is loaded before stashOldItems compares against it, and would-you rows go in
     * before pending ships so the ship spacing counts them as rows.
     */
    public void setStrip(FeedPage page, boolean profanity,
                         boolean gross, boolean sexual, boolean drugs, List<String> words,
                         List<String> reportedIds, String userName) {
        LogUtils.logInfo("setStrip", "set strip called");

        // Sized for about 11 held items; stashOldItems resets it again in the same call.
        this.hiddenItems = new ArrayList<>(11);
        this.profanityAllowed = profanity;
        this.grossAllowed = gross;
        this.sexualAllowed = sexual;
        this.drugsAllowed = drugs;
        this.filterWords = words;
        this.reportedIds = reportedIds;
        this.userName = userName;

        lastSeenTime = getLastSeenTime();

        items = buildItems(page);

        stashOldItems(page, items);

        insertWouldYou();

        insertPendingShips();

        notifyDataSetChanged();
    }

    /**
     * Turns one page into row objects in two passes. The first sorts the page's objects by type
     * into per-type lists and records each object's list index under its id (user objects under
     * their user id); a strip object becomes stripModel. The second walks the strip's activities
     * in order and joins each to its objects by id, so row order follows the strip, not the
     * objects list. Blocked confessions are kept but marked selected; blocked shout-outs and polls
     * are left out.
     */
    private List<Object> buildItems(FeedPage strip) {

        // A page without features keeps the previous stripInfo and shipEnabled.
        if (strip != null && strip.getFeatures() != null) {
            stripInfo = strip.getFeatures();
            shipEnabled = stripInfo.getAllowShipComments() == 1;
        }

        final int DEFAULT_SIZE = 20;

        List<Object> items = new ArrayList<>(strip != null
                && strip.getObjects() != null ? strip.getObjects().size()
                : DEFAULT_SIZE);

        List<DetailedItem> confessions = new ArrayList<>();
        List<UrlItem> images = new ArrayList<>();
        List<SenderItem> shoutouts = new ArrayList<>();
        List<NamedItem> namedObjects = new ArrayList<>();
        List<SummaryItem> polls = new ArrayList<>();
        List<TextItem> textItems = new ArrayList<>();

        // A second object with the same id replaces the earlier index, so the join reaches the
        // later one.
        HashMap<String, Integer> confessionsIndexMap = new HashMap<>();
        HashMap<String, Integer> imagesIndexMap = new HashMap<>();
        HashMap<String, Integer> shoutoutsIndexMap = new HashMap<>();
        HashMap<String, Integer>namedObjectsIndexMap = new HashMap<>();
        HashMap<String, Integer> pollsIndexMap = new HashMap<>();
        HashMap<String, Integer> textIndexMap = new HashMap<>();

        int confessionCount = 0;
        int imagesCount = 0;
        int shoutoutCount = 0;
        int namedCount = 0;
        int pollsCount = 0;
        int textCount = 0;

        // A null page or null object list returns the empty list.
        if (strip != null && strip.objects != null) {

            for (Item item : strip.objects) {
                switch (item.getType()) {
                    case "strip":
                        // Each strip object replaces stripModel, so on a page with several the
                        // last one wins.
                        stripModel = new TimedItem(item);
                        if (lastSeenTime != null) {
                            stripModel.updateUnreadCounts(lastSeenTime);
                        }

                        // The strip's id is written to AppPreferences whenever one is present.
                        if (stripModel.getId() != null) {
                            AppPreferences.setStripId(context, stripModel.getId());
                        }
                        break;

                    case "confession":
                        DetailedItem confession = new DetailedItem(item);
                        confessionsIndexMap.put(confession.getId(), confessionCount);
                        confessionCount++;
                        confessions.add(confession);
                        break;

                    case "image":
                        UrlItem image = new UrlItem(item);
                        imagesIndexMap.put(image.getId(), imagesCount);
                        imagesCount++;
                        images.add(image);
                        break;

                    case "shoutout":
                        SenderItem shoutout = new SenderItem(item);
                        shoutoutsIndexMap.put(shoutout.getId(), shoutoutCount);
                        shoutoutCount++;
                        shoutouts.add(shoutout);
                        break;

                    case "user":
                        NamedItem senderItem = new NamedItem(item);
                        namedObjectsIndexMap.put(senderItem.getUserId(), namedCount);
                        namedCount++;
                        namedObjects.add(senderItem);
                        break;

                    case "poll":
                        SummaryItem option = new SummaryItem(item);
                        pollsIndexMap.put(option.getId(), pollsCount);
                        pollsCount++;
                        polls.add(option);
                        break;

                    case "text":
                        TextItem title = new TextItem(item);
                        textIndexMap.put(title.getId(), textCount);
                        textCount++;
                        textItems.add(title);
                        break;

                    default:
                        // Objects of any other type are logged and left out of the join.
                        LogUtils.logWarning("object models", item.getType() + " object not supported yet.");
                        break;

                }
            }

            for (Activity2 activity : stripModel.getItems()) {
                switch (activity.type) {

                    // link confessions and images together
                    case "confession":

                        // A blocked or filtered confession is still added, marked selected, so
                        // onBindViewHolder collapses its row and insertPendingShips doesn't count
                        // it. An activity whose confession is missing from the page, or a
                        // confession with no image id, adds nothing.
                        boolean selected = false;

                        Integer metaIndex = confessionsIndexMap.get(activity.id);

                        if (metaIndex != null) {
                            DetailedItem confessionItem = confessions.get(metaIndex);

                            if (confessionItem.getMetadata() != null) {
                                selected = isBlocked(confessionItem);
                            }

                            if (!selected) {
                                selected = matchesFilter(confessionItem);
                            }

                            if (confessionItem.getImage() != null) {
                                // The image is looked up by the id the confession names, then
                                // joined with the confession and its activity into one row.
                                Integer imageIndex = imagesIndexMap.get(confessionItem.getImage());

                                UrlItem imageItem = images.get(imageIndex);

                                ConfessionItem builtItem = new ConfessionItem(confessionItem, imageItem, activity);

                                // A flagged confession takes userName as its kind unless the user
                                // is "Anonymous".
                                if (builtItem.flagged && !"Anonymous".equals(userName)) {
                                    builtItem.kind = userName;
                                }

                                if (selected) {
                                    builtItem.setSelected(true);
                                }

                                items.add(builtItem);
                            }
                        }

                        break;

                    case "shoutout":
                        // Blocked or filtered shout-outs are left out entirely rather than marked.
                        Integer index = shoutoutsIndexMap.get(activity.id);
                        SenderItem senderItem = shoutouts.get(index);

                        if (senderItem.getMetadata() != null ? isBlocked(senderItem)
                                : false) {
                            break;
                        }

                        if (matchesFilter(senderItem)) {
                            break;
                        }

                        final String senderId = senderItem.getUser();
                        final String profileUrlId = senderItem.getSenderImage();
                        final String moodUrlId = senderItem.getMoodImage();

                        // -1 stands in for an id missing from the page. The sender's user object
                        // and profile image must both be present; the mood image is optional.
                        Integer senderObjIndex = namedObjectsIndexMap.containsKey(senderId)
                                ? namedObjectsIndexMap.get(senderId) : -1;
                        Integer profileUrlIndex = imagesIndexMap.containsKey(profileUrlId)
                                ? imagesIndexMap.get(profileUrlId) : -1;
                        Integer moodUrlIndex = imagesIndexMap.containsKey(moodUrlId)
                                ? imagesIndexMap.get(moodUrlId) : -1;

                        boolean validIndexes = senderObjIndex != -1
                                && profileUrlIndex != -1;

                        if (!validIndexes) {
                            break;
                        }

                        NamedItem senderObj = namedObjects.get(senderObjIndex);
                        UrlItem profileUrl = images.get(profileUrlIndex);

                        // setTitle receives the activity's created time; removeDuplicates,
                        // getItemTime and getLastItemTime later read getTitle as the shout-out's
                        // time.
                        ShoutOutItem.AnnotationBuilder builder = new ShoutOutItem.AnnotationBuilder()
                                .setItemId(senderItem.getId())
                                .setFlagged(senderItem.getOwned())
                                .setOwner(activity.getItemId())
                                .setTitle(activity.getCreated())
                                .setDescription(activity.getLikeCount())
                                .setTag(activity.getUserLikeAction())
                                .setRemark(activity.getUserLikeAmount())
                                .setText(senderItem.getText())
                                .setCreatedAt(senderObj.getName())
                                .setUserName(senderObj.getUsername())
                                .setDate(senderId)
                                .setStartDate(profileUrlId)
                                .setStatus(profileUrl.getURL())
                                .setLabel(senderObj.getGrade());

                        // Mood fields are set only when the mood image was found on the page.
                        if (moodUrlIndex != -1) {
                            UrlItem moodUrl = images.get(moodUrlIndex);
                            builder.setEndDate(moodUrlId)
                                    .setColorCode(moodUrl.getURL());
                        }

                        ShoutOutItem shoutOut = builder.build();
                        items.add(shoutOut);

                        break;

                    case "poll":
                        Integer pollIndex = pollsIndexMap.get(activity.id);
                        SummaryItem pollItem = polls.get(pollIndex);

                        boolean isBlocked = pollItem.getMetadata() != null && isBlocked(pollItem);

                        if (isBlocked || matchesFilter(pollItem)) {
                            // continue moves on to the next activity, the same as a break out of
                            // the switch here.
                            continue;
                        }

                        // Each option activity is paired with every text object of the same id; an
                        // option with no matching text is left out of the answers.
                        List<Activity2> options2 = pollItem.getItems();
                        List<PollOption> justOptions = new ArrayList<>(options2.size());

                        for (Activity2 option : options2) {
                            for (TextItem title : textItems) {
                                if (option.getId().equals(title.getId())) {
                                    PollOption justOption = new PollOption(option, title);
                                    justOptions.add(justOption);
                                }
                            }
                        }

                        // The poll counts as voted when any option carries user votes; that flag
                        // goes into setFeatured.
                        boolean isVoted = false;
                        for (Activity2 question : pollItem.getItems()) {
                            if (!CollectionUtils.isNullOrEmpty(question.getUserVotes())) {
                                isVoted = true;
                                break;
                            }
                        }

                        Poll builtPoll = new Poll.Builder()
                                .setQuestionId(pollItem.getId())
                                .setTitle(activity.getItemId())
                                .setAnswers(justOptions)
                                .setPrompt(pollItem.getPrompt())
                                .setLocked(!(pollItem.getLocked() != null && pollItem.getLocked().equals("0")))
                                .setFeatured(isVoted)
                                .setSortOrder(pollItem.getSortOrder() != null ? Integer.parseInt(pollItem.getSortOrder()) : 0)
                                .setBackgroundColor2(ColorShades.randomColor())
                                .setDescription(activity.getCreated())
                                .setOptionsFrom(activity)
                                .setStartColor(activity.getLikeCount())
                                .setEndColor(activity.getUserLikeAction())
                                .build();
                        // Percentages are worked out before the poll is added, so the first bind
                        // has them.
                        builtPoll.computePercentages();

                        items.add(builtPoll);

                        break;

                    default:
                        LogUtils.logWarning("item models", activity.type + " item not supported yet.");
                        break;
                }
            }

        }

        return items;
    }

    public int getRealItemCount() {
        // Rows excluding the header, 0 when the list is null or empty.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    /**
     * For each new confession or shout-out, removes from items any existing one with the same id
     * when DateUtils.isAfter2 reports the new time after the existing one, with a notify for each
     * removal. Polls are not checked, and newItems is left unchanged.
     */
    public void removeDuplicates(List<Object> newItems) {

        if (items != null) {

            for (Object obj : newItems) {

                if (obj instanceof ConfessionItem) {
                    ConfessionItem confession = (ConfessionItem) obj;

                    String confessionKey = confession.id;
                    String created = confession.createdAt;

                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof ConfessionItem) {
                            ConfessionItem newer = (ConfessionItem) items.get(i);
                            if (confessionKey.equals(newer.id) && DateUtils
                                    .isAfter2(created, newer.createdAt)) {
                                items.remove(i);
                                notifyItemRemoved(headerCount + i);
                            }
                        }
                    }

                } else if (obj instanceof ShoutOutItem) {
                    ShoutOutItem shoutout = (ShoutOutItem) obj;

                    String shoutOutKey = shoutout.getId();
                    String latestEpochCreated = shoutout.getTitle();

                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof ShoutOutItem) {
                            ShoutOutItem newer = (ShoutOutItem) items.get(i);
                            if (shoutOutKey.equals(newer.getId())) {
                                if (DateUtils.isAfter2(latestEpochCreated, newer.getTitle())) {
                                    items.remove(i);
                                    notifyItemRemoved(headerCount + i);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * On the first page, holds back unread items at the top of the list so addPage can give them
     * back later. It runs only when the page starts with a strip object newer than lastSeenTime,
     * and only while more than 5 rows remain.
     */
    private void stashOldItems(FeedPage page, List<Object> items) {
        this.hiddenItems = new ArrayList<>(11);

        TimedItem stripModel = findStrip(page);
        if (stripModel == null) {
            return;
        }

        oldestTime = stripModel.getLatestCreated();

        long timeNew = DateUtils.secondsSince2001(stripModel.getLatestCreated());
        long timeOld = DateUtils.secondsSince2001(lastSeenTime);

        boolean containsHiddenData = timeNew > timeOld;

        if (lastSeenTime != null) {
            stripModel.updateUnreadCounts(lastSeenTime);
        }

        // Walking from the top, an unread item that is flagged or has comments stays; any other
        // unread item moves to hiddenItems; the first item at or before lastSeenTime ends the
        // walk. Example: 8 rows [10:30 plain, 10:20 flagged, 10:10 plain, 9:50, …] against 10:00
        // move the 10:30 and 10:10 items and stop at 9:50 with 6 rows left.
        int i = 0;
        while (containsHiddenData && items.size() > 5 && i < items.size()) {
            Object obj = items.get(i);

            DateTime itemCreated = getItemTime(obj);
            // Items with no parsable time are stepped over, neither held nor ending the walk.
            if (itemCreated == null) {
                i++;
                continue;
            }

            // not viewed
            if (itemCreated.isAfter(lastSeenTime)) {

                boolean isPinned = isPinned(obj);

                if (isPinned) {
                    i++;
                    continue;
                }

                isPinned = hasComments(obj);
                if (isPinned) {
                    i++;
                    continue;
                }

                // push to stash area
                Object stashed = items.remove(i);
                hiddenItems.add(stashed);
                continue;
            }

            // item is in already viewed scope
            // break from loop
            break;
        }

        // Stores the strip's newest time so the held items count as read once given back.
        DateTime newestItem = stripModel.getLatestCreated();
        if (newestItem != null) {
            AppPreferences.setLatestViewDate(context,
                    DateUtils.formatDateTime(null, newestItem));

            lastSeenTime = newestItem;
        }
    }

    public boolean hasHiddenItems() {
        return hiddenItems != null && hiddenItems.size() > 0;
    }

    /**
     * Returns a new TimedItem built from object 0 only when its type is "strip"; a page without
     * objects or with another first type gives null.
     */
    public TimedItem findStrip(FeedPage page) {
        boolean hasObjects = page.getObjects() != null && page.getObjects().size() > 0;
        if (hasObjects) {
            boolean hasFirst = page.getObjects().get(0).getType()
                    .equals("strip");
            return hasFirst ? new TimedItem(page.getObjects().get(0)) : null;
        }

        return null;
    }

    /**
     * Moves a random number of held items from the end of hiddenItems (the most recently held
     * first) onto the end of the given list and returns the count. showCount stays 0 unless the
     * first random draw is above 0, and is then drawn again, so either draw coming out 0 gives
     * nothing back. The loop also stops when hiddenItems runs out.
     */
    private int restoreHiddenItems(List<Object> items) {

        int restored = 0;

        boolean canShowItems = hasHiddenItems();
        if (canShowItems) {

            int showCount = 0;
            if (RandomUtils.randomInt(0, 3) > 0) {
                showCount = RandomUtils.randomInt(0, 3);
            }

            while (showCount > 0
                    && (hiddenItems.size() > 0 || hiddenItems.size() > 10)) {
                Object obj = hiddenItems.remove(hiddenItems.size() - 1);
                items.add(obj);
                showCount--;
                ++restored;
            }
        }

        return restored;
    }

    /**
     * Applies new filter settings to rows already built: category flags and userName are replaced,
     * and each confession and shout-out has selected worked out again through isTextBlocked. Polls
     * are not rechecked, items buildItems already left out don't return, and reported ids are not
     * consulted.
     */
    public void setFilters(FeedState state, String userName, String profanityList) {
        sexualAllowed = state.isSexual();
        drugsAllowed = state.isDrugs();
        profanityAllowed = state.isProfanity();
        grossAllowed = state.isGross();
        this.userName = userName;

        // A null profanityList keeps the current words; otherwise the list is cleared and
        // refilled.
        if (profanityList != null) {
            // Spaces around commas are kept, so "a, b" gives "a" and " b", and " b" then only
            // matches text containing a space before b.
            String[] words = profanityList.split(",");
            if (filterWords != null) {
                filterWords.clear();
            } else {
                filterWords = new ArrayList<>();
            }
            Collections.addAll(filterWords, words);
        }

        if (items != null && items.size() > 0) {
            for (Object obj : items) {
                if (obj instanceof ConfessionItem) {
                    ConfessionItem item = (ConfessionItem) obj;
                    ActionRestrictions restrictions = item.reviewTags;
                    boolean flagged = item.flagged;

                    boolean item2 = item.flagged;

                    // Here a flagged confession takes userName as its kind even when it is
                    // "Anonymous".
                    if (item2) {
                        item.kind = userName;
                    }

                    item.setSelected(isTextBlocked(item.text, restrictions,
                            flagged, filterWords));
                } else if (obj instanceof ShoutOutItem) {
                    ShoutOutItem item = (ShoutOutItem) obj;
                    ActionRestrictions restrictions = item.getKind();
                    boolean flagged = item.isFlagged();


                    item.setSelected(isTextBlocked(item.getText(), restrictions,
                            flagged, filterWords));
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Merges a fresh page into a non-empty list without rebuilding it. For each new item, any
     * existing row of the same kind that matches (sameAs, isSameAs or hasSameTitle) is removed and
     * the new one put at the top, reported as a move to the first row. When no confession matched,
     * only the first new item is added at the top; other unmatched items are not added.
     */
    public void mergeNewItems(FeedPage latestPage) {
        if (items != null && items.size() > 0) {

            List<Object> newItems = buildItems(latestPage);

            removeDuplicates(newItems);

            int newCount = newItems.size();

            boolean insertedItem = false;
            for (int i = 0; i < newCount; i++) {

                Object newObj = newItems.get(i);
                // Size taken per new item; a remove followed by an add leaves it the same.
                int itemCount2 = items.size();

                for (int j = 0; j < itemCount2; j++) {

                    Object existingObj = items.get(j);

                    if (newObj instanceof ConfessionItem && existingObj instanceof ConfessionItem) {

                        ConfessionItem c1 = (ConfessionItem) newObj;
                        ConfessionItem c2 = (ConfessionItem) existingObj;

                        if (c1.sameAs(c2)) {
                            items.remove(j);
                            items.add(0, c1);
                            notifyItemMoved(headerCount + j, headerCount);
                            // Only a confession match sets this; shout-out and poll matches leave
                            // it false, so the first new item is still added at the top after
                            // them.
                            insertedItem = true;
                        }

                    } else if (newObj instanceof ShoutOutItem && existingObj instanceof ShoutOutItem) {

                        ShoutOutItem s1 = (ShoutOutItem) newObj;
                        ShoutOutItem s2 = (ShoutOutItem) existingObj;

                        if (s1.isSameAs(s2)) {
                            items.remove(j);
                            items.add(0, s1);
                            notifyItemMoved(headerCount + j, headerCount);
                        }

                    } else if (newObj instanceof Poll && existingObj instanceof Poll) {
                        Poll p1 = (Poll) newObj;
                        Poll p2 = (Poll) existingObj;

                        if (p1.hasSameTitle(p2)) {
                            items.remove(j);
                            items.add(0, p1);
                            notifyItemMoved(headerCount + j, headerCount);
                        }
                    }
                }
            }

            if (!insertedItem && !CollectionUtils.isNullOrEmpty(newItems)) {
                Object firstItem = newItems.get(0);
                items.add(0, firstItem);
                notifyItemInserted(headerCount);
            }
        }
    }

    /**
     * Takes an items index with no header offset, unlike the update methods, which take adapter
     * positions.
     */
    public ConfessionItem getConfessionAt(int position) {
        return items.get(position) instanceof ConfessionItem ? (ConfessionItem) items.get(position)
                : null;
    }

    /**
     * position is an adapter position; the item at position - headerCount is replaced and all rows
     * rebound. When that index is out of range, the confession is found by sameAs and only its
     * options are copied in, with no notify.
     */
    public void updateConfession(int position, ConfessionItem newConfession) {
        try {
            items.remove(position - headerCount);
            items.add(position - headerCount, newConfession);
            notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
            LogUtils.logError(TAG, "Something went wrong when updating the confession, mostly likely ConfessionVH was null");
            if (items != null) {
                final int size = items.size();
                for (int i = 0; i < size; i++) {
                    Object obj = items.get(i);
                    if (obj instanceof ConfessionItem) {
                        ConfessionItem confession = (ConfessionItem) obj;
                        if (confession.sameAs(newConfession)) {
                            confession.copyOptionsFrom(newConfession);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds at the top of items, shown at row 1 under the header.
     */
    public void insertConfession(ConfessionItem confessionItem) {
        items.add(0, confessionItem);
        notifyItemInserted(1);
        this.lastConfession = confessionItem;
    }

    /**
     * Removes only the first confession with the same id; a null id removes nothing.
     */
    public void removeConfession(ConfessionItem confession) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ConfessionItem) {
                if (confession.id == null) {
                    continue;
                } else if (confession.id.equals(((ConfessionItem) items.get(i)).id)) {
                    items.remove(i);
                    notifyItemRemoved(headerCount + i);
                    break;
                }
            }
        }
    }

    /**
     * The count text reads "Like" at 0 or below, otherwise the number, and the local like tally in
     * AppPreferences goes up by one.
     */
    public void setConfessionLiked(ConfessionVH vh, int likes) {
        vh.ivHeart.setImageResource(R.drawable.heart_filled);
        vh.tvLikes.setText(likes <= 0 ? "Like" : String.format("%s", String.valueOf(likes)));
        AppPreferences.incrementLikes(context);
    }

    public void setConfessionUnliked(ConfessionVH vh, int likes) {
        vh.ivHeart.setImageResource(R.drawable.heart_empty);
        vh.tvLikes.setText(likes <= 0 ? "Like" : String.format("%s", String.valueOf(likes)));
        AppPreferences.decrementLikes(context);
    }

    /**
     * Removes every shout-out with the same id; i is stepped back after a removal so the item that
     * moved into slot i is checked too.
     */
    public void removeAllShoutOuts(ShoutOutItem shoutOutItem) {

        if (items != null) {

            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof ShoutOutItem) {
                    String key = ((ShoutOutItem) obj).getId();
                    if (key.equals(shoutOutItem.getId())) {
                        items.remove(i);
                        notifyItemRemoved(headerCount + i);
                        i--;
                    }
                }
            }
        }
    }

    public void insertShoutOut(ShoutOutItem shoutOutItem) {
        if (items != null) {
            items.add(0, shoutOutItem);
            notifyItemInserted(1);
        }
    }

    public void removeShoutOut(ShoutOutItem shoutOut) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ShoutOutItem) {
                if (shoutOut.getId() == null) {
                    continue;
                } else if (shoutOut.getId().equals(((ShoutOutItem) items.get(i)).getId())) {
                    items.remove(i);
                    notifyItemRemoved(headerCount + i);
                    break;
                }
            }
        }
    }

    /**
     * position is an adapter position; unlike the other update methods, an out-of-range index here
     * is not caught.
     */
    public void updateShoutOut(int position, ShoutOutItem shoutOutItem) {
        items.remove(position - headerCount);
        items.add(position - headerCount, shoutOutItem);
        notifyDataSetChanged();
    }

    public void setShoutOutLiked(ShoutOutVH vh, int likes) {
        vh.ivHeart.setImageResource(R.drawable.heart_filled);
        vh.tvLikes.setText(likes <= 0 ? "Like" : String.format("%s", String.valueOf(likes)));
        AppPreferences.incrementLikes(context);
    }

    /**
     * Spreads pending ships through the rows, one every shipFrequency counted items, starting from
     * the last ship already in the list or from index 0. Example: frequency 3, two pending, items
     * [A..F] and no ship yet: the count reaches 3 at C, so a ship goes in at index 2 ahead of C; C
     * is counted again and the count reaches 6 at E, putting the second ship at index 5.
     */
    private void insertPendingShips() {
        if (stripInfo == null) return;

        int shipFrequency = stripInfo.getShipFrequency();
        if (shipFrequency <= 0) return;

        if (pendingShips != null && pendingShips.size() > 0 && items != null) {

            // Finds the index of the last ship so counting resumes from there and earlier spacing
            // isn't redone.
            int index = 0;
            int lastShip = 0;
            for (Object obj : items) {
                if (obj instanceof ShipItem) {
                    lastShip = index;
                }

                index++;
            }

            // from the last ship, iterate until the end of the list
            index = 0;
            // The bound is the size before any insert, so after an insert the loop sees the
            // shifted items but stops short of the original count.
            final int itemCount = items.size();
            for (int i = lastShip; i < itemCount && pendingShips.size() > 0; i++) {
                Object obj = items.get(i);

                if (obj instanceof ConfessionItem
                        && ((ConfessionItem) obj).selected) {
                    continue; // blocked confessions don't count toward the ship interval
                }

                index++;
                if (index % shipFrequency == 0) {
                    ShipItem ship = pendingShips.remove(0);
                    if (ship == null) return;

                    items.add(i, ship);
                    notifyItemInserted(headerCount + i);
                }
            }
        }
    }

    /**
     * Prepends the ship as the first row under the header.
     */
    public void addShip(Student source, String confessionId) {

        if (items != null) {
            ShipItem shipItem = new ShipItem.ThreadBuilder()
                    .setSource(source)
                    .setItemId(confessionId).build();
            // Because it goes in at index 0, insertPendingShips starts counting from this ship
            // next time.
            items.add(0, shipItem);
            notifyItemInserted(headerCount);
        }
    }

    /**
     * Copies the new ship into the existing one at adapter position - headerCount and rebinds.
     * When that index is out of range, the ship is found with hasSameKey instead.
     */
    public void updateShip(int position, ShipItem newShip) {

        try {
            Object obj = items.get(position - headerCount);
            if (obj instanceof ShipItem) {
                ShipItem ship = (ShipItem) obj;
                ship.copyFrom(newShip);
            }

            notifyDataSetChanged();

        } catch (IndexOutOfBoundsException e) {
            LogUtils.logError(TAG, "Something went wrong when updating the ship, mostly likely ShipVH was null");

            if (items != null) {
                final int size = items.size();
                for (int i = 0; i < size; i++) {
                    Object obj = items.get(i);
                    if (obj instanceof ShipItem) {
                        ShipItem oldItem = (ShipItem) obj;
                        if (oldItem.hasSameKey(newShip)) {
                            oldItem.copyFrom(newShip);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies into the first ship with a matching id; there is no notify, so the row shows the
     * change on its next bind.
     */
    public void updateShipById(ShipItem copyFrom, String withId) {

        if (items != null) {

            for (Object obj : items) {
                if (obj instanceof ShipItem) {
                    ShipItem ship = (ShipItem) obj;
                    if (ship.getID() != null && ship.getID().equals(withId)) {
                        ship.copyFrom(copyFrom);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds one rate-prompt row while RatePromptHelper allows it, then records the prompt as
     * completed. Example: 4 items and index 10 append the row at index 4 and notify position 5.
     */
    public void insertPlaceholder(int placeholderApperanceIndex) {
        if (!RatePromptHelper.shouldShowRatePrompt(context)) return;

        final int itemCount = items.size();

        if (placeholderApperanceIndex > itemCount) {
            items.add(new EmptyItem());
        } else {
            items.add(placeholderApperanceIndex, new EmptyItem());
        }

        notifyItemInserted(headerCount + Math.min(placeholderApperanceIndex, itemCount));
        AppPreferences.setRateCompleted(context, true);
    }

    /**
     * Adds generated would-you rows, one every viewFrequency items, counting from the last
     * existing would-you row or index 0; it needs stripInfo and at least 10 students. Example:
     * frequency 3 and items [A..F]: the count hits 3 at index 2 and a row goes in before C, then
     * hits 3 again at index 5. No notify is made here; callers do it.
     */
    public void insertWouldYou() {
        if (stripInfo == null) return;

        // The frequency comes as a string and is parsed here; 0 or less turns the rows off.
        int viewFrequency = Integer.parseInt(stripInfo.getWouldYouObjectInsertionFrequency());
        if (viewFrequency <= 0) return;

        if (items != null && hasEnoughStudents()) {

            int i = 0;
            int lastWouldYou = 0;
            for (Object obj : items) {
                if (obj instanceof WouldYouItem) {
                    lastWouldYou = i;
                }
                i++;
            }

            int viewCount = 0;
            // items.size() is read each pass, so counting carries on past the rows just added.
            for (int j = lastWouldYou; j < items.size(); j++) {
                viewCount++;

                if (viewCount == viewFrequency) {
                    LogUtils.logDebug(TAG, String.format("Inserting WouldYou object at index: %s",
                            j));

                    // The item id and key are random numbers, so a generated row can't match a
                    // real answer in checkWouldYouAnswered.
                    WouldYouItem wouldYou = new WouldYouItem.Builder()
                            .withPosterName(AppPreferences.getDeviceUsername(context))
                            .withItemId(String.format("%s", RandomUtils.randomInt(0, 999)))
                            .withKey(String.format("%s", RandomUtils.randomInt(0, 9999)))
                            .withCreated(DateUtils.formatNow(null))
                            .build();

                    items.add(j, wouldYou);

                    viewCount = 0;
                }

            }

        }
    }

    /**
     * Takes a JSON ActionRequest and returns true when a would-you for it is already in the rows.
     * Too few students or no course actions return true before parsing; unparseable input returns
     * false. A row matches when the sha256 of its first student's id equals the request's student
     * id and its item id is that raw id followed by the action id. Without a match, a new row is
     * added at the top when the student and action are found, and false is still returned.
     */
    public boolean checkWouldYouAnswered(String raw) {
        if (hasEnoughStudents() == false || hasCourses() == false) {
            return true;
        }

        ActionRequest request = ObjectPrinter.fromJson(raw, ActionRequest.class);
        if (request == null) return false;

        final String studentId = request.getStudentId();

        int i = 0;
        boolean itemFound = false;
        // look through the rows for a would-you matching this answer
        while (i < items.size()) {
            Object obj = items.get(i);

            if (obj instanceof WouldYouItem) {
                WouldYouItem wouldYou = (WouldYouItem) obj;
                if (wouldYou.student1 != null) {
                    final String hashedStudentId = HashUtils.sha256(wouldYou
                            .getStudent1().getStudentId());

                    // Example: student id "42" with action id "7" gives the item id "427".
                    final String ACTION_FORMAT = "%s%s";
                    String itemId = String.format(Locale.getDefault(), ACTION_FORMAT,
                            wouldYou.getStudent1().getStudentId(), request.getActionId());

                    if (hashedStudentId.equals(studentId) && itemId.equals(wouldYou.itemId)) {
                        itemFound = true;
                        break;
                    }
                }
            }

            i++;
        }

        if (itemFound) {
            return itemFound;
        }

        StudentList studentList = classRoster;
        Student matchingStudent = null;

        // The loop runs to the end, so when several students hash to the id, the last one wins;
        // the action loop below works the same way.
        for (Student student : studentList.getStudents()) {
            final String hashedId = HashUtils.sha256(student.getStudentId());
            boolean isMatch = studentId.equals(hashedId);
            if (isMatch) {
                matchingStudent = student;
            }
        }

        DateAction matchingAction = null;
        for (DateAction action : course.getActions()) {
            if (request.getActionId().equals(action.getActionId())) {
                matchingAction = action;
            }
        }

        final String ACTION_FORMAT = "%s%s";
        // Uses the unhashed id when a student was found; otherwise the request's hashed id is
        // used, but then nothing is added.
        String itemId = String.format(Locale.getDefault(), ACTION_FORMAT,
                matchingStudent != null ? matchingStudent.getStudentId() : studentId, request.getActionId());

        if (matchingStudent != null && matchingAction != null) {
            addWouldYou(request, matchingStudent, matchingAction, itemId);
        }

        return itemFound;
    }

    /**
     * Builds the row with the given item id, a random key and the current time, attaches the
     * student and action, and puts it at the top under the header.
     */
    public void addWouldYou(ActionRequest request,
                            Student student, DateAction action, String itemId) {

        WouldYouItem wouldYou = new WouldYouItem.Builder()
                .withPosterName(AppPreferences.getDeviceUsername(context))
                .withItemId(itemId)
                .withKey(String.format("%s", RandomUtils.randomInt(0, 9999)))
                .withCreated(DateUtils.formatNow(null))
                .withAuthor(request.getMethod())
                .withFlagOne(request.getShowMatch())
                .build();
        wouldYou.setStudent1(student);
        wouldYou.setDateAction(action);

        items.add(0, wouldYou);
        notifyItemInserted(1);
    }

    /**
     * Copies into the would-you at adapter position - headerCount with no notify. When that index
     * is out of range, the row is found with hasSameItemId instead.
     */
    public void updateWouldYou(int position, WouldYouItem wouldYou) {
        try {
            Object obj = items.get(position - headerCount);
            if (obj instanceof WouldYouItem) {
                WouldYouItem oldItem = (WouldYouItem) obj;
                oldItem.copyFrom(wouldYou);
            }
        } catch (IndexOutOfBoundsException e) {
            LogUtils.logError(TAG, e.getMessage());
            final boolean itemsExist = !CollectionUtils.isNullOrEmpty(items);

            if (itemsExist) {
                final int size = items.size();
                for (int i = 0; i < size; i++) {
                    Object obj = items.get(i);
                    if (obj instanceof WouldYouItem) {
                        WouldYouItem oldItem = (WouldYouItem) obj;
                        if (oldItem.hasSameItemId(wouldYou)) {
                            oldItem.copyFrom(wouldYou);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only added when the list has more than 2 rows.
     */
    public void addPoll(Poll poll) {
        if (items != null && items.size() > 2) {
            items.add(0, poll);
            notifyItemInserted(1);
        }
    }

    /**
     * Copies into the poll at adapter position - headerCount and rebinds. When that index is out
     * of range, the poll is found with hasSameTitle instead.
     */
    public void updatePoll(int position, Poll poll) {
        try {
            Object obj = items.get(position - headerCount);
            if (obj instanceof Poll) {
                ((Poll) obj).copyFrom(poll);
            }

            notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
            LogUtils.logError(TAG, e.getMessage());
            if (items != null) {
                final int size = items.size();
                for (int i = 0; i < size; i++) {
                    Object obj = items.get(i);
                    if (obj instanceof Poll) {
                        Poll oldPoll = (Poll) obj;
                        if (oldPoll.hasSameTitle(poll)) {
                            oldPoll.copyFrom(poll);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    public void setPollLiked(PollVH vh, int likes) {
        vh.ivHeart.setImageResource(R.drawable.heart_filled);
        vh.tvLikes.setText(likes <= 0 ? "Like" : String.format("%s", String.valueOf(likes)));
        AppPreferences.incrementLikes(context);
    }

    public void setPollUnliked(PollVH vh, int likes) {
        vh.ivHeart.setImageResource(R.drawable.heart_empty);
        vh.tvLikes.setText(likes <= 0 ? "Like" : String.format("%s", String.valueOf(likes)));
        AppPreferences.decrementLikes(context);
    }

    /**
     * Removes only the first poll with the same id; a null id removes nothing.
     */
    public void removePoll(Poll poll) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Poll) {
                if (poll.getId() == null) {
                    continue;
                } else if (poll.getId().equals(((Poll) items.get(i)).getId())) {
                    items.remove(i);
                    notifyItemRemoved(headerCount + i);
                    break;
                }
            }
        }
    }

    /**
     * A video plays looping and center-cropped in the holder's video view. Otherwise a GIF is
     * loaded with Glide into ivGif, but only when the context is an Activity that isn't finishing.
     * The GIF's source is kept in the disk cache and sized to the view's measured width by 300 px,
     * and the progress view hides once it is ready.
     */
    public void loadVideoOrGif(final String url, final ConfessionVH vh, final boolean isGif) {
        if (!isGif && vh != null && vh.videoview != null) {

            vh.videoview.setDataSource(url);
            vh.videoview.setLooping(true);
            vh.videoview.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
            vh.videoview.play();

        } else if (vh != null && vh.ivGif != null && context != null
                && context instanceof Activity
                && !((Activity) context).isFinishing()) {

            Glide.with(context)
                    .load(url)
                    .asGif()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GifDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false in both callbacks leaves Glide to go on with its
                            // normal handling of the failure or the image.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource,
                                           String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            vh.progress.setVisibility(View.INVISIBLE);
                            return false;
                        }
                    })
                    .override(vh.ivGif.getMeasuredWidth(), 300)
                    .into(vh.ivGif);
        }
    }

    /**
     * Checks the item's metadata flags, each compared with "1". Drugs, sexual, gross and profanity
     * block only when the user hasn't allowed them; nsfl, violent, mean and threat block whatever
     * the settings. An owned item escapes only the last two checks, help and unreviewed, because
     * the ownership check sits between them. Callers make sure getMetadata is not null first.
     */
    private boolean isBlocked(Item item) {
        ActionRestrictions metadata = item.getMetadata();
        LogUtils.logInfo(TAG, metadata.toString());

        if (metadata.drugs.equals("1") && !drugsAllowed) {
            LogUtils.logInfo(TAG, item.getId() + " blocked for drugs.");
            return true;
        }

        if (metadata.sexual.equals("1") && !sexualAllowed) {
            LogUtils.logInfo(TAG, item.getId() + " blocked for sexual.");
            return true;
        }

        if (metadata.gross.equals("1") && !grossAllowed) {
            LogUtils.logInfo(TAG, item.getId() + " blocked for gross.");
            return true;
        }

        if (metadata.profanity.equals("1") && !profanityAllowed) {
            LogUtils.logInfo(TAG, item.getId() + " blocked for profanity.");
            return true;
        }

        if (metadata.nsfl.equals("1")) {
            LogUtils.logInfo(TAG, item.getId() + " blocked for nsfl");
            return true;
        }

        if (metadata.violent.equals("1")) {
            LogUtils.logInfo(TAG, item.getId() + " blocked for violent");
            return true;
        }

        if (metadata.mean.equals("1")) {
            LogUtils.logInfo(TAG, item.getId() + " blocked for mean");
            return true;
        }

        if (metadata.threat.equals("1")) {
            LogUtils.logInfo(TAG, item.getId() + " blocked for threat");
            return true;
        }

        // if the post is owned, don't hide it
        if (item.getOwned() != null && item.getOwned().equals("1")) {
            return false;
        }

        if (metadata.help.equals("1")) {
            LogUtils.logInfo(TAG, item.getId() + " blocked for help.");
            return true;
        }

        if (metadata.unreviewed.equals("1")) {
            LogUtils.logInfo(TAG, item.getId() + " blocked for unreviewed.");
            return true;
        }

        return false;
    }

    /**
     * True when any non-blank filter word is a case-insensitive substring of the text (the prompt,
     * for a poll) or the item's id is on the reported list. Every word and id is checked with no
     * early exit. Example: the word "Test" matches the text "a TESTING post".
     */
    private boolean matchesFilter(Item confessionItem) {

        boolean wordFound = false;

        if (filterWords != null) {
            for (String word : filterWords) {
                if (confessionItem instanceof SummaryItem) {
                    if (!word.replace(" ", "").equals("")) {
                        wordFound |= confessionItem.getPrompt().toLowerCase().contains(word.toLowerCase());
                    }
                } else {
                    if (!word.replace(" ", "").equals("")) {
                        wordFound |= confessionItem.getText().toLowerCase().contains(word.toLowerCase());
                    }
                }
            }
        }

        // check for itemId on reported list
        if (reportedIds != null) {
            for (String id : reportedIds) {
                LogUtils.logInfo(TAG, "reported: " + id);
                wordFound |= confessionItem.getId().equals(id);
            }
        }

        return wordFound;
    }

    /**
     * Used by setFilters. With restrictions present, a flagged item is never blocked, and the
     * return comes before the word check too. Otherwise any category flag blocks as in isBlocked,
     * except that help and unreviewed block here whatever the ownership. Without restrictions only
     * the filter words count, and reported ids are not checked.
     */
    private boolean isTextBlocked(String text, ActionRestrictions restrictions,
                                  boolean flagged, List<String> filterWords) {

        boolean wordFound;

        if (restrictions != null) {

            final boolean skipOtherTypes = flagged;
            if (skipOtherTypes) {
                return false;
            }

            if (restrictions.drugs.equals("1") && !drugsAllowed) {
                return true;
            }

            if (restrictions.sexual.equals("1") && !sexualAllowed) {
                return true;
            }

            if (restrictions.gross.equals("1") && !grossAllowed) {
                return true;
            }

            if (restrictions.profanity.equals("1") && !profanityAllowed) {
                return true;
            }

            if (restrictions.nsfl.equals("1")) {
                return true;
            }

            if (restrictions.violent.equals("1")) {
                return true;
            }

            if (restrictions.mean.equals("1")) {
                return true;
            }

            if (restrictions.threat.equals("1")) {
                return true;
            }

            if (restrictions.help.equals("1")) {
                return true;
            }

            if (restrictions.unreviewed.equals("1")) {
                return true;
            }
        }

        if (filterWords != null) {
            for (String word : filterWords) {
                if (!word.replace(" ", "").equals("")) {
                    wordFound = text.toLowerCase().contains(word.toLowerCase());
                    if (wordFound) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Null when no view date has been stored yet, which makes callers skip the unread-count
     * updates.
     */
    public DateTime getLastSeenTime() {

        DateTime time = null;

        String item = AppPreferences.getLatestViewDate(context);
        boolean dateExists = !TextUtils.isEmpty(item);
        if (dateExists) {
            time = DateUtils.parseDateTime2(null, item);
        }

        return time;
    }

    public void setCancelHelpAlerts(List<String> cancelHelpAlerts) {
        this.cancelHelpAlerts = cancelHelpAlerts;
    }

    /**
     * Reads the list cached under "cancel_help_alerts"; with nothing cached the current field is
     * returned unchanged.
     */
    public List<String> loadCancelHelpAlerts() {
        List<String> alerts = CacheLoader.getObjectByType(context, "cancel_help_alerts",
                new TypeToken<List<String>>() {
                });
        return alerts == null ? this.cancelHelpAlerts : alerts;
    }

    /**
     * No rebind here; would-you rows pick up the course on their next bind.
     */
    public void setCourse(DateActionList course) {
        this.course = course;
    }

    /**
     * A roster that comes after the feed was built still brings the feed its would-you rows.
     */
    public void setClassRoster(StudentList classRoster) {
        this.classRoster = classRoster;
        insertWouldYou();
        notifyDataSetChanged();
    }

    /**
     * Ships still waiting for a second student. They go in at once when the feed is already
     * built, else with the next setStrip or addPage.
     */
    public void setPendingShips(List<ShipItem> pendingShips) {
        this.pendingShips = pendingShips;
        insertPendingShips();
    }

    public void setShoutOutCallback(Moods shoutOutCallback) {
        this.shoutOutCallback = shoutOutCallback;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Replaces every row with one confession carrying the message; held items are left as they
     * are.
     */
    public void showMessage(String message) {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>(1);
        }

        items.add(new ConfessionItem(message, null, "After School"));
        notifyDataSetChanged();
    }

    /**
     * Returns the time string of the first confession, shout-out or poll from the top, "" when
     * none is present, or DateUtils.formatEpoch(null) when the list is null or empty.
     */
    public String getLastItemTime() {
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ConfessionItem) {
                    ConfessionItem confessionItem = (ConfessionItem) items.get(i);
                    return confessionItem.createdAt;
                } else if (items.get(i) instanceof ShoutOutItem) {
                    ShoutOutItem shoutOut = (ShoutOutItem) items.get(i);
                    return shoutOut.getTitle();
                } else if (items.get(i) instanceof Poll) {
                    Poll poll = (Poll) items.get(i);
                    return poll.getDescription();
                }
            }
            return "";
        } else {
            return DateUtils.formatEpoch(null);
        }
    }

    /**
     * True on any bind while 3 or fewer items exist, or when binding the item third from the end.
     * Example: with 20 items, position 18 (index 17) triggers it.
     */
    private boolean shouldLoadMore(int position) {
        return items != null &&
                (items.size() <= 3 ||
                        position - headerCount == items.size() - 3);
    }

    /**
     * Loads nothing itself; it only shows the retry button while the push permission prompt has
     * not been seen.
     */
    private void requestMoreData() {
        if (!AppPreferences.arePushPermissionsSeen(context)) {
            feedListener.showRetryButton();
        }
    }

    private boolean hasCourses() {
        return this.course != null && this.course.getActions().size() > 0;
    }

    /**
     * The threshold of 10 gates both inserting and binding would-you rows.
     */
    private boolean hasEnoughStudents() {
        return this.classRoster != null && this.classRoster.getStudents().size() >= 10;
    }

    /**
     * Parses the time string of each of the three timed types; any other type gives null, which
     * stashOldItems steps over.
     */
    private <T> DateTime getItemTime(T obj) {
        DateTime timestamp = null;

        if (obj instanceof ConfessionItem) {
            String timeEpoch = ((ConfessionItem) obj).createdAt;
            timestamp = DateUtils.parseDateTime2(null, timeEpoch);
        } else if (obj instanceof ShoutOutItem) {
            String timeEpoch = ((ShoutOutItem) obj).getTitle();
            timestamp = DateUtils.parseDateTime2(null, timeEpoch);
        } else if (obj instanceof Poll) {
            String timeEpoch = ((Poll) obj).getDescription();
            timestamp = DateUtils.parseDateTime2(null, timeEpoch);
        }

        return timestamp;
    }
    /**
     * True when a confession, shout-out or poll with the item's id is in the rows or held back.
     */
    private <T> boolean isListed(T obj) {
        String id = getItemId(obj);
        if (id == null) {
            return false;
        }

        List<Object> listed = new ArrayList<>(items);
        listed.addAll(hiddenItems);

        for (Object old : listed) {
            // Requiring the same class keeps a confession and a poll that share an id from
            // matching.
            if (old.getClass() == obj.getClass() && id.equals(getItemId(old))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any other type gives null, which isListed treats as not listed.
     */
    private <T> String getItemId(T obj) {
        String id = null;

        if (obj instanceof ConfessionItem) {
            id = ((ConfessionItem) obj).id;
        } else if (obj instanceof ShoutOutItem) {
            id = ((ShoutOutItem) obj).getId();
        } else if (obj instanceof Poll) {
            id = ((Poll) obj).getId();
        }

        return id;
    }

    /**
     * Reads the flagged field of the three feed types; any other type counts as not pinned.
     */
    private <T> boolean isPinned(T obj) {
        boolean isPinned = false;

        if (obj instanceof ConfessionItem) {
            isPinned = ((ConfessionItem) obj).flagged;
        } else if (obj instanceof ShoutOutItem) {
            isPinned = ((ShoutOutItem) obj).isFlagged();
        } else if (obj instanceof Poll) {
            isPinned = ((Poll) obj).isFlagged();
        }

        return isPinned;
    }
    /**
     * Confessions and polls answer with hasOptions, shout-outs with hasChildren; any other type
     * gives false.
     */
    private <T> boolean hasComments(T obj) {
        boolean hasComments = false;

        if (obj instanceof ConfessionItem) {
            hasComments = ((ConfessionItem) obj).hasOptions();
        } else if (obj instanceof ShoutOutItem) {
            hasComments = ((ShoutOutItem) obj).hasChildren();
        } else if (obj instanceof Poll) {
            hasComments = ((Poll) obj).hasOptions();
        }

        return hasComments;
    }
}
