// Stand-in for a part of the floating chat-head library (not on Maven Central; see HoverView): the key
// under which TabScreenController keeps a tab.
package f.c.tabs;

public final class Tabs {
    public static class Tab {
        public final String id;

        public Tab(String id) {
            this.id = id;
        }
    }
}
