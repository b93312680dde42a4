package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.external.data.message.Message;

/**
 * Form field message whose value is its only mutable part, written back through setValue.
 */
public final class FieldContent extends Content {

    @SerializedName("explain")
    @NonNull
    private final String explain;

    @SerializedName("id")
    @NonNull
    private final String id;

    @SerializedName("required")
    private final boolean required;

    @SerializedName("text")
    @NonNull
    private final String text;

    /**
     * Not final, so the user's input can be stored after construction.
     */
    @SerializedName("value")
    @Nullable
    private String value;

    private FieldContent(@NonNull Builder builder) {
        this.id = builder.id;
        this.text = builder.text;
        this.explain = builder.explain;
        this.value = builder.value;
        this.required = builder.required;
    }

    /**
     * Gets the field explanation (visible).
     *
     * @return The field explanation (visible).
     */
    @NonNull
    public String getExplain() {
        return this.explain;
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
     * Gets the temporary field value set by user.
     * Defaults to {@code null}.
     *
     * @return The temporary field value set by user.
     */
    @Nullable
    public String getValue() {
        return this.value;
    }

    /**
     * Indicates whether the field is required to be filled by user before Capture can be submitted.
     *
     * @return Indicates whether the field is required to be filled by user before Capture can be submitted.
     */
    public boolean isRequired() {
        return this.required;
    }

    /**
     * Sets the field temporary value set by user.
     *
     * @param value The field temporary value set by user.
     */
    public void setValue(@Nullable String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        // When value is null, the closing quote of explain comes from the required segment, so
        // both forms stay balanced. For example, explain "e" prints explain: "e", required: false,
        // and with value "v" it prints explain: "e", value: "v", required: false.
        return "["
                + Message.Type.FIELD
                + ", {id: \""
                + this.id
                + "\", text: \""
                + this.text
                + "\", explain: \""
                + this.explain
                + (this.value != null ? "\", value: \"" + this.value : "")
                + "\", required: "
                + this.required
                + "}]";
    }

    /**
     * The {@link FieldContent} model creator.
     */
    public static final class Builder {

        @NonNull
        private final String explain;

        @NonNull
        private final String id;

        /**
         * Defaults to false unless setRequired is called.
         */
        private boolean required;

        @NonNull
        private final String text;

        @Nullable
        private String value;

        /**
         * Constructor for the {@link FieldContent} {@link Builder}.
         *
         * @param id      The field ID (internal).
         * @param text    The field text (visible).
         * @param explain The field explanation (visible).
         */
        public Builder(@NonNull String id, @NonNull String text, @NonNull String explain) {
            this.id = id;
            this.text = text;
            this.explain = explain;
        }

        /**
         * Builds the {@link FieldContent} model.
         *
         * @return The {@link FieldContent} model.
         */
        public FieldContent build() {
            // The builder can be reused, and each build returns a separate FieldContent. Calling
            // setValue on one therefore does not affect the others.
            return new FieldContent(this);
        }

        /**
         * Indicates whether the field is required to be filled by user before Capture can be submitted.
         *
         * @param required Indicates whether the field is required to be filled by user before Capture can be submitted.
         * @return The {@link Builder} of {@link FieldContent}.
         */
        public Builder setRequired(boolean required) {
            this.required = required;
            return this;
        }

        /**
         * Sets the field temporary value set by user.
         *
         * @param value The field temporary value set by user.
         * @return The {@link Builder} of {@link FieldContent}.
         */
        public Builder setValue(@Nullable String value) {
            this.value = value;
            return this;
        }

    }

}
