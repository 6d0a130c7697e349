/*
 * An immutable record of one notification: a numeric id, content, a read flag, a creation time,
 * optional sender fields, and an optional link. equals and hashCode use all eight fields, so two
 * records differ whenever any field differs, isRead included. That matters to any code that diffs
 * old and new lists. toString prints every field.
 */
package notification;

import reflect.support.DebugLog;

public final class Notification {
    /**
     * NotificationClickHandler passes this id to NotificationHelper.markRead when the notification
     * is tapped.
     */
    public final int id;
    /**
     * hashCode calls content.hashCode() directly, so content must not be null.
     */
    public final String content;

    public final boolean isRead;

    public final long createdAt;

    /**
     * A boxed Integer, so it can be null. hashCode counts a null value as 0.
     */
    public final Integer senderId;

    public final String senderName;

    public final String senderPic;

    /**
     * A null or empty link means a tap only marks the notification read. Otherwise
     * NotificationClickHandler passes the link to MainActivity as the "link" extra.
     */
    public final String link;

    public Notification(int id, String content, boolean isRead, long createdAt, Integer senderId, String senderName, String senderPic, String link) {
        this.id = id;
        this.content = content;
        this.isRead = isRead;
        this.createdAt = createdAt;
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderPic = senderPic;
        this.link = link;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Notification)) return false;
        Notification notification = (Notification) obj;
        return this.id == notification.id && DebugLog.areEqual(this.content, notification.content) && this.isRead == notification.isRead && this.createdAt == notification.createdAt && DebugLog.areEqual(this.senderId, notification.senderId) && DebugLog.areEqual(this.senderName, notification.senderName) && DebugLog.areEqual(this.senderPic, notification.senderPic) && DebugLog.areEqual(this.link, notification.link);
    }

    @Override
    public final int hashCode() {
        int idHash = Integer.hashCode(this.id);
        int senderIdHash = this.senderId == null ? 0 : senderId.hashCode();
        int senderNameHash = this.senderName == null ? 0 : senderName.hashCode();
        int senderPicHash = this.senderPic == null ? 0 : senderPic.hashCode();
        // Chains the fields in declaration order with a multiplier of 31, counting each null field
        // as 0. For example, idHash 1 and a content hash of 2 give 1*31+2 = 33, which is
        // multiplied by 31 before isRead is added.
        return (((((((((Boolean.hashCode(this.isRead) + ((this.content.hashCode() + (idHash * 31)) * 31)) * 31) + Long.hashCode(this.createdAt)) * 31) + senderIdHash) * 31) + senderNameHash) * 31) + senderPicHash) * 31 + (this.link != null ? link.hashCode() : 0);
    }

    @Override
    public final String toString() {
        int id = this.id;
        String content = this.content;
        boolean isRead = this.isRead;
        long createdAt = this.createdAt;
        Integer senderId = this.senderId;
        String senderName = this.senderName;
        String senderPic = this.senderPic;
        String link = this.link;
        // The printed name is NorbeRexNotification, not the class name.
        StringBuilder sb = new StringBuilder("NorbeRexNotification(id=");
        sb.append(id);
        sb.append(", content=");
        sb.append(content);
        sb.append(", isRead=");
        sb.append(isRead);
        sb.append(", createdAt=");
        sb.append(createdAt);
        sb.append(", senderId=");
        sb.append(senderId);
        sb.append(", senderName=");
        sb.append(senderName);
        sb.append(", senderPic=");
        sb.append(senderPic);
        sb.append(", link=");
        sb.append(link);
        sb.append(")");
        return sb.toString();
    }
}
