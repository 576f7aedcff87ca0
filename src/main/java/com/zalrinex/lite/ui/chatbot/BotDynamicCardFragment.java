/*
 * Gets its card through a Bundle argument that newInstance sets, so the card survives when the
 * fragment is recreated. For this to work, DynamicCard must be Serializable. onCreateView inflates
 * the layout, loads the image with Glide or hides it, fills in the texts, and passes the buttons
 * to the host activity to lay out. The fragment works only inside ChatbotActivity, because it
 * casts its activity to that type.
 */
package com.zalrinex.lite.ui.chatbot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.BotReplyMessageModel1;

/** One dynamic card of a bot reply, a page of the reply's card pager: image, title, subtitle and buttons. */
public class BotDynamicCardFragment extends Fragment {

    private static final String ARG_DYNAMIC_CARD = "dynamic_card";

    /**
     * Use this factory rather than the constructor. A fragment created bare has no arguments, and
     * requireArguments() then throws in onCreateView.
     */
    public static BotDynamicCardFragment newInstance(BotReplyMessageModel1.DynamicCard dynamicCard) {
        BotDynamicCardFragment fragment = new BotDynamicCardFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DYNAMIC_CARD, dynamicCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bot_dynamic_card, container, false);
        // If no card is stored under the key, dynamicCard is null, and the field reads below
        // throw.
        BotReplyMessageModel1.DynamicCard dynamicCard = (BotReplyMessageModel1.DynamicCard) requireArguments().getSerializable(ARG_DYNAMIC_CARD);

        ImageView imgCard = view.findViewById(R.id.imgCard);
        // A blank or whitespace-only URL counts as no image, so the view is removed from the
        // layout.
        if (dynamicCard.image_url != null && !dynamicCard.image_url.trim().isEmpty()) {
            // Glide.with(this) ties the load to this fragment's lifecycle, so the load stops when
            // the fragment is destroyed.
            Glide.with(this).load(dynamicCard.image_url).into(imgCard);
        } else {
            imgCard.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tvCardTitle)).setText(dynamicCard.title);
        ((TextView) view.findViewById(R.id.tvCardSubTitle)).setText(dynamicCard.sub_title);

        LinearLayout linCardButtons = view.findViewById(R.id.linCardButtons);
        if (dynamicCard.buttons == null || dynamicCard.buttons.isEmpty()) {
            // GONE takes the empty button row out of the layout, so it adds no space under the
            // subtitle.
            linCardButtons.setVisibility(View.GONE);
        } else {
            // the card's buttons act like the reply's own buttons
            ((ChatbotActivity) requireActivity()).loadButtons(linCardButtons, dynamicCard.buttons);
        }
        return view;
    }
}
