/*
 * View side of a component, owned by a ComponentController. It accepts either config source and
 * has separate calls for initial setup and later config changes, each with a time value.
 */
package player.component;

import app.res2.PresenterAware;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;

public interface ViewComponent<T extends ComponentController> extends PresenterAware<T> {
    void release();

    @Deprecated
    void setFunctionConfig(Long functionConfig);

    void setPropertyConfig(VideoViewPropertyConfig propertyConfig);

    void initComponent(long initTime);

    void modifyConfig(long modifyTime);
}
