/*
 * Turns a numeric card type into a newly inflated card layout view, or null when the type has no
 * layout. Each call inflates a fresh view with no parent, so the caller must attach it.
 */
package org.teldetix.video.card.factory;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import logging.DebugLog;

public class PlayerCardModelViewFactory
{
	private Context context;
	
    public PlayerCardModelViewFactory(Context context) {
        this.context = context;
    }
	
    /**
     * Only the types 3, 9, 19, 22, 25, 51, 59, 65, 68, 75 and 77 produce a view. Any other value,
     * such as 4, reaches default and returns null, so callers must check.
     */
    public View createCardModelView(int cardType) {
    	View ret_view = null;
        // Every request is logged with its type before the switch, including requests that end up
        // returning null.
        DebugLog.log("qiyippsplay", "card", "getCardModelView  modelType = " + cardType);
        switch (cardType) {
	        case 3:
	            ret_view = inflateCardModel3();
	            break;
            case 9:
            	ret_view = inflateCardModel9();
            	break;
			case 19:
				ret_view = inflateCardModel19();
            	break;
			case 22:
				ret_view = inflateCardModel22();
				break;
			case 25:
				ret_view = inflateCardModel25();
				break;
	        case 51:
	            ret_view = inflateCardModel51();
	            break;
			case 59:
				ret_view = inflateCardModel59();
				break;
			case 65:
				ret_view = inflateCardModel65();
				break;
			case 68:
				ret_view = inflateCardModel68();
				break;
			case 75:
				ret_view = inflateCardModel75();
				break;
			case 77:
				ret_view = inflateCardModel77();
				break;
			default:
				break;
        }
        return ret_view;
    }
    
    /**
     * With a null root, the layout's own layout_ attributes are not turned into LayoutParams; the
     * parent that adds this view must supply them.
     */
    private View inflateCardModel68() {
        return View.inflate(context, R.layout.player_card_model_68, null);
    }

    private View inflateCardModel59() {
        return View.inflate(context, R.layout.player_card_model_59, null);
    }

    private View inflateCardModel65() {
        return View.inflate(context, R.layout.player_card_model_65, null);
    }

    private View inflateCardModel19() {
        return View.inflate(context, R.layout.player_card_model_19, null);
    }
	
	private View inflateCardModel3() {
        return View.inflate(context, R.layout.player_card_model_3, null);
    }

	private View inflateCardModel51() {
		return View.inflate(context, R.layout.player_card_model_51, null);
	}

	private View inflateCardModel25() {
		return View.inflate(context, R.layout.player_card_model_25, null);
	}
	
	private View inflateCardModel22() {
		return View.inflate(context, R.layout.player_card_model_22, null);
	}

    private View inflateCardModel9() {
        return View.inflate(context, R.layout.player_card_model_9, null);
    }
    
    private View inflateCardModel75() {
        return View.inflate(context, R.layout.player_card_model_75, null);
    }
    
    private View inflateCardModel77() {
        return View.inflate(context, R.layout.player_card_model_77, null);
    }
}
