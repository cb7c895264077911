/*
 * Builds a KsScene from an ad slot request's numeric position id. For style 4 it also sets
 * orientation 1 for ad type 1 and 2 otherwise.
 */
package ads;

import com.kwad.sdk.api.KsScene;

import ads.union.AdSlotRequest;

public class KsSceneConverter {

    public static KsScene toKsScene(AdSlotRequest adSlotRequest) {
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(adSlotRequest.getPosId()));
        if (adSlotRequest.getStyle() == 4) {
            builder.screenOrientation(adSlotRequest.getAdType() != 1 ? 2 : 1);
        }
        return builder.build();
    }
}
