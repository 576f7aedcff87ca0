/*
 * Plain holder for a bot reply: a status and a payload with header text, image, title, dynamic
 * cards, buttons and quick replies; each card carries its own button list of the same Buttons
 * type.
 */
package com.zalrinex.lite.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BotReplyMessageModel1 implements Serializable
{
    public String status;

    public ResponseData data;


    /**
     * Every nested type implements Serializable because Java serialization of the outer object
     * fails on any field value that does not.
     */
    public static class ResponseData implements Serializable {
        public String header_text;
        public String image;
        public String title;
        public String quick_replies_title;

        public ArrayList<DynamicCard> dynamic_card;
        public ArrayList<Buttons> buttons;
        public ArrayList<QuickReplies> quick_replies;


    }

    public static  class QuickReplies implements Serializable{



        public String title;
    }


    public static  class DynamicCard implements Serializable{
        public String title;
        public String image_url;
        public String sub_title;
       public ArrayList<Buttons> buttons;

    }

    public static class Buttons implements Serializable{
        public String action_data;
        public String action_type;
        public String button_text;

    }
}
