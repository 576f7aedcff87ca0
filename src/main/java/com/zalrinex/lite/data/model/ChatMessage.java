/*
 * Single chat message with text, sender, user id and a timestamp held as a raw Map; the public
 * no-arg constructor with getter/setter pairs lets reflection-based mappers create and fill it.
 */
package com.zalrinex.lite.data.model;

import java.util.Map;

public class ChatMessage {

    public String msgText;
    public String msgUser;
    public String user_id;
    /**
     * Raw Map with no key or value types, so readers must cast whatever values they take from it.
     */
    public Map time_stamp;


    public ChatMessage(){

    }

    public String getMsgText() {
        return msgText;
    }

    public String getMsgUser() {
        return msgUser;
    }

    public Map getTime_stamp() { return time_stamp;}

    public String getUser_id() {
        return user_id;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public void setMsgUser(String msgUser) {
        this.msgUser = msgUser;
    }

    public void setTime_stamp(Map time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ChatMessage(String msgText, String msgUser, String user_id, Map time_stamp) {
        this.msgText = msgText;
        this.msgUser = msgUser;
        this.user_id = user_id;
        this.time_stamp = time_stamp;
    }
}
