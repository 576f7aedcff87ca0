/*
 * Shows the push and card entries saved in the local database, with their count and a warning when
 * there are none. onCreate reads every entry synchronously through the shared DatabaseHelper, so
 * progressBar is shown and hidden within the same pass. When entries exist, SavedItemsAdapter gets
 * this activity as its ItemListener. Otherwise linWarning and an info dialog are shown.
 * onItemRemoved keeps the count text in step with removals made through the adapter.
 */
package com.zalrinex.lite.ui.savedcard;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.PushAndCardModel;

import app.storage.DatabaseHelper;
import app.saved.push.SavedItemsAdapter;
import app.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewSavedCardAndPushActivity extends AppCompatActivity implements SavedItemsAdapter.ItemListener {
    public RecyclerView savedCardRecyclerView;
    public SavedItemsAdapter savedCardAdapter;
    public List<PushAndCardModel> cardList;
    public DatabaseHelper cardDatabase;
    public ProgressBar progressBar;
    public TextView saveCountText;
    public LinearLayout linWarning;
  public Cursor cursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_saved_card_and_push);
        saveCountText= findViewById(R.id.saveCountTV);
        savedCardRecyclerView =  findViewById(R.id.saveCardRecyclerView);
        progressBar =findViewById(R.id.progressBar);
        linWarning = findViewById(R.id.linWarning);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        progressBar.setVisibility(View.VISIBLE);
        cardList = new ArrayList<>();
        // getInstance hands back the shared helper, so this screen reads the same store that other
        // parts of the app write to.
        cardDatabase = DatabaseHelper.getInstance(this);
        // The query result replaces the empty list created just above.
        cardList = cardDatabase.getAllPushCards();
        progressBar.setVisibility(View.GONE);
        saveCountText.setText(String.valueOf(cardList.size()));
        if(cardList!=null && cardList.size()>0) {

            linWarning.setVisibility(View.GONE);
            Log.d("qweew", "onCreate: "+cardList.get(0));
            // setHasFixedSize(false) makes the list re-measure itself when rows are removed.
            savedCardRecyclerView.setHasFixedSize(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ViewSavedCardAndPushActivity.this);
            savedCardRecyclerView.setLayoutManager(linearLayoutManager);
            // The cursor field is passed as it is; this class never assigns it.
            savedCardAdapter = new SavedItemsAdapter(ViewSavedCardAndPushActivity.this, cardList, this,"ViewSavedCardAndPushActivity",cursor);
            savedCardRecyclerView.setAdapter(savedCardAdapter);

        }else{
            linWarning.setVisibility(View.VISIBLE);

            DialogUtils.info(ViewSavedCardAndPushActivity.this, getString(R.string.no_data_found)).show();
        }

    }

    /**
     * The adapter reports the number of entries left. At 0 the warning becomes visible again;
     * nothing here hides it later.
     */
    @Override
    public void onItemRemoved(int count) {
        saveCountText.setText(String.valueOf(count));
        if (count == 0) linWarning.setVisibility(View.VISIBLE);
    }
}
