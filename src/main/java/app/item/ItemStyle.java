/*
 * Plain mutable holder for a grid-style layout's title, subtitle, row and column counts, spacing
 * and padding. Values are stored exactly as given, with no checks, so zero or negative counts pass
 * through unchanged. Fields are package-private and read back through the getters.
 */
package app.item;

public class ItemStyle {
    String subtitle;
    int rowCount;
    String title;
    int columnCount;
    int spacing;
    int padding;

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public String getTitle() {
        return this.title;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public int getSpacing() {
        return this.spacing;
    }

    public int getPadding() {
        return this.padding;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
