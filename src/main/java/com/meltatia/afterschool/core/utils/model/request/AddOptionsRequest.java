/*
 * Request body of five strings, built through the nested Builder: each setter stores one value and
 * returns the builder for chaining, and build copies the values into a new AddOptionsRequest,
 * whose fields Gson writes under the annotated keys.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

public class AddOptionsRequest {
    /**
     * The key is the capitalised "Session", unlike the lowercase keys that follow.
     */
    @SerializedName("Session")
    private String session;
    @SerializedName("choiceTypes")
    private String choiceTypes;
    @SerializedName("choices")
    private String choices;
    @SerializedName("mode")
    private String mode;
    @SerializedName("poll")
    private String poll;

    /**
     * Copies the values instead of keeping the builder, so changing the builder after build leaves
     * this request unchanged; a setter that was never called passes null.
     */
    public AddOptionsRequest(Builder builder) {
        this.session = builder.session;
        this.choiceTypes = builder.choiceTypes;
        this.choices = builder.choices;
        this.mode = builder.mode;
        this.poll = builder.poll;
    }

    public static class Builder {
        private String session;
        private String choiceTypes;
        private String choices;
        private String mode;
        private String poll;

        public Builder() {
        }

        public Builder setSession(String session) {
            this.session = session;
            return this;
        }

        public Builder setChoiceTypes(String choiceTypes) {
            this.choiceTypes = choiceTypes;
            return this;
        }

        public Builder setChoices(String choices) {
            this.choices = choices;
            return this;
        }

        public Builder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPoll(String poll) {
            this.poll = poll;
            return this;
        }

        public AddOptionsRequest build() {
            return new AddOptionsRequest(this);
        }
    }
}
