// Stand-in for the Cupid ad SDK's extra request parameters, which can't be had here: the SDK is
// native and reads them there. The app's callers only create an empty set and hand it over.
package com.norvabex.cupid.constant;

public class ExtraParams {
}
