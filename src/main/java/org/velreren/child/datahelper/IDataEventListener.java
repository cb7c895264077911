/*
 * Listener type that adds no methods of its own and only carries payload holders for data events.
 * These cover a request failure as a result code plus detail, and partial video content results,
 * keyed either by part number or by a list of cards.
 */
package org.velreren.child.datahelper;

import java.util.List;

import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Page;

public interface IDataEventListener extends IDataV3EventListener {

    final class RequestFailData {
        public INetReqCallback.ResultCode code;
        public Object detail;
    }

    final class VideoContentPartReqBackFail {
        public RequestFailData failData;
        public int part;
    }

    final class VideoContentPartReqBackSucc {
        public org.velreren.basecore.card.model.Page page;
        public int part;
    }

    final class VideoContentPartlyReqFail {
        public List<CardInternalNameEnum> cards;
        public RequestFailData failData;
    }

    final class VideoContentPartlyRequest {
        public List<CardInternalNameEnum> cards;
        public Page page;
    }
}
