/*
 * Serializable holder of one notification's int icon, title, text and URL.
 */
package draravo.iess.entity;

import java.io.Serializable;

public class NotificationItem implements Serializable {
    public int notif_icon;
    public String notif_title;
    public String notif_text;
    public String notif_url;
}
