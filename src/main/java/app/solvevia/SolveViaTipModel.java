/*
 * Data holder for a tip: title, plain and template content, a content mark, business, display and
 * layout type codes, an optional promotion-tips object and a list of SolveViaClickExpand segments.
 * Getters and setters pair one to one with the fields and do no checks or copying, so the list a
 * getter returns is the same object that was set, and changes made to it show through. The int
 * fields start at 0 and the references start at null.
 */
package app.solvevia;

import java.util.List;

import org.velreren.android.corejar.model.BuyInfo;

public class SolveViaTipModel {
    private int businessType = 0;
    private String contentMark;

    /**
     * Null until setSolveViaClickExpands is called; it can also be set to null or to an empty
     * list, and nothing here guards against either.
     */
    private List<SolveViaClickExpand> solveViaClickExpands;

    private String tipsContent;
    private String tipsTemplateContent;
    private String tipsTitle;
    private int tipsDisplayType;
    private int tipsLayoutType;
    private BuyInfo.NewPromotionTips newPromotionTips;

    public int getBusinessType() {
        return this.businessType;
    }

    public String getContentMark() {
        return this.contentMark;
    }

    public int getTipsLayoutType() {
        return this.tipsLayoutType;
    }

    public BuyInfo.NewPromotionTips getNewPromotionTips() {
        return this.newPromotionTips;
    }

    public int getTipsDisplayType() {
        return this.tipsDisplayType;
    }

    public String getTipsContent() {
        return this.tipsContent;
    }

    public String getTipsTemplateContent() {
        return this.tipsTemplateContent;
    }

    public List<SolveViaClickExpand> getSolveViaClickExpands() {
        return solveViaClickExpands;
    }

    public String getTipsTitle() {
        return tipsTitle;
    }


    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setContentMark(String contentMark) {
        this.contentMark = contentMark;
    }

    public void setTipsLayoutType(int tipsLayoutType) {
        this.tipsLayoutType = tipsLayoutType;
    }

    public void setNewPromotionTips(BuyInfo.NewPromotionTips newPromotionTips) {
        this.newPromotionTips = newPromotionTips;
    }

    /**
     * Stores the display type code exactly as given, with no range check.
     */
    public void setTipsDisplayType(int i) {
        this.tipsDisplayType = i;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public void setTipsTemplateContent(String tipsTemplateContent) {
        this.tipsTemplateContent = tipsTemplateContent;
    }

    public void setSolveViaClickExpands(List<SolveViaClickExpand> expands) {
        this.solveViaClickExpands = expands;
    }


    /**
     * Prints template content, content, mark, segments, promotion tips and business type under
     * m-prefixed keys; the title, display type and layout type are left out. The segment list is
     * joined into the text through its own toString.
     */
    public String toString() {
        return "SolveViaTipModel{mTipsTemplateContent='" + this.tipsTemplateContent + '\'' + ", mTipsContent='" + this.tipsContent + '\'' + ", mContentMark='" + this.contentMark + '\'' + ", mSolveViaClickExpands=" + this.solveViaClickExpands + ", mNewPromotionTips=" + this.newPromotionTips + ", mBusinessType=" + this.businessType + '}';
    }
}
