// Stand-in for NIM's NimStrings: the texts of status-bar notifications.
package com.netease.nimlib.sdk;

public class NimStrings {
    public String status_bar_multi_messages_incoming = "%d new messages";
    public String status_bar_image_message = "[Picture]";
    public String status_bar_audio_message = "[Audio]";
    public String status_bar_custom_message = "[Message]";
    public String status_bar_file_message = "[File]";
    public String status_bar_location_message = "[Location]";
    public String status_bar_notification_message = "[Notification]";
    public String status_bar_ticker_text = "New message";
    public String status_bar_unsupported_message = "[Unsupported message]";
    public String status_bar_video_message = "[Video]";
    public String status_bar_hidden_message_content = "You have a new message";
}
