// Stand-in for the floating chat-head library's menu (not on Maven Central; see HoverView): the sections
// a hover view shows, each a tab with its content.
package f.c.tabs;

import android.view.View;

import java.util.List;

public abstract class HoverMenu {

    /** A section id. */
    public static class SectionId {
        public final String id;

        public SectionId(String id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SectionId && id.equals(((SectionId) o).id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    /** A section: its id, the view drawn as its tab, and its content. */
    public static class Section {
        public final SectionId id;
        public final View tabView;
        public final Content content;

        public Section(SectionId id, View tabView, Content content) {
            this.id = id;
            this.tabView = tabView;
            this.content = content;
        }
    }

    public abstract String getId();

    /** The number of sections. */
    public abstract int getSectionCount();

    public abstract Section getSection(int index);

    public abstract Section getSection(SectionId sectionId);

    public abstract List<Section> getSections();
}
