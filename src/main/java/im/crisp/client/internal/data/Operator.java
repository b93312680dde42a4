package im.crisp.client.internal.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.json.JsonHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Date;

/**
 * Represents a Crisp operator.
 */
public final class Operator implements Serializable {
    /**
     * Changing this makes previously stored Operator streams fail to deserialize.
     */
    static final long serialVersionUID = 1L;
    @Nullable
    @SerializedName("avatar")
    private URL avatar;
    @Nullable
    @SerializedName("nickname")
    private String nickname;

    @NonNull
    @SerializedName("timestamp")
    private Date timestamp;

    @NonNull
    @SerializedName("user_id")
    private String userId;

    /**
     * Constructor of Operator.
     *
     * @param userId    {@link #userId}.
     * @param timestamp {@link #timestamp}.
     * @param nickname  {@link #nickname}.
     * @param avatar    {@link #avatar}.
     */
    private Operator(
            @NonNull String userId,
            @NonNull Date timestamp,
            @Nullable String nickname,
            @Nullable URL avatar) {
        // The constructor is private, so instances outside this class come from deserialization.
        this.userId = userId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.timestamp = timestamp;
    }

    /**
     * Restores this {@link Operator} from its JSON form.
     *
     * @param ois Java stream containing the {@link Operator}.
     * @throws IOException        Stream reading error.
     * @throws JsonParseException Gson deserialization error.
     */
    private void readObject(ObjectInputStream ois) throws IOException, JsonParseException {
        // The JSON from writeObject is parsed into a temporary Operator and its fields are copied
        // here, since this instance cannot be replaced during Java deserialization.
        final Operator serializedOperator = (Operator) JsonHelper.forOperators().fromJson(
                Operator.class,
                ois.readUTF());
        this.avatar = serializedOperator.avatar;
        this.nickname = serializedOperator.nickname;
        this.timestamp = serializedOperator.timestamp;
        this.userId = serializedOperator.userId;
    }

    /**
     * Writes this {@link Operator} in its JSON form.
     *
     * @param oos Java stream receiving the {@link Operator}.
     * @throws IOException Stream writing error.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // writeUTF caps the encoded JSON at 65535 bytes. A longer form throws
        // UTFDataFormatException.
        oos.writeUTF(JsonHelper.forOperators().toJson(this));
    }

    /**
     * Gets {@link #avatar}.
     *
     * @return {@link #avatar}.
     */
    @Nullable
    public URL getAvatar() {
        return avatar;
    }

    /**
     * Gets {@link #nickname}.
     *
     * @return {@link #nickname}.
     */
    @Nullable
    public String getNickname() {
        return nickname;
    }

    /**
     * Gets {@link #timestamp}.
     *
     * @return {@link #timestamp}.
     */
    @NonNull
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Gets {@link #userId}.
     *
     * @return {@link #userId}.
     */
    @NonNull
    public String getUserId() {
        return userId;
    }
}
