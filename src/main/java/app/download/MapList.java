/*
 * Holds one map or mod entry as PageFragment and DetailActivity pass it through Gson. Gson fills
 * fields without calling this constructor, so fileNames in a parsed entry come from the JSON
 * itself.
 */
package app.download;

import java.util.ArrayList;

public class MapList {
    public ArrayList<String> previews;
    public String name;
    public String description;
    public String[] links;
    public String id;
    /** fileNames[i] is the last path segment of links[i]. */
    public String[] fileNames;

    public MapList(ArrayList<String> previews, String name, String description, String[] links, String id) {
        this.previews = previews;
        this.name = name;
        this.description = description;
        this.links = links;
        this.id = id;
        // Each name is the text after the last slash, so a link ending in /maps/castle.zip gives
        // castle.zip. A link with no slash keeps its full text, because lastIndexOf returns -1 and
        // substring then starts at 0.
        fileNames = new String[links.length];
        for (int i = 0; i < links.length; i++) {
            fileNames[i] = links[i].substring(links[i].lastIndexOf('/') + 1);
        }
    }
}
