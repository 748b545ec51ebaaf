package app.savedstate;

/**
 * Holds view tag ids shared by the view-tree owner helpers.
 */
public abstract class ViewTreeTagIds {
    // View tag id under which the saved-state owner is stored
    public static final int viewTreeOwnerTagKey = 2131363502;
}
