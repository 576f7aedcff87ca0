/*
 * Works like AnswerClickListener: on a click it reads the holder's current adapter position and
 * calls openAnswer on the adapter's listener. That listener must be a HomeFragment for the cast to
 * succeed.
 */
package app.personalized;

import android.view.View;

public class AnswerTapListener implements View.OnClickListener {
    private final PersonalizedAdapter.QuestionViewHolder viewHolder;

    public AnswerTapListener(PersonalizedAdapter.QuestionViewHolder viewHolder, PersonalizedAdapter personalizedAdapter) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        PersonalizedAdapter.ItemListener listener = viewHolder.adapter.listener;
        int pos = viewHolder.getAdapterPosition();
        ((HomeFragment) listener).openAnswer(pos);
    }
}
