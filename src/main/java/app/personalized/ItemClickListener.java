/*
 * On a click it reads the holder's current adapter position and passes it to
 * HomeFragment.onItemClick, which takes no action. The adapter's listener must be a HomeFragment,
 * since it is cast to one.
 */
package app.personalized;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    private final PersonalizedAdapter.QuestionViewHolder viewHolder;

    public ItemClickListener(PersonalizedAdapter.QuestionViewHolder viewHolder, PersonalizedAdapter personalizedAdapter) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        PersonalizedAdapter.ItemListener listener = viewHolder.adapter.listener;
        int pos = viewHolder.getAdapterPosition();
        ((HomeFragment) listener).onItemClick(pos);
    }
}
