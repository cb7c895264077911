package com.velreren.video.child.book.model;

/**
 * One English reading level of the level picker: its name ("ALL" for every level), the tags the
 * book cards are filtered by at that level, and whether the server marks it as the child's level.
 * Filled from the level list's JSON (field names as sent).
 */
public class EngLevelData {
    private String level;
    private String tags;
    private boolean ischecked;

    public String getLevel() {
        return level;
    }

    public String getTags() {
        return tags;
    }

    public boolean isIschecked() {
        return ischecked;
    }
}
