package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.external.data.message.Message;

import java.util.List;

/**
 * Picker message: a question with a list of choices, where each Choice holds its own selected
 * state.
 */
public final class PickerContent extends Content {

    @SerializedName("choices")
    @NonNull
    private final List<Choice> choices;

    @SerializedName("id")
    @NonNull
    private final String id;

    @SerializedName("required")
    private final boolean required;

    @SerializedName("text")
    @NonNull
    private final String text;

    private PickerContent(@NonNull Builder builder) {
        this.id = builder.id;
        this.text = builder.text;
        // The choices list is shared with the builder and the caller, not copied.
        this.choices = builder.choices;
        this.required = builder.required;
    }

    /**
     * Gets the list of {@link Choice} options.
     *
     * @return A list of {@link Choice} options.
     */
    @NonNull
    public List<Choice> getChoices() {
        return this.choices;
    }

    /**
     * Gets the field ID (internal).
     *
     * @return The field ID (internal).
     */
    @NonNull
    public String getId() {
        return this.id;
    }

    /**
     * Gets the field text (visible).
     *
     * @return The field text (visible).
     */
    @NonNull
    public String getText() {
        return this.text;
    }

    /**
     * Indicates the field is required to be filled by user before Capture can be submitted.
     *
     * @return Indicates the field is required to be filled by user before Capture can be submitted.
     */
    public boolean isRequired() {
        return this.required;
    }

    @NonNull
    @Override
    public String toString() {
        // Choices print through List.toString, which uses each Choice's toString.
        return "["
                + Message.Type.PICKER
                + ", {id: \""
                + this.id
                + "\", text: \""
                + this.text
                + "\", choices: "
                + this.choices
                + ", required: "
                + this.required
                + "}]";
    }

    /**
     * The {@link PickerContent} model creator.
     */
    public static final class Builder {

        @NonNull
        private final String id;

        @NonNull
        private final List<Choice> choices;

        /**
         * Defaults to false unless setRequired is called.
         */
        private boolean required;

        @NonNull
        private final String text;

        /**
         * Constructor for the {@link PickerContent} {@link Builder}.
         *
         * @param id      The field ID (internal).
         * @param text    The field text (visible).
         * @param choices The list of {@link Choice} options.
         */
        public Builder(@NonNull String id, @NonNull String text, @NonNull List<Choice> choices) {
            this.id = id;
            this.text = text;
            this.choices = choices;
        }

        /**
         * Builds the {@link PickerContent} model.
         *
         * @return The {@link PickerContent} model.
         */
        public PickerContent build() {
            // Each build returns a new PickerContent, but all of them share the choices list given
            // to the Builder constructor.
            return new PickerContent(this);
        }

        /**
         * Indicates whether the field is required to be filled by user before Capture can be submitted.
         *
         * @param required Indicates whether the field is required to be filled by user before Capture can be submitted.
         * @return The {@link Builder} of {@link PickerContent}.
         */
        public Builder setRequired(boolean required) {
            this.required = required;
            return this;
        }

    }

    /**
     * The {@link PickerContent} choice model.
     */
    public static final class Choice {

        @SerializedName("action")
        @Nullable
        private final Action action;

        @SerializedName("icon")
        @Nullable
        private final String icon;

        @SerializedName("label")
        @NonNull
        private final String label;

        /**
         * Not final, although the only assignment here comes from the builder.
         */
        @SerializedName("selected")
        private boolean selected;

        @SerializedName("value")
        @NonNull
        private final String value;

        private Choice(@NonNull Builder builder) {
            this.value = builder.value;
            this.label = builder.label;
            this.selected = builder.selected;
            this.icon = builder.icon;
            this.action = builder.action;
        }

        /**
         * Gets the picker choice {@link Action} model.
         *
         * @return A picker choice {@link Action} model.
         */
        @Nullable
        public Action getAction() {
            return this.action;
        }

        /**
         * Gets the icon url associated with the choice.
         *
         * @return The icon url associated with the choice.
         */
        @Nullable
        public String getIcon() {
            // An empty icon string is reported as null, so callers need only a null check.
            return this.icon == null || this.icon.isEmpty() ? null : this.icon;
        }

        /**
         * Gets the label associated with the choice.
         *
         * @return The label associated with the choice.
         */
        @NonNull
        public String getLabel() {
            return this.label;
        }

        /**
         * Gets the value of the choice.
         *
         * @return The value associated with the choice.
         */
        @NonNull
        public String getValue() {
            return this.value;
        }

        /**
         * Indicates whether the choice is selected.
         *
         * @return Indicates whether the choice is selected.
         */
        public boolean isSelected() {
            return this.selected;
        }

        @NonNull
        @Override
        public String toString() {
            // An empty icon still prints here as icon: "", even though getIcon returns null for
            // it. A null icon or action is left out.
            return "{value: \""
                    + this.value
                    + "\", label: \""
                    + this.label
                    + "\", selected: "
                    + this.selected
                    + (this.icon != null ? ", icon: \"" + this.icon + "\"" : "")
                    + (this.action != null ? ", action: " + this.action : "")
                    + '}';
        }

        /**
         * The {@link PickerContent} choice model creator.
         */
        public static final class Builder {

            @Nullable
            private Action action;

            @Nullable
            private String icon;

            @NonNull
            private final String label;

            /**
             * Defaults to false, and setSelected(true) pre-selects the choice.
             */
            private boolean selected;

            @NonNull
            private final String value;

            /**
             * Constructor for the {@link Choice} {@link Builder}.
             *
             * @param value The value of the choice, used for reference only.
             * @param label The label associated with the choice.
             */
            public Builder(@NonNull String value, @NonNull String label) {
                this.value = value;
                this.label = label;
            }

            /**
             * Builds the {@link Choice} model.
             *
             * @return The {@link Choice} model.
             */
            public Choice build() {
                // Builds from the current fields, so the builder can be reused for further
                // choices.
                return new Choice(this);
            }

            /**
             * Sets the picker choice {@link Action} model.
             *
             * @param action A picker choice {@link Action} model.
             * @return The {@link Builder} of {@link Choice}.
             */
            public Builder setAction(@Nullable Action action) {
                this.action = action;
                return this;
            }

            /**
             * Sets the icon url associated with the choice.
             *
             * @param icon The icon url associated with the choice.
             * @return The {@link Builder} of {@link Choice}.
             */
            public Builder setIcon(@Nullable String icon) {
                // Null and an empty string both mean no icon, since getIcon treats them alike.
                this.icon = icon;
                return this;
            }

            /**
             * Can be used to pre-select the choice.
             *
             * @param selected Indicates whether the choice is selected.
             * @return The {@link Builder} of {@link Choice}.
             */
            public Builder setSelected(boolean selected) {
                this.selected = selected;
                return this;
            }

        }

        /**
         * The {@link PickerContent} {@link Choice} {@link Action} model.
         */
        public static final class Action {

            @SerializedName("target")
            @NonNull
            private final String target;

            /**
             * Serialized as "frame" or "link" through the SerializedName values on the enum
             * constants.
             */
            @SerializedName("type")
            @NonNull
            private final Type type;

            /**
             * Constructor for the {@link Action} model.
             *
             * @param type   The type of action.
             * @param target The target of the action.
             */
            public Action(@NonNull Type type, @NonNull String target) {
                // There is no builder, because both type and target are required.
                this.type = type;
                this.target = target;
            }

            /**
             * Gets the target of the action.
             *
             * @return The target of the action.
             */
            @NonNull
            public String getTarget() {
                return this.target;
            }

            /**
             * Gets the type of the action.
             *
             * @return The type of the action.
             */
            @NonNull
            public Type getType() {
                return this.type;
            }

            @NonNull
            @Override
            public String toString() {
                // Prints the enum constant name, such as FRAME, rather than the serialized
                // "frame".
                return "{type: \"" + this.type + "\", target: \"" + this.target + "\"}";
            }

            /**
             * The action types.
             */
            public enum Type {

                /**
                 * The `frame` type of action.
                 */
                @SerializedName("frame")
                FRAME,

                /**
                 * The `link` type of action.
                 */
                @SerializedName("link")
                LINK

            }

        }

    }

}
