/*
 * Collects the file base names of library holders and records whether all of them were ready.
 * valid turns false once any added holder isn't ready, and only setValid sets it back; reset
 * clears ids but leaves valid and version alone. isPassed needs valid, at least one id and a
 * non-empty version, so a null or empty list in the constructor gives a status that doesn't pass.
 */
package player.kernel;

import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import player.kernel.KernelLibsManager.LibraryHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LibsStatus {

    long timestamp;
    Set<String> ids = new HashSet<>(8);
    String version = "5";
    private boolean valid = true;

    public LibsStatus() {

    }

    public LibsStatus(List<LibraryHolder> libs) {
        if (StringUtils.isEmptyList(libs)) {
            return;
        }
        for (LibraryHolder item : libs) {
            addHolder(item);
        }
    }


    public void addHolder(LibraryHolder item) {
        if (item != null) {
            LibraryItem cm = item.item;
            if (cm != null) {
                String fileName = cm.getFileBaseName();
                ids.add(fileName);
                if (!item.ready) {
                    valid = false;
                }
            }
        }
    }

    public void reset() {
        ids.clear();
    }

    public boolean isPassed() {
        return valid && !ids.isEmpty() && !TextUtils.isEmpty(version);
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
