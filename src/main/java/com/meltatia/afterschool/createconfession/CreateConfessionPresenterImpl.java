/*
 * Mediates between the confession screen and its data model. View actions are forwarded to the
 * model, and model callbacks are turned into view updates. GIF results are shown as returned, and
 * the activities that come back from a create are assembled into a ConfessionItem for display.
 */
package com.meltatia.afterschool.createconfession;

import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.feed.model.DetailedItem;
import com.meltatia.afterschool.core.utils.feed.model.Item;
import com.meltatia.afterschool.core.utils.feed.model.UrlItem;
import com.meltatia.afterschool.mvp.callbacks.RosterCallback;
import com.meltatia.afterschool.mvp.callbacks.StudentListCallback;

import java.util.List;

public class CreateConfessionPresenterImpl implements CreateConfessionPresenter {

    private CreateConfessionView view;
    private ConfessionModel model;

    private static final String TAG = CreateConfessionPresenterImpl.class.getSimpleName();

    public CreateConfessionPresenterImpl(CreateConfessionView view, ConfessionModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void searchGif(String query) {
        // Loading is shown and the old GIF list is emptied before the request starts, so earlier
        // results are gone while the search runs.
        view.showLoading();
        view.clearGifs();
        model.searchGifs(query, new RosterCallback() {
            @Override
            public void onRoster(List<String> data) {
                // A null result leaves the view unchanged, while an empty list is still passed to
                // showGifs.
                if(data != null) {
                    view.showGifs(data);
                }
            }

            @Override
            public void onRosterError() {
                // Errors are only logged and the view receives no call.
                LogUtils.e("getRestClient gifs", "uh oh :(");
            }
        });
    }

    @Override
    public void createConfession(final String imageUrl, final String confessionText,
                                               final String confessionAuthor, boolean guyTest) {
        model.createConfession(imageUrl, confessionText, guyTest, new StudentListCallback() {
            @Override
            public void onStudentList(List<Activity2> data) {
                // Ends up holding the last activity of type image. If there is none it stays null
                // and the confession is built without an image.
                UrlItem imageItem = null;
                if (data != null) {
                    // The image is looked for in a full first pass, so it is found wherever it
                    // sits relative to the confession activity in the list.
                    for (Activity2 activity : data) {
                        if (activity.item.getType().equalsIgnoreCase("image")) {
                            imageItem = new UrlItem(activity.item);
                        }
                    }
                    // One ConfessionItem is shown per activity of type confession. For example,
                    // data [image, confession] gives one showConfessionCreated call carrying that
                    // image, and a list with no confession activity gives none.
                    for (Activity2 activity : data) {
                        if (activity.item.getType().equalsIgnoreCase("confession")) {
                            Item item =activity.item;
                            DetailedItem detailedItem = new DetailedItem(item);
                            ConfessionItem confessionItem = new ConfessionItem(detailedItem, imageItem,
                                    activity);
                            // The author string is stored in the item's kind field.
                            confessionItem.kind = confessionAuthor;
                            view.showConfessionCreated(confessionItem);
                            LogUtils.d("createObject", "confession successful");
                        }
                    }
                } else {
                    // With a null response body the item is built locally from the submitted text,
                    // image URL and author.
                    view.showConfessionCreated(new ConfessionItem(confessionText, imageUrl, confessionAuthor));
                }
            }

            @Override
            public void onStudentError(String error) {
                LogUtils.e("createObject", error);
                // The error text goes only to the log; the view gets a generic error call.
                view.showCreateError();
            }
        });
    }

    @Override
    public void showUserInfo() {
        // Both values are read synchronously from the model and pushed to the view in turn.
        view.setUserId(model.getUserId());
        view.setDisplayName(model.getDisplayName());
    }
}
