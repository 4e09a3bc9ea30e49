/*
 * Stand-in for JPush's CustomMessage (cn.jpush.android.api): JPush is a push service whose servers
 * and device connection can't be had here. A custom (in-app) message as the receiver gets it.
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {

    public String messageId;
    public String title;
    public String message;
    public String contentType;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
