/*
 * Plain holder of four public strings for an attachment, with no behavior.
 */
package com.meltatia.afterschool.core.utils.data.attachment;

@SuppressWarnings("unused")
public class Attachment {
    public String type;
    public String title;
    public String description;
    public String imageUrl;
}
