// Stand-in for the Douyin open SDK's result handler type (the Douyin SDK is not available here):
// the type an entry page hands to DouYinOpenApi.handleIntent; the stand-in never calls it back.
package com.bytedance.sdk.open.aweme.common.handler;

public interface IApiEventHandler {
}
