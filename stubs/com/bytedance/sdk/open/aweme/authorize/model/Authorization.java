// Stand-in for the Douyin open SDK's authorization request model (the Douyin SDK is not available
// here): the fields a login fills in.
package com.bytedance.sdk.open.aweme.authorize.model;

public class Authorization {

    private Authorization() {
    }

    public static class Request {
        public String scope;
        public String state;
        public String callerLocalEntry;
    }
}
