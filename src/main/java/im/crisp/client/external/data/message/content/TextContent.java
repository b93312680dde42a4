package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;

import im.crisp.client.external.data.message.Message;

public final class TextContent extends Content {

    /**
     * Without SerializedName, Gson's default naming uses the field name "text" as the JSON key.
     */
    @NonNull
    private final String text;

    /**
     * Constructor for TextContent.
     *
     * @param text The textual content of the message.
     */
    public TextContent(@NonNull String text) {
        this.text = text;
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
        // Unlike the other content types, the text prints directly in quotes, not inside braces.
        return "["
                + Message.Type.TEXT
                + ", \""
                + this.text
                + "\"]";
    }

}
