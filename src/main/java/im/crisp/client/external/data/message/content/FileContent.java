package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.external.data.message.Message;

/**
 * File message whose URL getter is named getURL, unlike getUrl on the other content types.
 */
public final class FileContent extends Content {

    @SerializedName("name")
    @NonNull
    private final String name;

    @SerializedName("type")
    @NonNull
    private final String type;

    @SerializedName("url")
    @NonNull
    private final String url;

    /**
     * Constructor for FileContent.
     *
     * @param name The name of file.
     * @param url  The URL of the file's media.
     * @param type The MIME type representing the file.
     */
    public FileContent(@NonNull String name, @NonNull String url, @NonNull String type) {
        // All three arguments are strings in the order name, url, type, so swapping url and type
        // still compiles.
        this.name = name;
        this.url = url;
        this.type = type;
    }

    /**
     * Gets the file name.
     *
     * @return The file name.
     */
    @NonNull
    public String getName() {
        return this.name;
    }

    /**
     * Gets the type (MIME) of the file.
     *
     * @return The type (MIME) of the file.
     */
    @NonNull
    public String getType() {
        return this.type;
    }

    /**
     * Gets the URL of file's media.
     *
     * @return The URL of file's media.
     */
    @NonNull
    public String getURL() {
        return this.url;
    }

    @NonNull
    @Override
    public String toString() {
        return "["
                + Message.Type.FILE
                + ", {name: \""
                + this.name
                + "\", url: \""
                + this.url
                + "\", type: \""
                + this.type + "\"}]";
    }

}
