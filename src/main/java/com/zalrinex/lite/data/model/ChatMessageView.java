/*
 * A plain bean with a no-argument constructor and a getter and setter for each field, so a mapper
 * can build it empty and fill it field by field. The snake_case names are kept as they are.
 */
package com.zalrinex.lite.data.model;

/** One stored chat message as read back from the conversation history (the fields ChatMessage writes). */
public class ChatMessageView {

    private String msgText;
    private String msgUser;
    private String user_id;
    /**
     * The timestamp is a primitive long, so a message read without one holds 0.
     */
    private long time_stamp;

    public ChatMessageView() {
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getMsgUser() {
        return msgUser;
    }

    public void setMsgUser(String msgUser) {
        this.msgUser = msgUser;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }
}
