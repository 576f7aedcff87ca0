/*
 * Builds a hover menu that holds exactly one section for a question. The constructor assembles
 * that section from a fixed section id, a tab view that uses the same drawable for both of its
 * images, and a NonFullscreenContent carrying notifiedQuestionId. Every lookup method then serves
 * that same section. The menu's own id is questionId, which may differ from the id handed to the
 * content.
 */
package app.chat.hover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zalrinex.lite.R;

import java.util.Collections;
import java.util.List;

import app.ui.tabimage.TabImage;
import f.c.tabs.HoverMenu;

public class ChatHoverMenu extends HoverMenu {

    /**
     * Created once in the constructor and then returned by both getSection variants and by
     * getSections, so callers always share one instance.
     */
    public final HoverMenu.Section section;
    public final Context appContext;
    public final String questionId;

    public ChatHoverMenu(Context context,String questionId,String notifiedQuestionId) {

        appContext = context.getApplicationContext();
        this.questionId = questionId;



        // Section id:
        final HoverMenu.SectionId sectionId = new HoverMenu.SectionId("0");

        // Tab view:
        final Resources res = appContext.getResources();
        final TabImage.Builder tabImageBuilder = new TabImage.Builder(null);
        tabImageBuilder.widthFactor = 1;
        tabImageBuilder.heightFactor = 1;
        final TabImage tabImage = new TabImage(tabImageBuilder, null);
        // The same drawable is passed twice, so the tab looks the same in both of the states those
        // two images stand for.
        final TabView tabView = new TabView(appContext,
                res.getDrawable(R.drawable.chat_head),res.getDrawable(R.drawable.chat_head),
                tabImage);
        tabView.setTabBackgroundColor(0xFFFF9600);
        tabView.setTabForegroundColor(null);

        // Content:
        final NonFullscreenContent content = new NonFullscreenContent(context,notifiedQuestionId);

        // Section composition:
        section = new HoverMenu.Section(
                sectionId, tabView, content
        );


        android.util.Log.d("ChatHoverMenu","Answered Notification: Question Id"+notifiedQuestionId);

    }

    @Override
    public String getId() {
        return questionId;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public HoverMenu.Section getSection(int index) {
        // The index is ignored. Any value, including one past getSectionCount's 1, yields the
        // single section rather than failing.
        return section;
    }

    @Override
    public HoverMenu.Section getSection(HoverMenu.SectionId sectionId) {
        // Only an id equal to the "0" id built in the constructor matches. Any other id, including
        // null, gives null.
        return section.id.equals(sectionId) ? section : null;
    }

    @Override
    public List<HoverMenu.Section> getSections() {
        // Collections.singletonList is immutable, so callers cannot add or remove sections through
        // this list.
        return Collections.singletonList(section);
    }




}
