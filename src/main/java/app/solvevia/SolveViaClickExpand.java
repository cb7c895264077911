/*
 * Holds one clickable segment of a tip: its text and replacement text, a link URL and URL type,
 * raw style strings for color, bold and underline, and a random interaction text. Each field is
 * written by its own setter and starts as null, false or 0 until set. toString prints all nine
 * fields on one line.
 */
package app.solvevia;

public class SolveViaClickExpand {
    private boolean mIsClick;
    private int mUrlType;
    private String mClickText;
    private String mUrl;
    /**
     * The style values are kept as plain strings; this class does no parsing or validation of
     * them.
     */
    private String mStyleColor;
    private String mStyleBold;
    private String mStyleUnderline;
    private String mInteractRandomText;
    private String mClickReplace;

    public String getClickReplace() {
        return this.mClickReplace;
    }

    public String getClickText() {
        return this.mClickText;
    }

    public String getInteractRandomText() {
        return this.mInteractRandomText;
    }

    public String getStyleBold() {
        return this.mStyleBold;
    }

    public String getStyleColor() {
        return this.mStyleColor;
    }

    public String getStyleUnderline() {
        return this.mStyleUnderline;
    }

    public int getUrlType() {
        return this.mUrlType;
    }

    public boolean isClick() {
        return this.mIsClick;
    }


    public void setClick(boolean click) {
        this.mIsClick = click;
    }

    public void setClickReplace(String clickReplace) {
        this.mClickReplace = clickReplace;
    }

    public void setClickText(String clickText) {
        this.mClickText = clickText;
    }



    public void setInteractRandomText(String interactRandomText) {
        this.mInteractRandomText = interactRandomText;
    }



    public void setStyleBold(String styleBold) {
        this.mStyleBold = styleBold;
    }

    public void setStyleColor(String styleColor) {
        this.mStyleColor = styleColor;
    }

    public void setStyleUnderline(String styleUnderline) {
        this.mStyleUnderline = styleUnderline;
    }

    /**
     * No getter reads mUrl back, so its value shows up only in toString.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }



    public void setUrlType(int urlType) {
        this.mUrlType = urlType;
    }

    /**
     * Strings are wrapped in single quotes but the boolean and int are not, so an unset text
     * prints as mClickText='null' while an unset type prints as mUrlType=0.
     */
    public String toString() {
        return "SolveViaClickExpand{mClickReplace='" + this.mClickReplace + '\'' + ", mClickText='" + this.mClickText + '\'' + ", mIsClick=" + this.mIsClick + ", mUrlType=" + this.mUrlType + ", mUrl='" + this.mUrl + '\'' + ", mStyleColor='" + this.mStyleColor + '\'' + ", mStyleBold='" + this.mStyleBold + '\'' + ", mStyleUnderline='" + this.mStyleUnderline + '\'' + ", mInteractRandomText='" + this.mInteractRandomText + '\'' + '}';
    }
}
