package im.crisp.client.internal.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import im.crisp.client.external.Crisp;
import im.crisp.client.external.Logger;
import im.crisp.client.external.data.message.Message;
import im.crisp.client.external.data.message.User;
import im.crisp.client.external.data.message.content.Content;
import im.crisp.client.external.notification.CrispNotificationClient;
import im.crisp.client.internal.content.AnimationContent;
import im.crisp.client.internal.content.AudioContent;
import im.crisp.client.internal.content.CarouselContent;
import im.crisp.client.internal.content.ChatContent;
import im.crisp.client.internal.content.FieldContent;
import im.crisp.client.internal.content.FileContent;
import im.crisp.client.internal.content.PickerContent;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.contact.ContactRequest.ChannelType;
import im.crisp.client.internal.data.settings.ContactMethod;
import im.crisp.client.internal.json.JsonHelper;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.preview.PreviewItem;
import im.crisp.client.internal.store.SessionStore;
import im.crisp.client.internal.utils.FingerprintUtils;
import im.crisp.client.internal.utils.ResourceUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines a chat message and provides methods to fetch data out of it.
 */
public final class ChatMessage implements Serializable {
    public static final String CONTENT = "content";
    public static final String FINGERPRINT = "fingerprint";
    public static final String FROM = "from";
    public static final String IS_ME = "is_me";
    public static final String ORIGIN = "origin";
    public static final String PREVIEW = "preview";
    public static final String TIMESTAMP = "timestamp";
    public static final String TYPE = "type";
    public static final String READ = "read";
    public static final String USER = "user";
    public static final String REMOVED = "removed";
    public static final String AUTOMATED = "automated";
    public static final String SEND_TIMESTAMP = "sendTimestamp";
    public static final String DELIVERING = "delivering";
    public static final String DELIVERY_FAILED = "deliveryFailed";
    public static final String IS_FIRST_MESSAGE_STREAK = "isFirstMessageStreak";
    public static final String IS_LAST_MESSAGE_STREAK = "isLastMessageStreak";
    public static final String DISPLAY_READ_MARK = "displayReadMark";

    /**
     * Gson needs the full generic type to parse a list of PreviewItem, because the element type of
     * a plain List class is erased.
     */
    public static final Type CHAT_LIST_TYPE = new TypeToken<List<PreviewItem>>() {}.getType();

    /**
     * Changing this makes streams written with the old value fail to deserialize.
     */
    static final long serialVersionUID = 1L;

    @SerializedName(CONTENT)
    private ChatContent content;

    @SerializedName(FINGERPRINT)
    private long fingerprint;

    @SerializedName(FROM)
    private Sender from;

    @SerializedName(IS_ME)
    private boolean isMe;

    @SerializedName(ORIGIN)
    private Origin origin;

    @SerializedName(PREVIEW)
    @Nullable
    private List<PreviewItem> preview;

    @SerializedName(TIMESTAMP)
    private Date timestamp;

    @SerializedName(TYPE)
    private MessageType type;

    @SerializedName(READ)
    private boolean read;

    @SerializedName(USER)
    @NonNull
    private MessageAuthor user;

    @SerializedName(REMOVED)
    private boolean removed;

    @SerializedName(AUTOMATED)
    private boolean automated;

    /**
     * Send-time timestamp.
     * <p>
     * By default this equals {@link #timestamp}; it can be updated through
     * {@link #setSendTimestamp(Date)}.
     */
    @SerializedName(SEND_TIMESTAMP)
    private transient Date sendTimestamp;

    /**
     * writeObject never calls defaultWriteObject, so transient does not change what Java
     * serialization stores here. These fields reach the stream only if the Gson instance from
     * JsonHelper.forMessages() includes them.
     */
    @SerializedName(DELIVERING)
    private transient boolean delivering;

    @SerializedName(DELIVERY_FAILED)
    private transient boolean deliveryFailed;

    @SerializedName(IS_FIRST_MESSAGE_STREAK)
    private transient boolean isFirstMessageStreak;

    /**
     * A new message counts as the end of its streak until a later message clears the flag.
     */
    @SerializedName(IS_LAST_MESSAGE_STREAK)
    private transient boolean isLastMessageStreak = true;

    @SerializedName(DISPLAY_READ_MARK)
    private transient boolean displayReadMark = false;

    /**
     * Constructor of {@link ChatMessage}.
     *
     * @param content   {@link #content}.
     * @param timestamp {@link #timestamp}.
     * @param type      {@link #type}.
     * @param read      {@link #read}.
     * @param user      {@link #user}.
     */
    public ChatMessage(ChatContent content, long fingerprint, Sender from, boolean isMe,
                       Origin origin, @Nullable List<PreviewItem> preview, Date timestamp,
                       MessageType type, boolean read, @Nullable MessageAuthor user) {
        // Messages built this way are never removed or automated.
        this(content, fingerprint, from, isMe, origin, preview, timestamp, type, read, user, false, false);
    }

    /**
     * Constructor of {@link ChatMessage}.
     *
     * @param content   {@link #content}.
     * @param timestamp {@link #timestamp}.
     * @param type      {@link #type}.
     * @param read      {@link #read}.
     * @param user      {@link #user}.
     * @param removed   {@link #removed}.
     * @param automated {@link #automated}.
     */
    public ChatMessage(ChatContent content, long fingerprint, Sender from, boolean isMe,
                       Origin origin, @Nullable List<PreviewItem> preview, Date timestamp,
                       MessageType type, boolean read, @Nullable MessageAuthor user,
                       boolean removed, boolean automated) {
        this.content = content;
        this.fingerprint = fingerprint;
        this.from = from;
        this.isMe = isMe;
        this.origin = origin;
        this.preview = preview;
        this.timestamp = timestamp;
        // sendTimestamp starts equal to timestamp and drifts only through setSendTimestamp or
        // copyStateFrom.
        this.sendTimestamp = timestamp;
        this.type = type;
        this.read = read;
        // A null author is replaced with the default one, so user is never null after
        // construction.
        this.user = user == null ? MessageAuthor.createDefault() : user;
        this.removed = removed;
        this.automated = automated;
    }

    /**
     * Constructor of {@link ChatMessage}.<br>
     * Creates a local {@link ChatMessage} of type {@link ChatContent}.
     *
     * @param sessionJoinedEvent the current session, used for the user author.
     * @param origin             {@link #origin}.
     * @param content            {@link #content}.
     * @param isFromOperator     whether the sender is the operator or not.
     * @param overrideOperator   the operator to use as author, if any.
     */
    private ChatMessage(
            @NonNull SessionJoinedEvent sessionJoinedEvent,
            @NonNull Origin origin,
            @NonNull ChatContent content,
            boolean isFromOperator,
            @Nullable Operator overrideOperator) {
        this.origin = origin;
        this.content = content;
        // The lookup uses the exact runtime class, so a content class that is missing from
        // CLASS_TO_TYPE leaves type null.
        this.type = MessageType.CLASS_TO_TYPE.get(content.getClass());

        final Date timestamp = new Date();
        this.timestamp = timestamp;
        this.sendTimestamp = timestamp;
        // The fingerprint is derived from the same Date stored as timestamp and sendTimestamp, so
        // all three describe one creation instant.
        this.fingerprint = FingerprintUtils.fromDate(timestamp);
        // isMe is always the inverse of isFromOperator for messages built here.
        this.from = isFromOperator ? Sender.OPERATOR : Sender.USER;
        this.isMe = !isFromOperator;
        this.preview = null;
        this.read = false;
        // Messages built here start as in delivery and not failed. Callers clear or flip these
        // flags with setDelivering and setDeliveryFailed.
        this.delivering = true;
        this.deliveryFailed = false;
        // Operator messages use the override operator if one is given, and the default author
        // otherwise. User messages take id, nickname and avatar from the joined session.
        this.user = isFromOperator ?
                (overrideOperator != null ? MessageAuthor.fromOperator(overrideOperator)
                        : MessageAuthor.createDefault()) : new MessageAuthor(
                sessionJoinedEvent.getSessionId(),
                sessionJoinedEvent.getNickname(),
                sessionJoinedEvent.getAvatar());
    }

    /**
     * Creates a local contact request {@link ChatMessage} of type {@link PickerContent}, without forcing it.
     *
     * @return the new local {@link ChatMessage}.
     */
    @Nullable
    public static ChatMessage createSessionMessage() {
        // Returns null unless the session itself asks for a contact request.
        return createContactRequest(false);
    }

    /**
     * Creates a local {@link ChatMessage} of type {@link PickerContent}.
     *
     * @return {@link PickerContent} to represent the fallback content inside the the new local {@link ChatMessage}.
     */
    @Nullable
    public static ChatMessage createFallback() {
        // No localized text can be built without a context, so no message is returned.
        final Context context = Crisp.getContext();
        if (context == null) {
            return null;
        }

        // The fixed negative fingerprints used by the local factories (-10001L to -10007L) are all
        // different. Changing one makes its messages equal to those of another factory.
        return createLocalMessage(PickerContent.createFallback(context), new Date(), -10004L);
    }

    /**
     * Creates a local {@link ChatMessage} from an external {@link Content}.
     *
     * @param content the chat content
     * @param user the message user
     * @return the local {@link ChatMessage}, or {@code null} if the content cannot be converted.
     */
    @Nullable
    public static ChatMessage createFromContent(@NonNull Content content, @Nullable MessageAuthor user) {
        try {
            final ChatContent chatContent = ChatContent.fromContent(content);
            if (chatContent == null) {
                // The exception is thrown only to be caught below, so a failed conversion is
                // logged and yields null. Other exception types still propagate.
                throw new IllegalArgumentException("Unable to convert "
                        + content.getClass().getSimpleName()
                        + ". Ignoring...");
            }
            // The fingerprint is computed from this fresh timestamp.
            return createWithTimestamp(chatContent, new Date(), user);
        } catch (IllegalArgumentException ex) {
            Crisp.logException("Crisp", ex);
        }

        return null;
    }

    /**
     * Creates a local {@link ChatMessage} of type {@link TextContent} with the placeholder text.
     *
     * @return the new local {@link ChatMessage}.
     */
    @Nullable
    public static ChatMessage createPlaceholder() {
        final Context context = Crisp.getContext();
        if (context == null) {
            return null;
        }

        return createLocalMessage(new TextContent(ResourceUtils.LocalizedText.getPlaceholderMessage(context)), new Date(),
                -10006L);
    }

    /**
     * Creates a {@link ChatMessage} sent by the user, having a {@link ChatContent}.
     *
     * @param content the {@link ChatContent}.
     * @return the {@link ChatMessage}, or {@code null} without a joined session.
     */
    @Nullable
    public static ChatMessage createRemote(@NonNull final ChatContent content) {
        return createMessageWithFlag(content, false);
    }

    /**
     * Creates a local {@link ChatMessage} of type {@link PickerContent}.
     *
     * @return the default {@link ChatMessage} having the default {@link PickerContent}.
     */
    @Nullable
    public static ChatMessage createDefaultMessage() {
        final Context context = Crisp.getContext();
        if (context == null) {
            return null;
        }

        return createLocalMessage(PickerContent.createDefault(context), new Date(), -10005L);
    }

    /**
     * Creates a local {@link ChatMessage} of type {@link PickerContent} about notifications.
     * Only created when notifications are enabled and the stored notification state is not replied.
     *
     * @return the notification {@link ChatMessage}, or {@code null} if it should not be shown.
     */
    @Nullable
    public static ChatMessage createNotification() {
        final Context context = Crisp.getContext();
        if (context == null) {
            return null;
        }

        // Each check returns null on its own. The session store is read only when notifications
        // are enabled and not blocked.
        if (!CrispNotificationClient.isEnabled()) {
            return null;
        }

        if (CrispNotificationClient.isBlocked(context)) {
            return null;
        }

        final SessionStore sessionStore = SessionStore.getInstance(context);
        final boolean notificationParametersEnabled = sessionStore.areNotificationsEnabled();
        final boolean notificationParametersClicked = sessionStore.getNotificationState() == CrispNotificationClient.NotificationState.REPLIED;

        // The prompt is shown only while the stored parameters are enabled and the user has not
        // already replied to the notification prompt.
        if (notificationParametersEnabled && !notificationParametersClicked) {
            return createLocalMessage(PickerContent.createNotification(context), new Date(), -10007L);
        }

        return null;
    }

    /**
     * Creates a local {@link ChatMessage} of type {@link TextContent}.
     *
     * @return the welcome message {@link ChatMessage} having a {@link TextContent} to represent the welcome message content.
     */
    @Nullable
    public static ChatMessage createWelcome() {
        final Context context = Crisp.getContext();
        if (context == null) {
            return null;
        }

        final ChatMessage message = createLocalMessage(
                new TextContent(ResourceUtils.LocalizedText.getWelcomeMessage(context)),
                FingerprintUtils.WELCOME_DATE,
                -10001L);
        // Both streak flags are set so the welcome message renders as a streak of one.
        message.isFirstMessageStreak = true;
        message.isLastMessageStreak = true;
        return message;
    }

    /**
     * Creates a local {@link ChatMessage} for displaying typing indicator.
     *
     * @return the local {@link ChatMessage} having a typing indicator {@link ChatContent}.
     */
    public static ChatMessage createTypingIndicator() {
        // Needs no context, so unlike the other local factories this one never returns null. The
        // text is a literal and is not localized.
        return createLocalMessage(new TextContent("typing…"), FingerprintUtils.TYPING_DATE, -10003L);
    }

    /**
     * Restores this {@link ChatMessage} from its JSON form.
     *
     * @param ois Java stream containing the {@link ChatMessage}.
     * @throws IOException            Stream reading error.
     * @throws JsonParseException     Gson deserialization error.
     * @throws ClassNotFoundException Class resolution error.
     */
    private void readObject(ObjectInputStream ois) throws IOException, JsonParseException, ClassNotFoundException {
        // Java serialization cannot swap in another instance here, so the JSON written by
        // writeObject is parsed into a temporary message and every field is copied onto this one,
        // including the transient ones.
        final ChatMessage serializedChatMessage = (ChatMessage) JsonHelper.forMessages().fromJson(
                ChatMessage.class,
                ois.readUTF());
        this.content = serializedChatMessage.content;
        this.fingerprint = serializedChatMessage.fingerprint;
        this.from = serializedChatMessage.from;
        this.isMe = serializedChatMessage.isMe;
        this.origin = serializedChatMessage.origin;
        this.preview = serializedChatMessage.preview;
        this.timestamp = serializedChatMessage.timestamp;
        this.type = serializedChatMessage.type;
        this.read = serializedChatMessage.read;
        this.user = serializedChatMessage.user;
        this.removed = serializedChatMessage.removed;
        this.automated = serializedChatMessage.automated;
        this.sendTimestamp = serializedChatMessage.sendTimestamp;
        this.delivering = serializedChatMessage.delivering;
        this.deliveryFailed = serializedChatMessage.deliveryFailed;
        this.isFirstMessageStreak = serializedChatMessage.isFirstMessageStreak;
        this.isLastMessageStreak = serializedChatMessage.isLastMessageStreak;
        this.displayReadMark = serializedChatMessage.displayReadMark;
    }

    /**
     * Writes this {@link ChatMessage} in its JSON form.
     *
     * @param oos Java stream receiving the {@link ChatMessage}.
     * @throws IOException Stream writing error.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // writeUTF caps the encoded string at 65535 bytes, so a longer JSON form makes it throw
        // UTFDataFormatException instead of writing a truncated message.
        oos.writeUTF(JsonHelper.forMessages().toJson(this)
        );
    }

    /**
     * Create a local {@link ChatMessage} with the specified timestamp.
     * @param content the chat content
     * @param timestamp the timestamp to use, also used to compute the fingerprint
     * @param overrideOperator the optional author to use in the message
     */
    private static ChatMessage createWithTimestamp(
            @NonNull ChatContent content,
            @NonNull Date timestamp,
            @Nullable MessageAuthor overrideOperator) {
        // Unlike createLocalMessage, the fingerprint here is derived from the timestamp instead of
        // being passed in.
        return createLocalMessageWithUser(content, timestamp, FingerprintUtils.fromDate(timestamp),
                overrideOperator);
    }

    /**
     * Construct a local {@link ChatMessage}.
     * This is for messages whose fingerprints are set internally according to their use case.
     *
     * @param content         represent the message content.
     * @param timestamp       represent the message timestamp.
     * @param fingerprint     represent the message fingerprint.
     * @return a local {@link ChatMessage}.
     */
    private static ChatMessage createLocalMessage(
            @NonNull ChatContent content,
            @NonNull Date timestamp,
            long fingerprint) {
        return createLocalMessageWithUser(content, timestamp, fingerprint, null);
    }

    private static ChatMessage createLocalMessageWithUser(
            @NonNull ChatContent content,
            @NonNull Date timestamp,
            long fingerprint,
            @Nullable MessageAuthor overrideOperator) {
        // Every local message is from OPERATOR, is not from this user, has origin LOCAL, has no
        // preview and is already read. Its type is looked up from the exact content class.
        return new ChatMessage(content, fingerprint, Sender.OPERATOR, false, new Origin(Origin.OriginType.LOCAL),
                null, timestamp, MessageType.CLASS_TO_TYPE.get(content.getClass()),
                true, overrideOperator);
    }

    /**
     * Creates a chat {@link ChatMessage} of type {@link ChatContent}.
     *
     * @param content the {@link ChatContent}.
     * @param isResponse whether the chat message was a operator response
     * @return the {@link ChatMessage}.
     */
    @Nullable
    public static ChatMessage createMessageWithFlag(
            @NonNull ChatContent content, boolean isResponse) {
        return createChatMessage(content, isResponse, null);
    }

    /**
     * Creates a {@link ChatMessage}.
     *
     * @param content the chat content
     * @param isResponse whether the chat message was a operator response
     * @param overrideOperator the operator to use as author, if any.
     * @return the {@link ChatMessage}, or {@code null} without a joined session.
     */
    @Nullable
    public static ChatMessage createChatMessage(
            @NonNull ChatContent content,
            boolean isResponse,
            @Nullable Operator overrideOperator) {
        final SessionStore sessionStore = SessionStore.getInstance();
        final SessionJoinedEvent sessionJoinedEvent = sessionStore.getSessionJoinedEvent();

        // Without a joined session there is no author data for a user message, so null is
        // returned.
        if (sessionJoinedEvent != null) {
            return new ChatMessage(sessionJoinedEvent, new Origin(Origin.OriginType.CHAT), content,
                    isResponse, overrideOperator);
        }

        return null;
    }

    /**
     * Creates a local contact request {@link ChatMessage} of type {@link PickerContent}.
     *
     * @param forceRequest whether to create it even if the session does not ask for it; the channel
     *                     is then chosen from the settings and stored in the session.
     * @return the new local {@link ChatMessage}, or {@code null} if none applies.
     */
    @Nullable
    public static ChatMessage createContactRequest(boolean forceRequest) {
        final SessionStore sessionCache = SessionStore.getInstance();
        final SettingsEvent settingsEvent = sessionCache.getSettingsEvent();
        final SessionJoinedEvent sessionJoinedEvent = sessionCache.getSessionJoinedEvent();

        // No request without settings, with contact disabled, or without a joined session. Unless
        // forced, the session itself must also require contact.
        if (settingsEvent == null || !settingsEvent.contactSettings.isEnabled()
                || sessionJoinedEvent == null || !(forceRequest || sessionJoinedEvent.isContactRequired())) {
            return null;
        }

        final ChannelType channelType;
        // A forced request picks EMAIL if the settings list it, and PHONE otherwise. The choice is
        // written back into the session's contact request so later non-forced calls read the same
        // channel.
        if (forceRequest) {
            if (settingsEvent.contactSettings.getMethods().contains(ContactMethod.EMAIL)) {
                channelType = ChannelType.EMAIL;
            } else {
                channelType = ChannelType.PHONE;
            }
            sessionJoinedEvent.getContactRequest().setChannelType(channelType);
        } else {
            channelType = sessionJoinedEvent.getContactRequest().getChannelType();
        }
        final PickerContent pickerContent = PickerContent.createContactRequest(channelType);
        // The picker may be unavailable for the chosen channel, in which case no message is
        // created.
        if (pickerContent == null) {
            return null;
        }
        return createLocalMessage(pickerContent, new Date(),
                -10002L);
    }

    /**
     * Gets {@link #content}.
     *
     * @return {@link #content}.
     */
    public ChatContent getContent() {
        return content;
    }

    /**
     * Replaces the content of this {@link ChatMessage} and marks its origin as an update.
     *
     * <p>The new content receives the state of the previous one via
     * {@link ChatContent#copyStateFrom(ChatContent)}.
     *
     * @param content the new content
     */
    public void replaceContent(@NonNull ChatContent content) {
        // The old content is held before the swap because the new content takes its state from it.
        // The origin then becomes UPDATE whatever it was before.
        final ChatContent oldContent = this.content;
        this.content = content;
        this.content.copyStateFrom(oldContent);

        origin = new Origin(Origin.OriginType.UPDATE);
    }

    /**
     * Gets {@link #fingerprint}.
     *
     * @return {@link #fingerprint}.
     */
    public long getFingerprint() {
        return fingerprint;
    }

    /**
     * Determines whether this {@link ChatMessage} still has to be marked as read.
     *
     * @return {@code true} if this is a non-local, repliable message that is not read yet.
     */
    public boolean needsRead() {
        // Local messages are excluded by fingerprint, and so are messages that cannot be replied
        // to. Local factories also build with read true, so they never need a read mark.
        return !FingerprintUtils.isLocalMessage(this) && canReply() && !read;
    }

    /**
     * Converts an internal {@link ChatMessage} to public {@link Message}.
     *
     * @return a public {@link Message}.
     */
    @Nullable
    public Message toMessage() {
        final SessionStore sessionStore = SessionStore.getInstance();
        final SettingsEvent settingsEvent = sessionStore.getSettingsEvent();
        final SessionJoinedEvent sessionJoinedEvent = sessionStore.getSessionJoinedEvent();

        final Message.From from = Sender.toFrom(this.from);
        final Message.Origin origin = Message.Origin.fromString(this.origin.getValue());
        final Content content = this.content.toContent();
        final User user = this.user.toUser();

        final List externalPreview = (preview != null) ? PreviewItem.toExternal(preview) : null;

        // Both the website id and the session id are required by the public Message, so null is
        // returned if either is missing.
        if (settingsEvent == null || sessionJoinedEvent == null) {
            return null;
        }

        // A null result from any conversion above drops the whole message.
        if (from != null && origin != null && content != null && user != null) {
            final Message message;
            try {
                message = new Message.Builder(settingsEvent.getWebsiteId(), sessionJoinedEvent.getSessionId(), fingerprint,
                        from, origin, content, timestamp.getTime(), user)
                        .setRead(read)
                        .setPreview(externalPreview)
                        .build();
            } catch (IllegalArgumentException ex) {
                Crisp.logException("Crisp", ex);
                return null;
            }
            return message;
        }

        return null;
    }

    /**
     * Gets {@link #from}.
     *
     * @return {@link #from}.
     */
    public Sender getFrom() {
        return from;
    }

    /**
     * Equality condition for {@link ChatMessage}-object.
     *
     * @param obj Object to compare.
     * @return A boolean indicating that the object is either the same instance or a {@link ChatMessage} with the same fingerprint.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality rests on the fingerprint alone. Content, timestamp and author are not compared,
        // so every message built with the same fixed fingerprint equals every other one built that
        // way.
        return super.equals(obj) ||
                obj instanceof ChatMessage && ((ChatMessage) obj).getFingerprint() == fingerprint;
    }

    /**
     * Gets {@link #isLastMessageStreak}.
     *
     * @return {@link #isLastMessageStreak}.
     */
    public boolean isLastMessageStreak() {
        return isLastMessageStreak;
    }
    /**
     * Tests {@link #isMe}.
     *
     * @return A boolean indicating whether the sender is this user, or not.
     */
    public boolean isMe() {
        return isMe;
    }

    /**
     * Gets {@link #origin}.
     *
     * @return {@link #origin}.
     */
    public Origin getOrigin() {
        return origin;
    }

    /**
     * Gets {@link #user}.
     *
     * @return {@link #user}.
     */
    @NonNull
    public MessageAuthor getUser() {
        return user;
    }

    /**
     * Tests {@link #read}.
     *
     * @return {@link #read}.
     */
    public boolean isRead() {
        return read;
    }

    /**
     * Gets {@link #delivering}.
     *
     * @return {@code true} while the message is being delivered.
     */
    public boolean isDelivering() {
        return delivering;
    }

    /**
     * Gets {@link #deliveryFailed}.
     *
     * @return {@link #deliveryFailed}.
     */
    public boolean isDeliveryFailed() {
        return deliveryFailed;
    }

    /**
     * Returns the message type.
     *
     * @return a {@link MessageType} object.
     */
    public MessageType getType() {
        return type;
    }

    /**
     * Tests {@link #automated}.
     *
     * @return A boolean indicating whether the sender is automated or not.
     */
    public boolean isAutomated() {
        return automated;
    }

    /**
     * Gets {@link #sendTimestamp}.
     *
     * @return {@link #sendTimestamp}.
     */
    @NonNull
    public Date getSendTimestamp() {
        return sendTimestamp;
    }

    /**
     * Gets {@link #timestamp}.
     *
     * @return {@link #timestamp}.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Indicates whether this {@link ChatMessage} was sent by the user.
     *
     * @return {@code true} if {@link #isMe} or sent by {@link Sender#USER}.
     */
    public boolean isFromUser() {
        // True if either marker says user. The two can disagree for messages built by the public
        // constructors.
        return isMe || from == Sender.USER;
    }

    /**
     * Indicates whether this {@link ChatMessage} can be replied to.
     *
     * @return A boolean indicating whether this {@link ChatMessage} can be replied to.
     */
    public boolean canReply() {
        // A message can be replied to only if it did not come from this user, unless its sender is
        // OPERATOR, and only if its author has a user id or is of kind WEBSITE.
        return (!isMe || from == Sender.OPERATOR)
                && (user.getUserId() != null || MessageAuthor.AuthorKind.WEBSITE.equals(user.getKind()));
    }

    /**
     * Checks if this is the first chat message in a continuous streak.
     *
     * @return {@code true} if this is the first message in a streak
     */
    public boolean isFirstMessageStreak() {
        return isFirstMessageStreak;
    }

    /**
     * Gets {@link #displayReadMark}.
     *
     * @return {@link #displayReadMark}.
     */
    public boolean getDisplayReadMark() {
        return displayReadMark;
    }

    /**
     * Gets the first item in {@link #preview} or {@code null} if it is {@code null} or empty.
     *
     * @return the first preview item.
     */
    @Nullable
    public PreviewItem getFirstPreview() {
        // Returns null for a missing list and for an empty one alike.
        return preview != null && !preview.isEmpty() ? preview.get(0) : null;
    }

    /**
     * Gets the preview content list.
     *
     * @return {@link #preview}.
     */
    @Nullable
    public List<PreviewItem> getPreview() {
        return preview;
    }

    /**
     * Updates the {@link #isFirstMessageStreak} of this {@link ChatMessage}.
     *
     * @param isFirstMessageStreak whether this message is the first message streak.
     */
    public void setFirstMessageStreak(boolean isFirstMessageStreak) {
        this.isFirstMessageStreak = isFirstMessageStreak;
    }

    /**
     * Updates the {@link #isLastMessageStreak} of this {@link ChatMessage}.
     *
     * @param isLastMessageStreak whether this message is the last message streak.
     */
    public void setLastMessageStreak(boolean isLastMessageStreak) {
        this.isLastMessageStreak = isLastMessageStreak;
    }

    /**
     * Checks if this message is a file message and its file is loaded.
     */
    public boolean hasLoadedFile() {
        // The type is checked first, so the cast runs only on FILE messages.
        return type == MessageType.FILE
                && content != null
                && ((FileContent) content).isLoaded();
    }

    /**
     * Sets the flag telling whether this message is being delivered.
     *
     * @param value in-delivery flag.
     */
    public void setDelivering(boolean value) {
        delivering = value;
    }

    /**
     * Sets the flag telling whether this message has failed to be delivered.
     *
     * @param value delivery failed flag.
     */
    public void setDeliveryFailed(boolean value) {
        deliveryFailed = value;
    }

    /**
     * Sets {@link #read}.
     *
     * @param value read flag.
     */
    public void setRead(boolean value) {
        read = value;
    }

    /**
     * Sets a flag to {@code true} to let us know whether the mark has to be displayed or not.
     *
     * @param value display read mark flag.
     */
    public void setDisplayReadMark(boolean value) {
        displayReadMark = value;
    }

    /**
     * Sets {@link #removed}.
     *
     * @param value removed flag.
     */
    public void setRemoved(boolean value) {
        removed = value;
    }

    /**
     * Sets {@link #sendTimestamp}.
     *
     * @param sendTimestamp accurate value for send time.
     */
    public void setSendTimestamp(@NonNull Date sendTimestamp) {
        this.sendTimestamp = sendTimestamp;
    }

    /**
     * Checks if the message fingerprint matches.
     *
     * @param fingerprint the fingerprint
     * @return if the fingerprint matches
     */
    public boolean matchesFingerprint(final long fingerprint) {
        return fingerprint == this.fingerprint;
    }

    /**
     * Copies ephemeral state from a previous message.
     *
     * @param other the older message
     * @see ChatContent#copyStateFrom(ChatContent)
     * @see #replaceContent(ChatContent)
     */
    public void copyStateFrom(@Nullable ChatMessage other) {
        if (other == null) {
            return;
        }
        // Only the local display and delivery state is carried over, together with the content's
        // own state. Identity, read and removed flags stay as they are. A null message is a no-op.
        sendTimestamp = other.sendTimestamp;
        delivering = other.delivering;
        deliveryFailed = other.deliveryFailed;
        isFirstMessageStreak = other.isFirstMessageStreak;
        isLastMessageStreak = other.isLastMessageStreak;
        displayReadMark = other.displayReadMark;
        content.copyStateFrom(other.content);
    }

    /**
     * Returns a copy of the given list without its {@code null} entries.
     *
     * @param list the messages to filter.
     * @return a new list holding the non-null messages.
     */
    public static List<ChatMessage> filterNonNull(@NonNull List<ChatMessage> list) {
        // Returns a new list that keeps the input order and leaves the input list unchanged.
        final ArrayList<ChatMessage> messages = new ArrayList<>(list.size());
        for (ChatMessage message : list) {
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Defines who an {@link ChatMessage} was sent by.
     */
    public enum Sender {
        @SerializedName("user")
        USER,
        @SerializedName("operator")
        OPERATOR;

        /**
         * Converts an internal {@link Sender} to {@link Message.From}.
         *
         * @param internalSender an internal {@link Sender}.
         * @return an external {@link Message.From}.
         */
        public static Message.From toFrom(Sender internalSender) {
            // A null sender throws NullPointerException here instead of returning null.
            return internalSender.toExternal();
        }

        /**
         * Converts {@link Sender} to {@link Message.From}.
         *
         * @return an external {@link Message.From}.
         */
        @Nullable
        private Message.From toExternal() {
            final Message.From from;
            try {
                switch (this) {
                    case USER:
                        from = Message.From.USER;
                        break;
                    case OPERATOR:
                        from = Message.From.OPERATOR;
                        break;
                    // Unreachable with the current constants. A new Sender constant without a case
                    // is logged and mapped to null.
                    default:
                        throw new EnumConstantNotPresentException(Sender.class, this.name());
                }
            } catch (EnumConstantNotPresentException ex) {
                Crisp.log(Logger.Level.ERROR, "Crisp",
                "Expected one of user or operator in From. Received " +
                        ex.constantName() + " instead.");
                return null;
            }

            return from;
        }
    }

    public enum MessageType {
        @SerializedName("text")
        TEXT("text"),
        @SerializedName("file")
        FILE("file"),
        @SerializedName("animation")
        ANIMATION("animation"),
        @SerializedName("audio")
        AUDIO("audio"),
        @SerializedName("picker")
        PICKER("picker"),
        @SerializedName("field")
        FIELD("field"),
        @SerializedName("carousel")
        CAROUSEL("carousel");

        private final String key;

        MessageType(String key) {
            this.key = key;
        }

        public final String getKey() {
            return key;
        }

        /**
         * Maps a {@link ChatContent} to its {@link MessageType}.
         */
        public static final Map<Class, MessageType> CLASS_TO_TYPE = new HashMap<>();

        static {
            // CLASS_TO_TYPE and TYPE_TO_CLASS are inverse maps. A new content type needs an entry
            // in both and a matching enum constant.
            CLASS_TO_TYPE.put(TextContent.class, TEXT);
            CLASS_TO_TYPE.put(FileContent.class, FILE);
            CLASS_TO_TYPE.put(AnimationContent.class, ANIMATION);
            CLASS_TO_TYPE.put(AudioContent.class, AUDIO);
            CLASS_TO_TYPE.put(PickerContent.class, PICKER);
            CLASS_TO_TYPE.put(FieldContent.class, FIELD);
            CLASS_TO_TYPE.put(CarouselContent.class, CAROUSEL);
        }

        /**
         * Maps {@link MessageType} to {@link ChatContent}.
         */
        public static final Map<MessageType, Class> TYPE_TO_CLASS = new HashMap<>();

        static {
            TYPE_TO_CLASS.put(TEXT, TextContent.class);
            TYPE_TO_CLASS.put(FILE, FileContent.class);
            TYPE_TO_CLASS.put(ANIMATION, AnimationContent.class);
            TYPE_TO_CLASS.put(AUDIO, AudioContent.class);
            TYPE_TO_CLASS.put(PICKER, PickerContent.class);
            TYPE_TO_CLASS.put(FIELD, FieldContent.class);
            TYPE_TO_CLASS.put(CAROUSEL, CarouselContent.class);
        }
    }

    /**
     * Defines origin data for a given {@link ChatMessage}.
     */
    public static final class Origin {
        @NonNull
        private OriginType type;

        @NonNull
        private final String value;

        /**
         * Constructor of {@link Origin}.
         *
         * @param value {@link #value}.
         * @throws IllegalArgumentException Invalid {@link #value}.
         */
        public Origin(@NonNull String value) throws IllegalArgumentException {
            // Any value starting with "urn:" becomes URN and keeps the full string. Any other
            // value must exactly match the value of a non-URN type.
            if (value.startsWith("urn:")) {
                this.type = OriginType.URN;
            } else {
                for (OriginType originType : OriginType.values()) {
                    if (originType != OriginType.URN && value.equals(originType.getValue())) {
                        this.type = originType;
                        break;
                    }
                }
            }

            // type is still null here only if nothing matched, since the loop stops on the first
            // match.
            if (this.type == null) {
                throw new IllegalArgumentException(
                        "Expected one of " +
                                OriginType.CHAT.getValue()
                                + ", " + OriginType.EMAIL.getValue()
                                + " or " + OriginType.URN.getValue() + ":* in Origin. Received "
                                + value + " instead.");
            }

            this.value = value;
        }

        /**
         * Constructor of {@link Origin}.
         *
         * @param type {@link #type}.
         * @throws IllegalArgumentException Invalid {@link #type}.
         */
        public Origin(@NonNull OriginType type) throws IllegalArgumentException {
            // URN needs a concrete value after its prefix, which a bare type cannot supply, so
            // only the String constructor accepts it.
            if (type == OriginType.URN) {
                throw new IllegalArgumentException("Expected one of " +
                        OriginType.CHAT.getValue()
                        + ", " + OriginType.EMAIL.getValue()
                        + " or " + OriginType.URN.getValue() + ":* in Origin. Received "
                        + type + " instead.");
            }

            this.type = type;
            // The value is the type's plain key, for example "local" for LOCAL.
            this.value = type.getValue();
        }

        /**
         * Gets {@link #type}.
         *
         * @return {@link #type}.
         */
        @NonNull
        public OriginType getType() {
            return type;
        }

        /**
         * Gets {@link #value}.
         *
         * @return {@link #value}.
         */
        @NonNull
        public String getValue() {
            return value;
        }

        /**
         * Type for {@link Origin}.
         */
        public enum OriginType {
            @SerializedName("network")
            NETWORK("network"),
            @SerializedName("chat")
            CHAT("chat"),
            @SerializedName("diff")
            DIFF("diff"),
            @SerializedName("email")
            EMAIL("email"),
            @SerializedName("history")
            HISTORY("history"),
            @SerializedName("local")
            LOCAL("local"),
            @SerializedName("update")
            UPDATE("update"),
            @SerializedName("urn")
            URN("urn");

            @NonNull
            private final String value;

            OriginType(String type) {
                this.value = type;
            }

            /**
             * Gets {@link #value}.
             *
             * @return {@link #value}.
             */
            @NonNull
            public final String getValue() {
                return value;
            }
        }
    }
}
