package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.external.data.message.Message;

/**
 * Media message whose "type" field carries the MIME type passed as extension. It is not the
 * message kind.
 */
public final class AnimationContent extends Content {

    @SerializedName("type")
    @NonNull
    private final String type;

    @SerializedName("url")
    @NonNull
    private final String url;


    /**
     * Constructor for AnimationContent.
     *
     * @param url       The URL of the animation's media.
     * @param extension The MIME type representing the animation.
     */
    public AnimationContent(@NonNull String url, @NonNull String extension) {
        // The extension argument is stored unchanged as the MIME type, and nothing checks its
        // format.
        this.type = extension;
        this.url = url;
    }

    /**
     * Returns a GIF AnimationContent.
     *
     * @param url   The URL of the GIF.
     * @return The GIF AnimationContent.
     */
    public static AnimationContent gif(@NonNull String url) {
        // Shortcut that always fixes the MIME type to "image/gif".
        return new AnimationContent(url, "image/gif");
    }

    /**
     * Gets the type (MIME) of the animation.
     *
     * @return The type (MIME) of the animation.
     */
    @NonNull
    public String getType() {
        return this.type;
    }

    /**
     * Gets the URL of animation's media.
     *
     * @return The URL of animation's media.
     */
    @NonNull
    public String getUrl() {
        return this.url;
    }

    @NonNull
    @Override
    public String toString() {
        return "["
                + Message.Type.ANIMATION
                + ", {type: \""
                + this.type
                + "\", url: \""
                + this.url
                + "\"}]";
    }

}
