/*
 * View contract for a UGC club list: it receives entity lists with a refresh flag and toggles the
 * refreshing and load-more states.
 */
package club;

import com.velreren.video.child.elrenia.entities.UgcClubEntity;

import java.util.List;

public interface UgcClubView {
    void showUgcList(List<? extends UgcClubEntity> items, boolean refresh);

    void setRefreshing(boolean value);

    void setLoadMoreEnabled(boolean value);
}
