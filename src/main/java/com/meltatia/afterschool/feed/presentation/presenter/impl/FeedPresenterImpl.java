/*
 * Connects a feed screen (FeedItemView) to an interactor (FeedPresenter). Most methods either
 * forward a call, or start an interactor load and pass the result to the view through an anonymous
 * callback. The first render is gated: contentCallback caches filter flags, tags and caption,
 * while stripCallback caches the page, last-page flag and strip tags. Whichever of the two arrives
 * second triggers updateViewIfReady. Like toggles for confessions, shout-outs and polls share one
 * in-memory id list and report the new state through interactor.updatePost. Facebook login results
 * go through FacebookHelper into facebookCallback, which saves the profile and picture.
 */
package com.meltatia.afterschool.feed.presentation.presenter.impl;

import android.location.Location;
import android.util.Log;
import android.view.View;

import com.facebook.FacebookException;
import com.meltatia.afterschool.core.base.callback.Callback2;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.feed.model.Item;
import com.meltatia.afterschool.core.utils.feed.model.SenderItem;
import com.meltatia.afterschool.core.utils.feed.model.SummaryItem;
import com.meltatia.afterschool.core.utils.feed.model.UrlItem;
import com.meltatia.afterschool.core.utils.feed.model.WouldYouItem;
import com.meltatia.afterschool.core.utils.model.DateAction;
import com.meltatia.afterschool.core.utils.model.DateActionList;
import com.meltatia.afterschool.core.utils.model.DatePlan;
import com.meltatia.afterschool.core.utils.model.Event;
import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.Place;
import com.meltatia.afterschool.core.utils.model.PollOptionData;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.model.VerificationAge;
import com.meltatia.afterschool.core.utils.model.api.ShareTarget;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.model2.FeedPage;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.model2.ShoutOutItem;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.custom.ColorShades;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.RandomUtils;
import com.meltatia.afterschool.core.utils.custom.StringHelper;
import com.meltatia.afterschool.core.utils.sdk.callback.FacebookProfileCallback;
import com.meltatia.afterschool.core.utils.sdk.helper.FacebookHelper;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.core.utils.viewholders.PollVH;
import com.meltatia.afterschool.core.utils.viewholders.ShipVH;
import com.meltatia.afterschool.core.utils.viewholders.ShoutOutVH;
import com.meltatia.afterschool.feed.domain.interactor.FeedPresenter;
import com.meltatia.afterschool.feed.presentation.presenter.FeedView;
import com.meltatia.afterschool.feed.presentation.views.FeedItemView;
import com.meltatia.afterschool.mvp.callbacks.BaseCallback;
import com.meltatia.afterschool.mvp.callbacks.ChatCallback;
import com.meltatia.afterschool.mvp.callbacks.ContentCallback;
import com.meltatia.afterschool.mvp.callbacks.EmptyCallback;
import com.meltatia.afterschool.mvp.callbacks.ProfileCallback;
import com.meltatia.afterschool.mvp.callbacks.ResultCallback;
import com.meltatia.afterschool.mvp.callbacks.SummaryCallback;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenterImpl implements FeedView {

	private static final String TAG = FeedPresenterImpl.class.getSimpleName();
	private FeedItemView view;
	// Ids whose like state was toggled locally
	private List<String> likedIds;
	/**
	 * Written only by stripCallback; when false, updateViewIfReady shows the footer and logs a
	 * verification analytics event.
	 */
	private boolean lastPage;
	private String caption;
	/**
	 * These two readiness flags are set to true and never reset here, so once both hold, every
	 * later content or strip result re-renders the feed.
	 */
	private boolean hasFeedState = false;
	private boolean hasFeedPage = false;
	/**
	 * The content filter flags are copied from FeedState and passed to showFeed in the order
	 * profanity, gross, sexual, drugs.
	 */
	private boolean sexual;
	private boolean gross;
	private boolean profanity;
	private boolean drugs;
	private List<String> stripTags;
	private List<String> tags;
	private int maxAge;
	private int age;
	/**
	 * Both feedPageCallback and stripCallback write this field, so whichever result came last is
	 * the page rendered.
	 */
	private FeedPage feedPage;
	private FeedPresenter interactor;

	public FeedPresenterImpl(FeedItemView view, FeedPresenter interactor) {
		this.view = view;
		this.interactor = interactor;
		// Like state lives only in this list, so a new presenter starts with no item marked as
		// toggled.
		likedIds = new ArrayList<String>();
	}

	@Override
	public void showLoadingIndicator() {
		// The content and strip loads complete independently; the two readiness flags make the
		// arrival order irrelevant, since updateViewIfReady renders only after both.
		interactor.refreshFeed();
		view.setSubtitle(interactor.getStudentId());
		interactor.loadContent(contentCallback);
		interactor.loadChat(stripCallback);
	}

	@Override
	public void hideLoadingIndicator() {
		// Only the strip is reloaded; the content flags from an earlier showLoadingIndicator stay
		// cached, so the new page renders at once if hasFeedState is already true.
		interactor.refreshFeed();
		interactor.loadChat(stripCallback);
	}

	@Override
	public void onFacebookLogin(com.facebook.login.LoginResult loginResult) {
		// The profile arrives later through facebookCallback, which saves it through the
		// interactor.
		FacebookHelper.loadProfile(loginResult, facebookCallback);
	}

	@Override
	public void showErrorDialog() {
	}

    @Override
    public void onFacebookError(FacebookException e) {
        // The first line logs only the message; the second logs the full stack trace. The header
        // is then hidden as the visible error response.
        Log.e(TAG, "FacebookException: " + e.getMessage());
        Log.e(TAG, e.getLocalizedMessage(), e);
        view.hideHeader();
	}

	@Override
	public void showRetryButton() {
		view.showLikeBar();
	}

	private final SummaryCallback summaryCallback = new SummaryCallback() {
	};

	private final Callback2<List<PollOptionData>> pollOptionsCallback = new Callback2<List<PollOptionData>>() {
		@Override
		public void handleResult(List<PollOptionData> options) {

		}

		@Override
		public void onComplete() {

		}
	};

	@Override
	public void createConfession() {
		view.hideLikeBar();
	}

	@Override
	public void reportConfession(ConfessionItem confession) {
		Analytics.reportConfession(confession);
		// The report is saved through saveSetting keyed by the confession id and hash, before the
		// share bar is shown and the item is tagged on the view.
		interactor.saveSetting(confession.id, confession.hash);
		view.showShareBar();
		view.onItemTagged(confession);
	}

	@Override
	public void reportShoutout(ShoutOutItem shoutOutItem) {
        Analytics.reportShoutout(shoutOutItem);
        interactor.saveSetting(shoutOutItem.getId(), shoutOutItem.getOwner());
		view.showShareBar();
		view.onItemTagged(shoutOutItem);
	}

	@Override
	public void setHiddenTags(List<String> tags) {
		// A null list is ignored and leaves the interactor's hidden tags unchanged; an empty list
		// is passed through.
		if (tags != null) {
			interactor.setHiddenTags(tags);
		}
	}

	/**
	 * Toggles the like state of a confession
	 */
	@Override
	public void toggleConfessionLike(ConfessionItem confession, ConfessionVH holder) {
		// The score is held as a string; null counts as 0, and non-numeric text makes
		// Integer.parseInt throw NumberFormatException before any state changes.
		int score = confession.score != null ? Integer.parseInt(confession.score) : 0;
		// Normalising to an empty string lets the equals check below run without a null check;
		// note that this writes back into the item.
		if (confession.shareCode == null) {
			confession.shareCode = "";
		}
		// This is a linear search by id, where -1 means the confession has not been toggled by
		// this presenter. Null entries are skipped.
		int index = -1;
		for (int i = 0; i < likedIds.size(); i++) {
			String id = likedIds.get(i);
			if (id != null && id.equals(confession.id)) {
				index = i;
				break;
			}
		}
		boolean isLiked = index != -1;
		// Worked example with shareCode "like" and score 5: the first tap unbinds with 4, adds the
		// id and posts false; the second tap binds with 5, removes the id and posts true. With any
		// other shareCode, the first tap binds with 6 and posts true, and the second unbinds with
		// 5 and posts false. So likedIds holds exactly the ids whose state is flipped from what
		// shareCode says.
		if (confession.shareCode.equals("like")) {
			if (isLiked) {
				Analytics.trackInteraction("like", "User liked a confession");
				view.bindConfession(holder, score);
				likedIds.remove(index);
				interactor.updatePost(confession.text, confession.id, confession.hash, true);
			} else {
				Analytics.trackInteraction("like", "User disliked a confession");
				view.unbindConfession(holder, score - 1);
				likedIds.add(confession.id);
				interactor.updatePost(confession.text, confession.id, confession.hash, false);
			}
		} else {
			if (isLiked) {
				Analytics.trackInteraction("like", "User disliked a confession");
				view.unbindConfession(holder, score);
				likedIds.remove(index);
				interactor.updatePost(confession.text, confession.id, confession.hash, false);
			} else {
				Analytics.trackInteraction("like", "User liked a confession");
				view.bindConfession(holder, score + 1);
				likedIds.add(confession.id);
				interactor.updatePost(confession.text, confession.id, confession.hash, true);
			}
		}
	}

	@Override
	public void hideRetryButton() {
		// The student list is shown on the view; onComplete does nothing, so a failed load shows
		// nothing.
		interactor.loadStudents(new Callback2<StudentList>() {
			@Override
			public void handleResult(StudentList result) {
				view.showStudentList(result);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	@Override
	public void loadShoutOuts(String text, Student userProfile, String imageUrl, String mention) {
		interactor.fetchShoutOuts(text, userProfile, imageUrl, mention, new Callback2<List<Activity2>>() {
			@Override
			public void handleResult(List<Activity2> result) {
				if (result != null) {
					for (Activity2 activity : result) {
						if (activity.item.getType().equals("image")) {
							UrlItem imageItem = new UrlItem(activity.item);
                        }
					}
					// Only activities whose item type is "shoutout" become ShoutOutItems posted to
					// the view; other types are passed over in this loop.
					for (Activity2 activity : result) {
						if (activity.item.getType().equals("shoutout")) {
							Item item = activity.item;
							SenderItem senderItem = new SenderItem(item);
							// Sender fields come from the activity, and profile fields fall back
							// to "" when the profile or field is null. The description "0" is the
							// starting score string that toggleShoutOutLike parses.
							ShoutOutItem shoutOut = new ShoutOutItem.AnnotationBuilder()
									.setItemId(senderItem.getId())
									.setDate(senderItem.getUser())
									.setStatus(userProfile != null && userProfile.getImageUrl() != null ?  userProfile.getImageUrl() : "")
									.setColorCode(imageUrl)
									.setStartDate(senderItem.getSenderImage())
									.setDescription("0")
									.setText(senderItem.getText())
									.setUserName(StringHelper.firstWord(userProfile != null && userProfile.getName() != null ? userProfile.getName() : ""))
									.setCreatedAt(userProfile != null && userProfile.getSex() != null ? userProfile.getSex() : "")
									.build();
							view.onShoutOutPosted(shoutOut);
						}
					}
				} else {
					// A null result builds a single local shout-out from the arguments instead. It
					// uses a random id from randomInt(0, 99999), empty text and the mention as its
					// label, and reads the profile without null checks.
					int itemId = RandomUtils.randomInt(0, 99999);
					ShoutOutItem shoutOut = new ShoutOutItem.AnnotationBuilder()
							.setItemId(Integer.toString(itemId))
							.setDate(userProfile.getStudentId())
							.setStatus(userProfile.getImageUrl())
							.setColorCode(imageUrl)
							.setLabel(mention)
							.setDescription("0")
							.setText("")
							.setUserName(StringHelper.firstWord(userProfile.getName()))
							.setCreatedAt(userProfile.getSex())
							.build();
					view.onShoutOutPosted(shoutOut);
				}
			}

			@Override
			public void onComplete() {
			}

		});
	}

	@Override
	public void bindShoutOutHolder(ShoutOutVH holder) {
		view.applySenderPortrait(holder);
	}

	@Override
	public void toggleShoutOutLike(ShoutOutItem shoutOut, ShoutOutVH holder) {
		// The shout-out score is read from its description, and the tag plays the role that
		// shareCode plays for confessions. For example, with description "0" and a tag other than
		// "like", the first tap binds with 1 and posts true, and the second unbinds with 0 and
		// posts false.
		int score = shoutOut.getDescription() != null ? Integer.parseInt(shoutOut.getDescription()) : 0;
		if (shoutOut.getTag() == null) {
			shoutOut.setTag("");
		}
		// This uses the same likedIds list as confessions and polls, so an id equal across item
		// types is found by any of the three searches.
		int index = -1;
		for (int i = 0; i < likedIds.size(); i++) {
			String id = likedIds.get(i);
			if (id != null && id.equals(shoutOut.getId())) {
				index = i;
				break;
			}
		}
		boolean isLiked = index != -1;
		if (shoutOut.getTag().equals("like")) {
			if (isLiked) {
				Analytics.trackInteractionEvent("like", "User liked a shoutout");
				view.bindShoutOut(holder, score);
				likedIds.remove(index);
				interactor.updatePost(shoutOut.getText(), shoutOut.getId(), shoutOut.getOwner(), true);
			} else {
				Analytics.trackInteractionEvent("like", "User disliked a shoutout");
				view.unbindShoutOut(holder, score - 1);
				likedIds.add(shoutOut.getId());
				interactor.updatePost(shoutOut.getText(), shoutOut.getId(), shoutOut.getOwner(), false);
			}
		} else {
			if (isLiked) {
				Analytics.trackInteractionEvent("like", "User disliked a shoutout");
				view.unbindShoutOut(holder, score);
				likedIds.remove(index);
				interactor.updatePost(shoutOut.getText(), shoutOut.getId(), shoutOut.getOwner(), false);
			} else {
				Analytics.trackInteractionEvent("like", "User liked a shoutout");
				view.bindShoutOut(holder, score + 1);
				likedIds.add(shoutOut.getId());
				interactor.updatePost(shoutOut.getText(), shoutOut.getId(), shoutOut.getOwner(), true);
			}
		}
	}

	@Override
	public void showSettingsPrompt() {
		// Ship items arrive in shipsCallback, which hands them to the view.
		interactor.loadShipItems(shipsCallback);
	}

	@Override
	public void hideSettingsPrompt() {
		// This follows the same flow as hideRetryButton but calls showStudentListSelected on the
		// view.
		interactor.loadStudents(new Callback2<StudentList>() {
			@Override
			public void handleResult(StudentList result) {
				view.showStudentListSelected(result);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * Ships from loadShipItems go to the view, which places them among the feed's rows.
	 */
	private final Callback2<List<ShipItem>> shipsCallback = new Callback2<List<ShipItem>>() {
		@Override
		public void handleResult(List<ShipItem> list) {
			// The list is forwarded as received, including null or empty.
			view.setPendingShips(list);
		}

		@Override
		public void onComplete() {
		}
	};

	@Override
	public void likeShip(ShipItem shipItem, ShipVH holder) {
        // Only an analytics event is recorded, keyed by the ship's key; no interactor or view call
        // follows.
        Analytics.likedConfession(shipItem.getKey(), "User liked ship");
	}

	@Override
	public void loadShips(Student profile, String status) {
		interactor.loadShipsFor(profile, new Callback2<ShipItem>() {
			@Override
			public void handleResult(ShipItem result) {
				// The status argument is captured by the callback and sent with each result.
				view.setShipPortrait(result, status);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	@Override
	public void loadShipDetails(ShipItem shipItem, Student profile) {
		interactor.loadShip(shipItem, profile, new Callback2<ShipItem>() {
			@Override
			public void handleResult(ShipItem result) {
				// Unlike loadShips, the second argument here is the loaded ship's own id rather
				// than a caller-supplied status.
				view.setShipPortrait(result, result.getID());
			}

			@Override
			public void onComplete() {

			}
		});
	}

	@Override
	public void showShip(ShipItem shipItem, ShipVH holder) {
		interactor.loadStudents(new Callback2<StudentList>() {
			@Override
			public void handleResult(StudentList result) {
				// The ship and holder are captured so the view can pair the fresh student list
				// with the ship that asked for it.
				view.showShipStudents(result, shipItem, holder);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	@Override
	public void updateShipLikes(ShipItem shipItem, ShipVH holder) {
		interactor.loadStudents(new Callback2<StudentList>() {
			@Override
			public void handleResult(StudentList result) {
				// This is the same flow as showShip, routed to updateShipStudents.
				view.updateShipStudents(result, shipItem, holder);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	@Override
	public void setConfessionLiked(final String assetUrl, final ConfessionVH holder, final boolean flag) {
		interactor.downloadAsset(assetUrl, new Callback2<String>() {
			@Override
			public void handleResult(String uniqueId) {
				// On success, the view gets the id returned by the download.
				view.setConfessionFlag(uniqueId, holder, flag);
			}

			@Override
			public void onComplete() {
				// onComplete is handled as the failure path: the flag is set using the original
				// asset URL and an error is logged.
				view.setConfessionFlag(assetUrl, holder, flag);
				LogUtils.logError("download asset", "failed to download asset");
			}
		});
	}

	@Override
	public void setStudentId(String before) {
		// Both this method and setAvatarUrl deliver their results through profileCallback, which
		// appends feed pages to the view.
		interactor.loadProfile(before, profileCallback);
	}

	@Override
	public void setAvatarUrl(String after) {
		interactor.loadAvatarProfile(after, profileCallback);
	}

	/**
	 * Callback for loading a students profile from Facebook
	 */
	private final FacebookProfileCallback facebookCallback = new FacebookProfileCallback() {
		@Override
		public void onPhotosLoaded(List<String> photos) {
			// The loaded photo list is handed to setTags.
			interactor.setTags(photos);
		}

		@Override
		public void onProfilePictureLoaded(com.facebook.login.LoginResult loginResult, ShareTarget shareTarget, String pictureUrl) {
			// The profile is saved with the picture URL, then the picture is saved; voidCallback
			// shows the header on a result or the comment box on completion.
			interactor.saveProfile(loginResult, shareTarget, pictureUrl);
			interactor.savePicture(loginResult, pictureUrl, voidCallback);
		}

		@Override
		public void onProfileLoaded(com.facebook.login.LoginResult loginResult, ShareTarget shareTarget) {
			// This mirrors onProfilePictureLoaded but passes null for the picture URL in both
			// calls.
			interactor.saveProfile(loginResult, shareTarget, null);
			interactor.savePicture(loginResult, null, voidCallback);
		}

		@Override
		public void onProgress(long ops, long total) {
		}

		@Override
		public void onError() {
			// Any profile load error only hides the footer.
			view.hideFooter();
		}
	};

	private final Callback2<FeedState> feedStateCallback = new Callback2<FeedState>() {
		@Override
		public void handleResult(FeedState feedState) {
		}

		@Override
		public void onComplete() {
		}
	};

	/**
	 * Callback for loading page feed data
	 */
	private final Callback2<FeedPage> feedPageCallback = new Callback2<FeedPage>() {
		@Override
		public void handleResult(FeedPage page) {
			setFeedPage(page);
		}

		@Override
		public void onComplete() {
		}

		// This marks the page ready but does not call updateViewIfReady, so a page from
		// loadFeedPage is rendered only when the next content or strip result triggers it.
		public void setFeedPage(FeedPage page) {
			hasFeedPage = true;
			feedPage = page;
		}
	};

	private final EmptyCallback emptyCallback = new EmptyCallback() {

	};

	private final ChatCallback stripCallback = new ChatCallback() {

        @Override
        public void onChat(FeedPage feedPage, boolean lastPage, List<String> stripTags) {
            // The ready flag is set before the three fields are cached, and the render attempt
            // runs last so it sees all four values.
            hasFeedPage = true;
            FeedPresenterImpl.this.feedPage = feedPage;
            FeedPresenterImpl.this.lastPage = lastPage;
            FeedPresenterImpl.this.stripTags = stripTags;
            updateViewIfReady();
        }

        @Override
        public void onComplete() {
            // onComplete is treated as a failure to load the strip: the error is logged, the
            // header is hidden, and the readiness flags are left unchanged.
            LogUtils.logError(getClass().getSimpleName(), "Error grabbing the strip");
            view.hideHeader();
        }
	};

	private final Callback2<FeedPage> emptyFeedPageCallback = new Callback2<FeedPage>() {
		@Override
		public void handleResult(FeedPage feedPage) {

		}

		@Override
		public void onComplete() {

		}
	};

	private final ProfileCallback profileCallback = new ProfileCallback() {
		@Override
		public void onFeedPage(FeedPage feedPage, boolean hasMore) {
			view.addFeedPage(feedPage, hasMore);
			// A page from the top (pull to refresh) ends the refresh spinner.
			if (!hasMore) {
				// A page with no further pages also shows the empty view.
				view.showEmptyView();
			}
		}

		@Override
		public void onComplete() {
			// Completion only hides the header.
			view.hideHeader();
		}
	};

	private final ContentCallback contentCallback = new ContentCallback() {
        @Override
        public void onContent(FeedState feedState, VerificationAge verificationAge, List<String> tags, String caption) {
			// A null FeedState is ignored entirely and leaves hasFeedState false, so this result
			// cannot trigger a render. A non-null state requires a non-null verificationAge.
			if (feedState != null) {
				hasFeedState = true;
				FeedPresenterImpl.this.profanity = feedState.isProfanity();
				FeedPresenterImpl.this.drugs = feedState.isDrugs();
				FeedPresenterImpl.this.gross = feedState.isGross();
                FeedPresenterImpl.this.sexual = feedState.isSexual();
                FeedPresenterImpl.this.maxAge = verificationAge.getMaxVerificationAge();
                FeedPresenterImpl.this.age = verificationAge.getVerificationAge();
                FeedPresenterImpl.this.tags = tags;
                FeedPresenterImpl.this.caption = caption;
                updateViewIfReady();
            }
        }
	};

	/**
	 * Updates the current view when state and feed page data are loaded
	 */
	private void updateViewIfReady() {
		// For example, if content arrives first, only hasFeedState is true and nothing happens;
		// when the strip then arrives, both flags hold and the full feed is drawn.
		if (hasFeedState && hasFeedPage) {
			view.hideCommentBox();
			// The comment box is hidden before the page is shown together with the cached filter
			// flags, content tags, strip tags and caption.
			view.showFeed(feedPage, profanity, gross, sexual, drugs, tags, stripTags, caption);
			view.setFooterText(interactor.getAvatarUrl());
            view.setTitle(interactor.getSchoolId());
            // More pages exist, so the footer is shown and the verification request is recorded.
            if (!lastPage) {
                Analytics.schoolVerificationRequested();
				view.showFooter();
			}
		}
	}

	private final Callback2<Void> voidCallback = new Callback2<Void>() {
		@Override
		public void handleResult(Void result) {
			// Used after saving a Facebook picture: the header is shown on a result and the
			// comment box on completion.
			view.showHeader();
		}

		@Override
		public void onComplete() {
			view.showCommentBox();
		}
	};

	private final ResultCallback resultCallback = new ResultCallback() {
		@Override
		public void onSuccess() {
			view.showHeader();
		}

        @Override
        public void onError() {
            view.showCommentBox();
        }
    };

	private Callback2<com.facebook.login.LoginResult> loginResultCallback = new Callback2<com.facebook.login.LoginResult>() {
		@Override
		public void handleResult(com.facebook.login.LoginResult loginResult) {

		}

		@Override
		public void onComplete() {

		}
	};

	private final BaseCallback baseCallback = new BaseCallback() {

	};

	@Override
	public void loadFeedPage(Callback2<FeedPage> callback, int... pageList) {
		// The same page numbers are requested twice, once into feedPageCallback to cache the page
		// and once into the caller's callback.
		interactor.loadPage(feedPageCallback, pageList);
		interactor.loadPage(callback, pageList);
	}

	@Override
	public void showConfession(ConfessionItem message, ConfessionVH holder) {
		view.onConfessionClicked(message, holder);
	}

	@Override
	public void refreshConfession(ConfessionItem item, ConfessionVH view) {
		this.view.onConfessionClicked(item, view);
	}

	@Override
	public void showShoutOut(ShoutOutItem item, ShoutOutVH view) {
		this.view.onShoutOutClicked(item, view);
	}

	@Override
	public void refreshShip(ShipItem item, ShipVH holder) {
		this.view.onShipClicked(item, holder);
	}

	@Override
	public void loadPollOptions(final Poll poll, List<String> options, final PollVH holder) {
		interactor.loadPollOptions(poll, options, new Callback2<List<PollOptionData>>() {
			@Override
			public void handleResult(List<PollOptionData> pollOptionDataList) {
				// The options are added to the holder before the view refreshes the poll.
				holder.addOption(pollOptionDataList);
				view.onPollUpdated(poll, holder);
			}

			@Override
			public void onComplete() {

			}
		});
		// The view is refreshed straight away, before the options arrive, and again inside
		// handleResult once they do.
		view.onPollUpdated(poll, holder);
	}

	/**
	 * Vote on the included poll
	 */
	@Override
	public void votePoll(Poll poll, List<String> options, PollVH holder) {
		interactor.votePoll(poll, options, new Callback2<Void>() {
			@Override
			public void handleResult(Void result) {

			}

			@Override
			public void onComplete() {

			}
		});
		// The view refreshes immediately after the vote is sent, without waiting for the
		// interactor's result.
		view.onPollUpdated(poll, holder);
	}

	@Override
	public void togglePollLike(Poll poll, PollVH holder) {
		// The poll score is read from getStartColor and the like marker from getEndColor,
		// following the same scheme as confessions. For example, with score "2" and a marker other
		// than "like", the first tap binds with 3 and posts true.
		int score = poll.getStartColor() != null ? Integer.parseInt(poll.getStartColor()) : 0;
		if (poll.getEndColor() == null) {
			poll.setEndColor("");
		}
		int index = -1;
		for (int i = 0; i < likedIds.size(); i++) {
			String id = likedIds.get(i);
			if (id != null && id.equals(poll.getId())) {
				index = i;
				break;
			}
		}
		boolean isLiked = index != -1;
        // Analytics receive the marker after it has been normalised, so a null end color is logged
        // as "".
        Analytics.trackPollLike(poll, poll.getStartColor(), poll.getEndColor());

		if (poll.getEndColor().equals("like")) {
			if (isLiked) {
				view.bindPoll(holder, score);
				likedIds.remove(index);
				// updatePost receives the prompt as text and the title where confessions pass
				// their hash.
				interactor.updatePost(poll.getPrompt(), poll.getId(), poll.getTitle(), true);
			} else {
				view.unbindPoll(holder, score - 1);
				likedIds.add(poll.getId());
				interactor.updatePost(poll.getPrompt(), poll.getId(), poll.getTitle(), false);
			}
		} else {
			if (isLiked) {
				view.unbindPoll(holder, score);
				likedIds.remove(index);
				interactor.updatePost(poll.getPrompt(), poll.getId(), poll.getTitle(), false);
			} else {
				view.bindPoll(holder, score + 1);
				likedIds.add(poll.getId());
				interactor.updatePost(poll.getPrompt(), poll.getId(), poll.getTitle(), true);
			}
		}
	}

	@Override
	public void reportPoll(Poll poll) {
        Analytics.reportPoll(poll);
        // The report is saved keyed by the poll id and title, then the share bar is shown and the
        // poll is tagged.
        interactor.saveSetting(poll.getId(), poll.getTitle());
		view.showShareBar();
		view.onItemTagged(poll);
	}

	@Override
	public void showPoll(Poll item) {
		view.onAskQuestion(item);
	}

	@Override
	public void setUserBio(String question) {
		interactor.loadUserBio(question, new Callback2<List<Activity2>>() {
			@Override
			public void handleResult(List<Activity2> activities) {
				// Only the first activity is used; a null or empty list adds nothing.
				if (!CollectionUtils.isNullOrEmpty(activities)) {
					Activity2 activity = activities.get(0);
					SummaryItem summary = new SummaryItem(activity.getObject());
					Poll poll = new Poll(summary, activity);
					// Each added poll gets a random background color from ColorShades.
					poll.setBackgroundColor(ColorShades.randomColor());
					view.onPollAdded(poll);
				}
			}

			@Override
			public void onComplete() {

			}
		});
	}

	@Override
	public void refreshPoll(Poll item, PollVH holder) {
		view.onPollClicked(item, holder);
	}

	@Override
	public void bindViewAt(int itemCount, View child) {
		view.onAttachmentClicked(itemCount, child);
	}

	@Override
	public void loadFeed() {
		// From here down, most methods delegate straight to the interactor or view without
		// touching the presenter's cached state.
		interactor.loadFeed();
	}

	@Override
	public void loadDateActions(Callback2<DateActionList> dateActionCallback) {
		interactor.loadDateActions(dateActionCallback);
	}

	@Override
	public void loadStudents(Callback2<StudentList> studentListCallback) {
		interactor.loadStudents(studentListCallback);
	}

	@Override
	public void loadMoods(Callback2<Moods> moodsCallback) {
		interactor.loadMoods(moodsCallback);
	}

	@Override
	public void loadNotifications(Callback2<NotificationList> notificationsCallback) {
		interactor.loadNotifications(notificationsCallback);
	}

	@Override
	public boolean canPerformDateAction(DateAction action, String studentId) {
		// The answer comes entirely from the interactor; the presenter holds no date-action state.
		return interactor.canPerformDateAction(action, studentId);
	}

	@Override
	public List<Student> filterItems(List<Student> studentList, boolean randomizeByGender, boolean eliminatePrevious) {
		// Filtering, including gender randomising and removing previous picks, happens in the
		// interactor; the returned list is passed back as is.
		return interactor.filterItems(studentList, randomizeByGender, eliminatePrevious);
	}

	@Override
	public void updateDateAction(DateAction action, Student student, boolean completed) {
		interactor.updateDateAction(action, student, completed);
	}

	@Override
	public void onViewClicked(View view) {
		this.view.onItemClicked(view);
	}

	@Override
	public void bindWouldYouItem(int position, WouldYouItem wouldYouItem) {
		this.view.updateWouldYouAt(position, wouldYouItem);
	}

	@Override
	public void showEmptyState() {
		this.view.showEmptyState();
	}

	@Override
	public void loadDatePlan(String dateActionId, Callback2<DatePlan> callback) {
		interactor.loadDatePlan(dateActionId, callback);
	}

	/**
	 * Shows the place on the current view
	 *
	 * @param place - the related place
	 */
	@Override
	public void showPlace(Place place) {
		view.openMap(place);
	}

	/**
	 * Loads an event and passes the result to the callback
	 *
	 * @param event - the related event
	 */
	@Override
	public void loadEvent(Event event) {
		// The result goes to stringCallback, whose methods are empty, so nothing reaches the view.
		interactor.loadEvent(event, stringCallback);
	}

	private final Callback2<String> stringCallback = new Callback2<String>() {
		@Override
		public void handleResult(String result) {

		}

		@Override
		public void onComplete() {

		}
	};

	@Override
	public void showToast(String error) {
		view.showToast(error);
	}

	@Override
	public void setLocation(Location location) {
		interactor.setLocation(location);
	}

	@Override
	public void setSchoolName(String schoolName) {
		interactor.setSchoolName(schoolName);
	}

	@Override
	public void setCampusName(String campusName) {
		// The campus name is logged at info level before it is stored.
		Log.i(TAG, campusName);
		interactor.setCampusName(campusName);
	}

    @Override
    public FeedState getFeedState() {
        // These getters read from the interactor, not from the values cached by contentCallback.
        return interactor.getFeedState();
    }

    @Override
    public String getSchoolName() {
        return interactor.getSchoolName();
    }

    /**
     * @return the username
     */
    @Override
    public String getUserName() {
        return interactor.getUserName();
    }

	@Override
	public String getCampusName() {
		return interactor.getCampusName();
	}

}
