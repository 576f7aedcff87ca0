/*
 * An immutable pair that AppUtils.getQuestionTheme builds for theme types 1 to 4. The int is a
 * drawable resource id, and the colour stays a string that the view has to parse.
 */
package com.zalrinex.lite.data.model;

/** A question row's theme: its background drawable and its text colour ("#RRGGBB"). */
public class ModelQuestionItemTheme {

    private final int questionItemBackGround;
    private final String color;

    public ModelQuestionItemTheme(int questionItemBackGround, String color) {
        this.questionItemBackGround = questionItemBackGround;
        this.color = color;
    }

    public int getQuestionItemBackGround() {
        return questionItemBackGround;
    }

    public String getColor() {
        return color;
    }
}
