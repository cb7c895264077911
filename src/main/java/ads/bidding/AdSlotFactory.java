/*
 * Builds SDK AdSlot objects from an AdSlotRequest. Style 5 also sets the express view size, image
 * size and load type. Bidding slots add the request's extra info as the bid payload, plus its
 * orientation. toSdkAdType converts the request style into the SDK type code that is sent with
 * token requests.
 */
package ads.bidding;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;

import ads.union.AdSlotRequest;

public class AdSlotFactory {
	public static AdSlot createAdSlot(AdSlotRequest slot) {
		if (slot.getStyle() == 5) {
			return new AdSlot.Builder()
					.setCodeId(slot.getPosId())
					.setAdCount(slot.getCount())
					.setExpressViewAcceptedSize(slot.getOffsetX(), slot.getOffsetY())
					.setImageAcceptedSize(slot.getWidth(), slot.getHeight())
					.setAdLoadType(TTAdLoadType.LOAD)
					.build();
		} else {
			return new AdSlot.Builder()
					.setCodeId(slot.getPosId())
					.setAdCount(slot.getCount())
					.build();
		}
	}

	public static AdSlot createBiddingAdSlot(AdSlotRequest slot){
		if (slot.getStyle() == 5) {
			return new AdSlot.Builder()
					.setCodeId(slot.getPosId())
					.withBid(slot.getExtraInfo())
					.setAdCount(slot.getCount()).setOrientation(slot.getAdType())
					.setExpressViewAcceptedSize(slot.getOffsetX(), slot.getOffsetY())
					.setImageAcceptedSize(slot.getWidth(), slot.getHeight())
					.setAdLoadType(TTAdLoadType.LOAD)
					.build();
		} else {
			return new AdSlot.Builder()
					.setCodeId(slot.getPosId())
					.withBid(slot.getExtraInfo())
					.setAdCount(slot.getCount())
					.setOrientation(slot.getAdType())
					.build();
		}
	}

	// maps the union ad style to the SDK ad type
	public static int toSdkAdType(int unionAdType) {
		// Unlisted styles fall through to 5. For example, style 5 becomes 3, while style 2 or 7
		// becomes 5.
		switch (unionAdType) {
			case 1:
				return 6;
			case 3:
				return 9;
			case 4:
				return 7;
			case 5:
				return 3;
			case 6:
				return 8;
			default:
				return 5;
		}
	}
}
