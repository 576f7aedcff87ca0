package app.chat.hover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zalrinex.lite.R;

import java.util.Collections;
import java.util.List;

import app.ui.tabimage.TabImage;
import f.c.tabs.h_2;

/**
 * Shows a single section whose tab uses the chat_head drawable and whose content is built from the
 * notified question id.
 */
public class ChatHoverMenu extends h_2 {

    public final h_2.a menu;
    public final Context appContext;
    public final String questionId;

    public ChatHoverMenu(Context context,String questionId,String notifiedQuestionId) {

        // Keeps the application context so the menu does not hold on to the caller's Activity.
        appContext = context.getApplicationContext();
        this.questionId = questionId;



        // Section id:
        final h_2.b_2 tab0 = new h_2.b_2("0");

        // Tab view:
        final Resources res = appContext.getResources();
        final TabImage.Builder tabImageBuilder = new TabImage.Builder(null);
        tabImageBuilder.widthFactor = 1;
        tabImageBuilder.heightFactor = 1;
        final TabImage tabImages = new TabImage(tabImageBuilder, null);
        final TabView tabs = new TabView(appContext,
                res.getDrawable(R.drawable.chat_head),res.getDrawable(R.drawable.chat_head),
                tabImages);
        tabs.setTabBackgroundColor(0xFFFF9600);
        tabs.setTabForegroundColor(null);

        // Content:
        final NonFullscreenContent content = new NonFullscreenContent(context,notifiedQuestionId);

        // Section composition:
        menu = new h_2.a(
                tab0, tabs, content
        );


        android.util.Log.d("ChatHoverMenu","Answered Notification: Question Id"+notifiedQuestionId);

    }

    @Override
    public String getId() {
        return questionId;
    }

    @Override
    public int a() {
        return 1;
    }

    @Override
    public h_2.a getSection(int index) {
        return menu;
    }

    @Override
    public h_2.a getSection(h_2.b_2 sectionId) {
        return menu.id.equals(sectionId) ? menu : null;
    }

    @Override
    public List<h_2.a> getSections() {
        return Collections.singletonList(menu);
    }




}
