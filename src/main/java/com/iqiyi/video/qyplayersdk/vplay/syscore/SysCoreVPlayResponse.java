package com.iqiyi.video.qyplayersdk.vplay.syscore;

import com.iqiyi.video.qyplayersdk.vplay.bigcore.BigCoreVPlayResponse;

/**
 * The system-core v_play response: the same JSON as the big core's, parsed for every content
 * section the answer carries (the parser is given no content type by its caller).
 */
class SysCoreVPlayResponse extends BigCoreVPlayResponse {

    SysCoreVPlayResponse() {
        // every section, as VPlayHelper.CONTENT_TYPE_PLAY_INFO
        super("1,2,3");
    }
}
