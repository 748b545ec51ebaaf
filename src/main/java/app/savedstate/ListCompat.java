package app.savedstate;

import java.util.ArrayList;
import java.util.List;

public abstract class ListCompat {
    /**
     * Returns the list itself when it already is an ArrayList, else a copy.
     */
    public static ArrayList toArrayList(List list) {
        return list instanceof ArrayList ? (ArrayList) list : new ArrayList(list);
    }
}
