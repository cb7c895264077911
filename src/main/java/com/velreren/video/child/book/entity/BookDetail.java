/*
 * Holds the details of one book as a Parcelable, so the object can move between Android components
 * through a Parcel. Nested Parcelable classes carry the page display ranges, the charge settings
 * and the marks, and the outer writeToParcel writes each of them inside its own stream. Each class
 * writes its fields in a fixed order and rebuilds them through a protected Parcel constructor,
 * which is reached through its CREATOR. The write and read sequences must therefore match field by
 * field. Getters and setters store and return values as given, with no checks.
 */
package com.velreren.video.child.book.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class BookDetail implements Parcelable {

    private String book_type;
    private String title;
    private String description_brief;
    private String prompt_description;
    private String author;
    private String translator;
    private String language_type;
    private String image_url;
    /**
     * Page and child counts are plain ints with no range check, and they are 0 when never set.
     */
    private int page_cnt;
    private int child_cnt;
    /**
     * Read through isFavorite and written through setFavorite; parceled as one byte, 1 for true
     * and 0 for false.
     */
    private boolean isFavorite;
    private boolean showFavorite;
    private boolean showPageNum;
    /**
     * tagList travels with writeStringList, while chapterIdList uses writeList, which tags each
     * Long with its type.
     */
    private List<String> tagList;
    private List<Long> chapterIdList;
    /**
     * Written with writeParcelable, which records the class name before the fields; a null value
     * comes back as null.
     */
    private PictureBookChargeControl pictureBookChargeControl;

    /**
     * Written with writeTypedList, so reading relies on PageDisplayModeList.CREATOR instead of
     * per-element class names.
     */
    private List<PageDisplayModeList> pageDisplayModeList;

    /**
     * Parceled right after pageDisplayModeList with writeParcelable, so it may be null after a
     * round trip.
     */
    private Mark marks;
    private String fatherId;
    private String orderEntityId;
    private String nextPlayId;
    /**
     * items and cards are parceled with writeList, which writes each element with a type tag; they
     * are read back through the class loader of _B or Card.
     */
    private List<_B> items;
    /**
     * score is kept as a String, so no numeric format is checked here.
     */
    private String score;
    private String detailInfo;
    private int set_cnt; // 总册数
    private List<Card> cards;
    /**
     * Starts as true for every instance, including one rebuilt by the Parcel constructor, because
     * field initializers run before the constructor body; writeToParcel does not write this field.
     */
    private boolean autoPage = true;

    public Mark getMarks() {
        return marks;
    }

    public void setMarks(Mark marks) {
        this.marks = marks;
    }

    /**
     * Pairs two display strings with a nested PBPageRange; it is parceled as the two strings
     * followed by the range.
     */
    public static class PageDisplayModeList implements Parcelable {
        /**
         * Prints the nested range through PBPageRange.toString, or the word null when no range is
         * set.
         */
        @Override
        public String toString() {
            return "PageDisplayModeList{" +
                    "displayMode='" + displayMode + '\'' +
                    ", displayType='" + displayType + '\'' +
                    ", pbPageRange=" + pbPageRange +
                    '}';
        }

        private String displayMode;
        private String displayType;
        private PBPageRange pbPageRange;

        public String getDisplayMode() {
            return displayMode;
        }

        public void setDisplayMode(String displayMode) {
            this.displayMode = displayMode;
        }

        public String getDisplayType() {
            return displayType;
        }

        public void setDisplayType(String displayType) {
            this.displayType = displayType;
        }

        public PBPageRange getPbPageRange() {
            return pbPageRange;
        }

        public void setPbPageRange(PBPageRange pbPageRange) {
            this.pbPageRange = pbPageRange;
        }

        /**
         * Holds two int page bounds stored as given; both stay 0 when they are unset.
         */
        public static class PBPageRange implements Parcelable {

            private int beginPage;
            private int endPage;

            public int getBeginPage() {
                return beginPage;
            }

            public void setBeginPage(int beginPage) {
                this.beginPage = beginPage;
            }

            public int getEndPage() {
                return endPage;
            }

            public void setEndPage(int endPage) {
                this.endPage = endPage;
            }

            @Override
            public String toString() {
                return "PBPageRange{" +
                        "beginPage=" + beginPage +
                        ", endPage=" + endPage +
                        '}';
            }

            /**
             * Returns 0 because no file descriptors are written into the parcel.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes beginPage and then endPage; the Parcel constructor below must read them in
             * that same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.beginPage);
                dest.writeInt(this.endPage);
            }

            public PBPageRange() {
            }

            /**
             * Reads the two ints in write order; swapping these lines would swap the bounds, so a
             * written range of 3 to 7 would come back as 7 to 3.
             */
            protected PBPageRange(Parcel in) {
                this.beginPage = in.readInt();
                this.endPage = in.readInt();
            }

            /**
             * Parcel looks up this public static CREATOR field by name to rebuild instances;
             * newArray sizes typed arrays.
             */
            public static final Creator<PBPageRange> CREATOR = new Creator<PBPageRange>() {
                @Override
                public PBPageRange createFromParcel(Parcel source) {
                    return new PBPageRange(source);
                }

                @Override
                public PBPageRange[] newArray(int size) {
                    return new PBPageRange[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes displayMode, displayType and then the range with writeParcelable, which also
         * stores the range's class name so that readParcelable can find its CREATOR.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.displayMode);
            dest.writeString(this.displayType);
            dest.writeParcelable(this.pbPageRange, flags);
        }

        public PageDisplayModeList() {
        }

        /**
         * Reads back in write order; the class loader of PBPageRange lets readParcelable resolve
         * the stored class name, and a range written as null comes back as null.
         */
        protected PageDisplayModeList(Parcel in) {
            this.displayMode = in.readString();
            this.displayType = in.readString();
            this.pbPageRange = in.readParcelable(PBPageRange.class.getClassLoader());
        }

        /**
         * Used both by readParcelable lookups and by createTypedArrayList in the BookDetail Parcel
         * constructor.
         */
        public static final Creator<PageDisplayModeList> CREATOR = new Creator<PageDisplayModeList>() {
            @Override
            public PageDisplayModeList createFromParcel(Parcel source) {
                return new PageDisplayModeList(source);
            }

            @Override
            public PageDisplayModeList[] newArray(int size) {
                return new PageDisplayModeList[size];
            }
        };
    }

    /**
     * Charge settings are kept as strings, including price, oriPrice and discount, so no numeric
     * parsing or rounding happens here; trailCount is the only int.
     */
    public static class PictureBookChargeControl implements Parcelable {

        private String status;
        private String charge_method;
        private String discount;
        private String price;
        private String oriPrice;
        private int trailCount;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCharge_method() {
            return charge_method;
        }

        public void setCharge_method(String charge_method) {
            this.charge_method = charge_method;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public int getTrailCount() {
            return trailCount;
        }

        public void setTrailCount(int trailCount) {
            this.trailCount = trailCount;
        }

        public String getOriPrice() {
            return oriPrice;
        }

        public void setOriPrice(String oriPrice) {
            this.oriPrice = oriPrice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes trailCount between discount and price; the Parcel constructor follows that exact
         * order, so any new field needs the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.status);
            dest.writeString(this.charge_method);
            dest.writeString(this.discount);
            dest.writeInt(this.trailCount);
            dest.writeString(this.price);
            dest.writeString(this.oriPrice);
        }

        public PictureBookChargeControl() {
        }

        /**
         * Mirrors writeToParcel; if the readInt for trailCount moved after price, every later
         * value would be read from the wrong position.
         */
        protected PictureBookChargeControl(Parcel in) {
            this.status = in.readString();
            this.charge_method = in.readString();
            this.discount = in.readString();
            this.trailCount = in.readInt();
            this.price = in.readString();
            this.oriPrice = in.readString();
        }

        /**
         * Found by readParcelable when BookDetail reads its charge settings.
         */
        public static final Creator<PictureBookChargeControl> CREATOR = new Creator<PictureBookChargeControl>() {
            @Override
            public PictureBookChargeControl createFromParcel(Parcel source) {
                return new PictureBookChargeControl(source);
            }

            @Override
            public PictureBookChargeControl[] newArray(int size) {
                return new PictureBookChargeControl[size];
            }
        };

        /**
         * Lists status, charge_method, discount and trailCount; price and oriPrice are not
         * printed, and discount appears without quotes.
         */
        @Override
        public String toString() {
            return "PictureBookChargeControl{" +
                    "status='" + status + '\'' +
                    ", charge_method='" + charge_method + '\'' +
                    ", discount=" + discount +
                    ", trailCount=" + trailCount +
                    '}';
        }
    }

    /**
     * Wraps a single nested Tr value; a Tr that is not set is parceled and read back as null.
     */
    public static class Mark implements Parcelable {

        private Tr tr;

        public Tr getTr() {
            return tr;
        }

        public void setTr(Tr tr) {
            this.tr = tr;
        }

        /**
         * Holds three strings and one int, parceled in the order t, n, type, img.
         */
        public static class Tr implements Parcelable {

            private String t;
            private String n;
            private int type;
            private String img;

            public String getT() {
                return t;
            }

            public void setT(String t) {
                this.t = t;
            }

            public String getN() {
                return n;
            }

            public void setN(String n) {
                this.n = n;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.t);
                dest.writeString(this.n);
                dest.writeInt(this.type);
                dest.writeString(this.img);
            }

            public Tr() {
            }

            /**
             * Must read in the same t, n, type, img order that writeToParcel writes.
             */
            protected Tr(Parcel in) {
                this.t = in.readString();
                this.n = in.readString();
                this.type = in.readInt();
                this.img = in.readString();
            }

            /**
             * Found by readParcelable when a Mark is rebuilt.
             */
            public static final Creator<Tr> CREATOR = new Creator<Tr>() {
                @Override
                public Tr createFromParcel(Parcel source) {
                    return new Tr(source);
                }

                @Override
                public Tr[] newArray(int size) {
                    return new Tr[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Delegates to writeParcelable, which records the class name of Tr before its fields
            // so the reader can pick the matching CREATOR.
            dest.writeParcelable(this.tr, flags);
        }

        public Mark() {
        }

        /**
         * Passes the class loader of Tr so readParcelable can resolve the recorded class name.
         */
        protected Mark(Parcel in) {
            this.tr = in.readParcelable(Tr.class.getClassLoader());
        }

        /**
         * Found by readParcelable when BookDetail reads its marks.
         */
        public static final Creator<Mark> CREATOR = new Creator<Mark>() {
            @Override
            public Mark createFromParcel(Parcel source) {
                return new Mark(source);
            }

            @Override
            public Mark[] newArray(int size) {
                return new Mark[size];
            }
        };
    }

    /**
     * No-argument constructor for filling the object through setters; every field starts at its
     * Java default except autoPage.
     */
    public BookDetail() {
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription_brief() {
        return description_brief;
    }

    public void setDescription_brief(String description_brief) {
        this.description_brief = description_brief;
    }

    public String getPrompt_description() {
        return prompt_description;
    }

    public void setPrompt_description(String prompt_description) {
        this.prompt_description = prompt_description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTranslator() {
        return translator;
    }

    public void setTranslator(String translator) {
        this.translator = translator;
    }

    public String getLanguage_type() {
        return language_type;
    }

    public void setLanguage_type(String language_type) {
        this.language_type = language_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getPage_cnt() {
        return page_cnt;
    }

    public void setPage_cnt(int page_cnt) {
        this.page_cnt = page_cnt;
    }

    public int getChild_cnt() {
        return child_cnt;
    }

    public void setChild_cnt(int child_cnt) {
        this.child_cnt = child_cnt;
    }

    /**
     * The getter and setter names differ here: the state is read with isFavorite but written with
     * setFavorite.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public boolean isShowFavorite() {
        return showFavorite;
    }

    /**
     * autoPage uses a get-prefixed boolean getter, unlike the is-prefixed getters of the other
     * flags.
     */
    public void setAutoPage(boolean autoPage) {
        this.autoPage = autoPage;
    }

    public boolean getAutoPage() {
        return this.autoPage;
    }

    public void setShowFavorite(boolean showFavorite) {
        this.showFavorite = showFavorite;
    }

    public boolean isShowPageNum() {
        return showPageNum;
    }

    public void setShowPageNum(boolean showPageNum) {
        this.showPageNum = showPageNum;
    }

    /**
     * List getters and setters hand out and keep the caller's list object itself, so a change made
     * through either reference is seen by both.
     */
    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<Long> getChapterIdList() {
        return chapterIdList;
    }

    public void setChapterIdList(List<Long> chapterIdList) {
        this.chapterIdList = chapterIdList;
    }

    public PictureBookChargeControl getPictureBookChargeControl() {
        return pictureBookChargeControl;
    }

    public void setPictureBookChargeControl(PictureBookChargeControl pictureBookChargeControl) {
        this.pictureBookChargeControl = pictureBookChargeControl;
    }

    public List<PageDisplayModeList> getPageDisplayModeList() {
        return pageDisplayModeList;
    }

    public void setPageDisplayModeList(List<PageDisplayModeList> pageDisplayModeList) {
        this.pageDisplayModeList = pageDisplayModeList;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getOrderEntityId() {
        return orderEntityId;
    }

    public void setOrderEntityId(String orderEntityId) {
        this.orderEntityId = orderEntityId;
    }

    public List<_B> getItems() {
        return items;
    }

    public void setItems(List<_B> items) {
        this.items = items;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public String getNextPlayId() {
        return nextPlayId;
    }

    public void setNextPlayId(String nextPlayId) {
        this.nextPlayId = nextPlayId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public int getSet_cnt() {
        return set_cnt;
    }

    public void setSet_cnt(int set_cnt) {
        this.set_cnt = set_cnt;
    }

    /**
     * Prints the fields from book_type through items; marks, the ids, score, detailInfo, set_cnt,
     * cards and autoPage are not included.
     */
    @Override
    public String toString() {
        return "BookDetail{" +
                "book_type='" + book_type + '\'' +
                ", title='" + title + '\'' +
                ", description_brief='" + description_brief + '\'' +
                ", prompt_description='" + prompt_description + '\'' +
                ", author='" + author + '\'' +
                ", translator='" + translator + '\'' +
                ", language_type='" + language_type + '\'' +
                ", image_url='" + image_url + '\'' +
                ", page_cnt=" + page_cnt +
                ", child_cnt=" + child_cnt +
                ", isFavorite=" + isFavorite +
                ", showFavorite=" + showFavorite +
                ", showPageNum=" + showPageNum +
                ", tagList=" + tagList +
                ", chapterIdList=" + chapterIdList +
                ", pictureBookChargeControl=" + pictureBookChargeControl +
                ", pageDisplayModeList=" + pageDisplayModeList +
                ", items=" + items +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every parceled field in one fixed sequence, and the Parcel constructor reads it back
     * position by position. A parcel carries no field names, so any field added, removed or
     * reordered here must change in the constructor too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.book_type);
        dest.writeString(this.title);
        dest.writeString(this.description_brief);
        dest.writeString(this.prompt_description);
        dest.writeString(this.author);
        dest.writeString(this.translator);
        dest.writeString(this.language_type);
        dest.writeString(this.image_url);
        dest.writeInt(this.page_cnt);
        dest.writeInt(this.child_cnt);
        // Booleans go out as single bytes, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showPageNum ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.tagList);
        // writeList writes each Long with a type tag, and readList decodes it in the constructor.
        dest.writeList(this.chapterIdList);
        dest.writeParcelable(this.pictureBookChargeControl, flags);
        // writeTypedList writes no class names, so the reader must supply
        // PageDisplayModeList.CREATOR.
        dest.writeTypedList(this.pageDisplayModeList);
        dest.writeParcelable(marks, flags);
        dest.writeString(this.fatherId);
        dest.writeString(this.orderEntityId);
        dest.writeString(this.nextPlayId);
        // items and cards use writeList, so their elements must be values that Parcel can write
        // generically.
        dest.writeList(this.items);
        dest.writeString(this.score);
        dest.writeString(this.detailInfo);
        dest.writeInt(this.set_cnt);
        dest.writeList(this.cards);
    }

    /**
     * Rebuilds a BookDetail from a parcel made by writeToParcel, reading each value in the same
     * order. For example, the three flag bytes follow child_cnt, so a parcel written with
     * isFavorite true and the other two flags false holds the bytes 1, 0, 0 and restores exactly
     * those flags.
     */
    protected BookDetail(Parcel in) {
        this.book_type = in.readString();
        this.title = in.readString();
        this.description_brief = in.readString();
        this.prompt_description = in.readString();
        this.author = in.readString();
        this.translator = in.readString();
        this.language_type = in.readString();
        this.image_url = in.readString();
        this.page_cnt = in.readInt();
        this.child_cnt = in.readInt();
        this.isFavorite = in.readByte() != 0;
        this.showFavorite = in.readByte() != 0;
        this.showPageNum = in.readByte() != 0;
        // createStringArrayList builds a new list from the written strings.
        this.tagList = in.createStringArrayList();
        // The list is created before readList because readList only adds into an existing list, so
        // chapterIdList, items and cards are never null after unparceling.
        this.chapterIdList = new ArrayList<Long>();
        in.readList(this.chapterIdList, Long.class.getClassLoader());
        this.pictureBookChargeControl = in.readParcelable(PictureBookChargeControl.class.getClassLoader());
        // createTypedArrayList calls the CREATOR for each PageDisplayModeList written by
        // writeTypedList.
        this.pageDisplayModeList = in.createTypedArrayList(PageDisplayModeList.CREATOR);
        // Mark is read here, after the display mode list, which matches its write position.
        this.marks = in.readParcelable(Mark.class.getClassLoader());
        this.fatherId = in.readString();
        this.orderEntityId = in.readString();
        this.nextPlayId = in.readString();
        this.items = new ArrayList<>();
        in.readList(this.items, _B.class.getClassLoader());
        this.score = in.readString();
        this.detailInfo = in.readString();
        this.set_cnt = in.readInt();
        this.cards = new ArrayList<>();
        in.readList(this.cards, Card.class.getClassLoader());
    }

    /**
     * Parcel uses this CREATOR to rebuild a BookDetail; newArray supports typed arrays.
     */
    public static final Parcelable.Creator<BookDetail> CREATOR = new Parcelable.Creator<BookDetail>() {
        @Override
        public BookDetail createFromParcel(Parcel source) {
            return new BookDetail(source);
        }

        @Override
        public BookDetail[] newArray(int size) {
            return new BookDetail[size];
        }
    };
}
