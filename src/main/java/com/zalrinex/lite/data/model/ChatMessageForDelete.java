/*
 * Same fields as ChatMessage plus chatKey, with the timestamp held as a primitive long instead of
 * a Map; the no-arg constructor and getter/setter pairs let mappers build it by reflection.
 */
package com.zalrinex.lite.data.model;

public class ChatMessageForDelete {

    public String msgText;
    public String msgUser;
    public String user_id;
    public String chatKey;
    /**
     * Primitive long, so an object made with the no-arg constructor and never set reports 0 here,
     * not null.
     */
    public long time_stamp;


    public ChatMessageForDelete(){

    }

    public String getChatKey() {
        return chatKey;
    }

    public String getMsgText() {
        return msgText;
    }

    public String getMsgUser() {
        return msgUser;
    }

    public long getTime_stamp() { return time_stamp;}

    public String getUser_id() {
        return user_id;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public void setMsgUser(String msgUser) {
        this.msgUser = msgUser;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ChatMessageForDelete(String msgText, String msgUser, String user_id, String chatKey, long time_stamp) {
        this.msgText = msgText;
        this.msgUser = msgUser;
        this.user_id = user_id;
        this.chatKey = chatKey;
        this.time_stamp = time_stamp;
    }
}
