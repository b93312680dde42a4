package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.external.data.message.Message;

/**
 * Audio message whose duration is in seconds. Like the MIME type and URL, it is taken as given
 * without any check.
 */
public final class AudioContent extends Content {

    @SerializedName("duration")
    private final int duration;

    @SerializedName("type")
    @NonNull
    private final String type;

    @SerializedName("url")
    @NonNull
    private final String url;

    /**
     * Constructor for AudioContent.
     *
     * @param url      The URL of the audio's media.
     * @param extension   The MIME type representing the audio.
     * @param duration The duration of the audio source in seconds.
     */
    public AudioContent(@NonNull String url, @NonNull String extension, int duration) {
        this.type = extension;
        this.url = url;
        // A zero or negative duration is stored unchanged.
        this.duration = duration;
    }

    /**
     * Gets the audio duration in seconds.
     *
     * @return The audio duration in seconds.
     */
    public int getDuration() {
        return this.duration;
    }

    /**
     * Gets the type (MIME) of the audio.
     *
     * @return The type (MIME) of the audio.
     */
    @NonNull
    public String getType() {
        return this.type;
    }

    /**
     * Gets the URL of audio's media.
     *
     * @return The URL of audio's media.
     */
    @NonNull
    public String getUrl() {
        return this.url;
    }

    @NonNull
    @Override
    public String toString() {
        // Duration is printed without quotes, so url "a.mp3" with duration 12 ends in url:
        // "a.mp3", duration: 12}].
        return "["
                + Message.Type.AUDIO
                + ", {type: \""
                + this.type
                + "\", url: \""
                + this.url
                + "\", duration: "
                + this.duration + "}]";
    }

}
