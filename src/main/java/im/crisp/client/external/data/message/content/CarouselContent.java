package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.external.data.message.Message;

import java.util.List;

/**
 * Carousel message made of one text plus a list of Target cards, each carrying its own action
 * buttons.
 */
public final class CarouselContent extends Content {

    @SerializedName("text")
    @NonNull
    private final String text;

    @SerializedName("targets")
    @NonNull
    private final List<Target> targets;

    /**
     * Constructor for CarouselContent.
     *
     * @param text     The textual content of the message.
     * @param targets  A list of {@link Target} options to be displayed on the carousel message.
     */
    public CarouselContent(@NonNull String text, @NonNull List<Target> targets) {
        this.text = text;
        // The list reference is kept, not copied, so later changes to the caller's list show up in
        // this content.
        this.targets = targets;
    }

    /**
     * Gets the list of {@link Target} options displayed on the carousel message.
     *
     * @return A list of {@link Target} options displayed on the carousel message.
     */
    @NonNull
    public List<Target> getTargets() {
        return this.targets;
    }

    /**
     * Gets the textual content of the message.
     *
     * @return The textual content of the message.
     */
    @NonNull
    public String getText() {
        return this.text;
    }

    @NonNull
    @Override
    public String toString() {
        // Targets print through List.toString, which calls each Target's toString and gives
        // something like targets: [{title: "A", ...}].
        return "["
                + Message.Type.CAROUSEL
                + ", {text: \""
                + this.text
                + "\", targets: "
                + this.targets
                + "}]";
    }

    /**
     * The {@link Target} model representing
     * one of available options on the {@link CarouselContent} to be displayed to the end-user.
     */
    public static final class Target {

        @SerializedName("actions")
        @NonNull
        private final List<Action> actions;

        @SerializedName("description")
        @NonNull
        private final String description;

        @SerializedName(("image"))
        @Nullable
        private final String image;

        @SerializedName("title")
        @NonNull
        private final String title;

        /**
         * Private, so a Target is only made through Builder.build(), which reads the builder's
         * current fields.
         */
        private Target(@NonNull Builder builder) {
            this.title = builder.title;
            this.description = builder.description;
            // The actions list is shared with the builder and the caller, not copied.
            this.actions = builder.actions;
            this.image = builder.image;
        }

        /**
         * Gets the list of {@link Action} options.
         *
         * @return A list of {@link Action} options.
         */
        @NonNull
        public List<Action> getActions() {
            return this.actions;
        }

        /**
         * Gets the description of the target.
         *
         * @return The description of the target.
         */
        @NonNull
        public String getDescription() {
            return this.description;
        }

        /**
         * Gets the image URL of the target.
         *
         * @return The image URL of the target.
         */
        @Nullable
        public String getImage() {
            return this.image;
        }

        /**
         * Gets the title of the target.
         *
         * @return The title of the target.
         */
        @NonNull
        public String getTitle() {
            return this.title;
        }

        @NonNull
        @Override
        public String toString() {
            // The image part is left out entirely when no image is set, so such a target prints
            // only title, description and actions.
            return "{title: \""
                    + this.title
                    + "\", description: \""
                    + this.description
                    + "\", actions: "
                    + this.actions
                    + (this.image != null ? ", image: \"" + this.image + "\"" : "")
                    + "}";
        }

        /**
         * The {@link Target} builder.
         */
        public static final class Builder {

            @NonNull
            private final List<Action> actions;

            @NonNull
            private final String description;

            /**
             * The only optional part of a Target; it stays null unless setImage is called.
             */
            @Nullable
            private String image;

            @NonNull
            private final String title;

            /**
             * Constructor for the {@link Builder} of {@link Target}.
             *
             * @param title       The title of the target.
             * @param description The description of the target.
             * @param actions     A list of {@link Action} buttons to be displayed on the target.
             */
            public Builder(@NonNull String title, @NonNull String description, @NonNull List<Action> actions) {
                this.title = title;
                this.description = description;
                this.actions = actions;
            }

            /**
             * Builds the {@link Target} model.
             *
             * @return The {@link Target} model.
             */
            public Target build() {
                // Each call returns a new Target from the current fields. Later setImage calls
                // leave Targets already built unchanged, but every Target from this builder shares
                // the same actions list.
                return new Target(this);
            }

            /**
             * The {@link Target} image URL.
             *
             * @param image The image URL of the target.
             * @return The {@link Builder} of {@link Target}.
             */
            public Builder setImage(@Nullable String image) {
                // Passing null clears an image set earlier.
                this.image = image;
                return this;
            }

        }

        /**
         * The {@link Action} model.
         * The possible actions to be displayed as the list of buttons on the {@link Target}.
         */
        public static final class Action {

            @SerializedName("label")
            @NonNull
            private final String label;

            @SerializedName("url")
            @NonNull
            private final String url;

            /**
             * Constructor for Action.
             *
             * @param label The label of the action (visible).
             * @param url   The URL of the action.
             */
            public Action(@NonNull String label, @NonNull String url) {
                // Both label and URL are required, and there is no builder since an Action has no
                // optional parts.
                this.label = label;
                this.url = url;
            }

            /**
             * Gets the label (visible) of the action.
             *
             * @return The label (visible) of the action.
             */
            @NonNull
            public String getLabel() {
                return this.label;
            }

            /**
             * Gets the URL of the action.
             *
             * @return The URL of the action.
             */
            @NonNull
            public String getUrl() {
                return this.url;
            }

            @NonNull
            @Override
            public String toString() {
                return "{label: \"" + this.label + "\", url: \"" + this.url + "\"}";
            }

        }

    }

}
