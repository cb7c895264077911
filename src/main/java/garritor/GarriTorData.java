/*
 * Plain data holder for one entry: a begin and expire time, toast and prompt texts, a video URL, a
 * cycle type, and three nested objects (a GarriTorRecord, product info and stub info). All fields
 * are public and mutable, with no validation or parsing. The toString methods only build debug
 * text, and they leave some fields out.
 */
package garritor;

public class GarriTorData {
    public String beginTime;
    public String expireTime;
    public String toastString;
    public String promptText;
    public String videoUrl;
    public String cycleType;
    public GarriTorRecord subscribeSeat;
    public GarriTorProductInfo productInfo;
    public GarriTorStubInfo stubInfo;

    @Override
    public String toString() {
        // Only the times, the toast and the video URL are printed, so promptText, cycleType and
        // the three nested objects never appear in this output.
        return "TkGarriTorData{" +
                "beginTime='" + beginTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", toastString='" + toastString + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }

    public static class GarriTorProductInfo {
        public String productId;
        public String qipuId;
        public String gradeId;
        public String productName;
        public boolean isOnline;
        public String releaseTime;
        public String checkEndTime;
        public String posterUrl;
        public int sortIndex;


        @Override
        public String toString() {
            // Every field except sortIndex is printed.
            return "TkGarriTorProductInfo{" +
                    "productId='" + productId + '\'' +
                    ", qipuId='" + qipuId + '\'' +
                    ", gradeId='" + gradeId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", isOnline=" + isOnline +
                    ", posterUrl='" + posterUrl + '\'' +
                    ", releaseTime='" + releaseTime + '\'' +
                    ", checkEndTime='" + checkEndTime + '\'' +
                    '}';
        }
    }

    public static class GarriTorStubInfo {
        public String stubId;
        public String seatInfo;

        @Override
        public String toString() {
            return "TkGarriTorStubInfo{" +
                    "stubId='" + stubId + '\'' +
                    ", seatInfo='" + seatInfo + '\'' +
                    '}';
        }
    }

}
