/*
 * Holds one entry of the page-0 list: the title is shown, and the link goes into a store details
 * URI.
 */
package app.download;

public class MoreAppLink {
    public String icon;
    public String title;
    /** The app's package name. */
    public String link;

    public MoreAppLink(String icon, String title, String link) {
        this.icon = icon;
        this.title = title;
        this.link = link;
    }
}
