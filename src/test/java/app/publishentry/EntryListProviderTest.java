package app.publishentry;

import static org.junit.Assert.assertEquals;

import com.velreren.video.child.elrenia.publishentry.PublishEntryType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The upload panel offers photo and video only for events; AI entries follow their switches. */
public class EntryListProviderTest {

    private static List<PublishEntryType> types(List<PublishEntry> entries) {
        List<PublishEntryType> result = new ArrayList<>();
        for (PublishEntry entry : entries) {
            result.add(entry.getType());
        }
        return result;
    }

    @Test
    public void eventUploadsOfferGalleryAndCameraOnly() {
        List<PublishEntryType> types = types(EntryListProvider.INSTANCE.getEntries(1, 2, true, true));
        assertEquals(List.of(PublishEntryType.GALLERY, PublishEntryType.CAMERA), types);
    }

    @Test
    public void aiEntriesAppearOnlyWhenSwitchedOn() {
        assertEquals(List.of(PublishEntryType.GALLERY, PublishEntryType.CAMERA, PublishEntryType.TEXT),
                types(EntryListProvider.INSTANCE.getEntries(0, 0, false, false)));
        assertEquals(List.of(PublishEntryType.GALLERY, PublishEntryType.CAMERA, PublishEntryType.TEXT,
                        PublishEntryType.AI_VIDEO),
                types(EntryListProvider.INSTANCE.getEntries(0, 0, false, true)));
        assertEquals(5, EntryListProvider.INSTANCE.getEntries(0, 0, true, true).size());
    }
}
