/*
 * An activity built entirely in code from the extras CardPreparer put into its Intent. A vertical
 * LinearLayout gets the hero block, the body block and the action buttons, in that order. Hero and
 * body are optional, and both go through block and text.
 */
package app.push.cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.background.BackgroundStyle;
import app.ui.block.BorderedFrame;
import app.ui.block.ContentBlock;
import app.ui.block.SizedContentBlock;
import app.ui.content.ContentBase;
import app.ui.content.ContentItem;

/**
 * Shows the card of a Facebook push campaign that CardPreparer prepared: the hero and the body,
 * each as its text on its background colour (the hero at its height, a fraction of the screen's,
 * its text aligned as it says), and one button per action, which opens the action's url, if it
 * has one, and closes the card. Back closes it too.
 */
public class CardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);

        SizedContentBlock hero = getIntent().getParcelableExtra(CardPreparer.CARD_HERO);
        if (hero != null) {
            TextView heroView = block(card, hero.background, hero.content);
            // The array is indexed by ContentAlign ordinal, so its order must match TOP, CENTER,
            // BOTTOM; CENTER maps to CENTER_VERTICAL.
            heroView.setGravity(Gravity.CENTER_HORIZONTAL
                    | new int[]{Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM}[hero.contentAlign.ordinal()]);
            // Height is a screen fraction: 0.4 on a 2000-pixel-high screen gives 800 pixels. Zero
            // or less keeps WRAP_CONTENT. The params exist because block added the view with them.
            if (hero.height > 0) {
                heroView.getLayoutParams().height = (int) (hero.height * getResources().getDisplayMetrics().heightPixels);
            }
        }
        ContentBlock body = getIntent().getParcelableExtra(CardPreparer.CARD_BODY);
        if (body != null) {
            block(card, body.background, body.content);
        }
        Parcelable[] actions = getIntent().getParcelableArrayExtra(CardPreparer.CARD_ACTIONS);
        // CardPreparer always stores an array here, empty when the card has no actions, so a card
        // with no buttons is a normal case.
        for (Parcelable parcelable : actions) {
            final BorderedFrame action = (BorderedFrame) parcelable;
            Button button = new Button(this);
            text(button, action.content);
            GradientDrawable background = new GradientDrawable();
            background.setColor(action.backgroundColor);
            // Border width comes in dp: 1.5 at density 2 rounds to a 3-pixel stroke.
            background.setStroke(Math.round(action.borderWidth * getResources().getDisplayMetrics().density), action.borderColor);
            button.setBackground(background);
            button.setOnClickListener(v -> {
                if (action.url != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, action.url));
                }
                // finish runs whether or not a url was opened, so every button closes the card.
                finish();
            });
            card.addView(button);
        }
        setContentView(card);
    }

    private TextView block(LinearLayout card, BackgroundStyle background, ContentBase content) {
        TextView view = new TextView(this);
        view.setBackgroundColor(background.color);
        text(view, content);
        card.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** The content's text and size, and its colour when it names one. */
    private static void text(TextView view, ContentBase content) {
        // Content of any other kind leaves the view without text.
        if (content instanceof ContentItem) {
            ContentItem item = (ContentItem) content;
            view.setText(item.text);
            view.setTextSize(item.size);
            // Transparent means no colour was given, so the theme's text colour stays, and a card
            // cannot ask for transparent text.
            if (item.color != Color.TRANSPARENT) {
                view.setTextColor(item.color);
            }
        }
    }
}
