/*
 * Request body pairing two student strings with a relationship value, plus a session, a school and
 * two int values; the Builder's chained setters collect them, and build copies each into a new
 * request for Gson to write under the annotated keys.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

public class ShipRequest {
    @SerializedName("Session")
    private String session;
    @SerializedName("school")
    private String school;
    /**
     * create and edit are primitive ints, so they hold 0 when their setters are never called,
     * while the string fields stay null.
     */
    @SerializedName("create")
    private int create;
    @SerializedName("edit")
    private int edit;
    @SerializedName("student1")
    private String student1;
    @SerializedName("student2")
    private String student2;
    /**
     * The field is relationship but the JSON key is "ship"; renaming the field keeps the key as
     * long as the annotation stays.
     */
    @SerializedName("ship")
    private String relationship;

    public ShipRequest(Builder builder) {
        this.session = builder.session;
        this.school = builder.school;
        this.create = builder.create;
        this.edit = builder.edit;
        this.student1 = builder.student1;
        this.student2 = builder.student2;
        this.relationship = builder.relationship;
    }

    public static class Builder {
        private String session;
        private String school;
        private int create;
        private int edit;
        private String student1;
        private String student2;
        private String relationship;

        public Builder() {
        }

        public Builder setSession(String session) {
            this.session = session;
            return this;
        }

        public Builder setSchool(String school) {
            this.school = school;
            return this;
        }

        public Builder setCreate(int create) {
            this.create = create;
            return this;
        }

        public Builder setEdit(int edit) {
            this.edit = edit;
            return this;
        }

        public Builder setStudent1(String student1) {
            this.student1 = student1;
            return this;
        }

        public Builder setStudent2(String student2) {
            this.student2 = student2;
            return this;
        }

        public Builder setRelationship(String relationship) {
            this.relationship = relationship;
            return this;
        }

        /**
         * Makes a new request on each call, so one builder can be reused after further setter
         * calls.
         */
        public ShipRequest build() {
            return new ShipRequest(this);
        }
    }
}
