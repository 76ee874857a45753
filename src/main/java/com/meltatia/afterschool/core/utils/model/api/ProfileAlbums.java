package com.meltatia.afterschool.core.utils.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parses an object holding a "data" list of albums, each with an "id" and a "name".
 */
public class ProfileAlbums {
    @SerializedName("data")
    private List<ProfileItem> albums;

    /**
     * @return the album named "Profile Pictures", or null if there is none
     */
    public ProfileItem getProfilePicturesAlbum() {
        // A null list and an empty list both give null.
        if (this.albums != null && this.albums.size() > 0) {
            for (ProfileItem item : this.albums) {
                // Exact, case-sensitive match, and the first album with that name wins. Putting
                // the constant first means an item with a null name is skipped rather than
                // throwing.
                if ("Profile Pictures".equals(item.getName())) {
                    return item;
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
