// Stand-in for the floating chat-head library's menu (not on Maven Central; see i_2): the sections
// a hover view shows, each a tab with its content.
package f.c.tabs;

import android.view.View;

import java.util.List;

public abstract class h_2 {

    /** A section id. */
    public static class b_2 {
        public final String id;

        public b_2(String id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof b_2 && id.equals(((b_2) o).id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    /** A section: its id, the view drawn as its tab, and its content. */
    public static class a {
        public final b_2 id;
        public final View tabView;
        public final f.c.tabs.b_2 content;

        public a(b_2 id, View tabView, f.c.tabs.b_2 content) {
            this.id = id;
            this.tabView = tabView;
            this.content = content;
        }
    }

    public abstract String getId();

    /** The number of sections. */
    public abstract int a();

    public abstract a getSection(int index);

    public abstract a getSection(b_2 sectionId);

    public abstract List<a> getSections();
}
