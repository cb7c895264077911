package org.velreren.android.corejar.model.tkcloud;

import java.util.List;
import java.util.Map;

/**
 * One tip of the ticket cloud preview period: the tip text (plain and as a template), its mark,
 * the clickable parts of the text and the statistics sent with it.
 */
public class TkCloudPreviewTipData {
    public String tipsTemplateContent;
    public String tipsContent;
    public String contentMark;
    public List<TkCloudExpandData> expandDataList;
    public Map<String, String> statistics;

    /** A clickable part of a tip: the text it replaces, where a click leads, its colour and seat. */
    public static class TkCloudExpandData {
        public String clickReplace;
        public String clickText;
        public String isClick;
        public String urlType;
        public String url;
        public String styleColor;
        public String rseat;
    }
}
