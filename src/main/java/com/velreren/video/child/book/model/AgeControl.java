package com.velreren.video.child.book.model;

/**
 * One entry of a page's age selector, read from the page's age_controls: its id ("index", also
 * the age the pages load and the panel selects by), its label ("age") and whether the server
 * checks it by default ("is_checked").
 */
public class AgeControl {
    private int index;
    private String age;
    private boolean checked;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The age id the panel selects by and the pages load with. */
    public int getAge() {
        return index;
    }

    /** The label shown for the entry. */
    public String getName() {
        return age;
    }

    public boolean isDefault() {
        return checked;
    }
}
