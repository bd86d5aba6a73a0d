// Stand-in for the quickaction library's ActionItem: a small working replacement written for this project from its callers.
package me.piruin.quickaction;

/**
 * One entry of a QuickAction popup: an id, a title and an icon drawable resource.
 */
public class ActionItem {
    private final int actionId;
    private final String title;
    private final int iconRes;

    public ActionItem(int actionId, String title, int iconRes) {
        this.actionId = actionId;
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    int getIconRes() {
        return iconRes;
    }
}
