package schedule;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.item._B;

/**
 * One day of the weekly schedule card, parsed from the card's "rules" entries: the day's index and
 * date text, the inclusive range (start..end) of the card's items that belong to the day, whether
 * the day was checked in, and that slice of items.
 */
public class ScheduleDayInfo {

    private String dayIndex;
    private String time;
    private String start;
    private String end;
    private String hasChecked;
    private List<_B> items = new ArrayList<>();

    public void setDayIndex(String dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getEnd() {
        return end;
    }

    /** "1" when the child has checked in on this day. */
    public void setHasChecked(String hasChecked) {
        this.hasChecked = hasChecked;
    }

    public String getHasChecked() {
        return hasChecked;
    }

    /** The day's slice of the card's items; null is kept as an empty list. */
    public void setItems(List<_B> items) {
        this.items = items == null ? new ArrayList<_B>() : items;
    }

    public List<_B> getItems() {
        return items;
    }

    /** The items the day's picture slots show, in order (entries that are null are left out). */
    public List<_B> getDisplayItems() {
        List<_B> shown = new ArrayList<>();
        for (_B item : items) {
            if (item != null) {
                shown.add(item);
            }
        }
        return shown;
    }

    /**
     * The 1-based rank of the topic among the day's distinct topics (item "topic" extras), in the
     * order their first items show; 0 when no shown item carries it.
     */
    public int getTopicIndex(String topic) {
        List<String> topics = new ArrayList<>();
        for (_B item : getDisplayItems()) {
            String t = item.getStrOtherInfo("topic");
            if (!topics.contains(t)) {
                topics.add(t);
            }
        }
        return topics.indexOf(topic) + 1;
    }

    /** How many of the day's shown items carry the topic. */
    public int getTopicCount(String topic) {
        int count = 0;
        for (_B item : getDisplayItems()) {
            String t = item.getStrOtherInfo("topic");
            if (t == null ? topic == null : t.equals(topic)) {
                count++;
            }
        }
        return count;
    }
}
