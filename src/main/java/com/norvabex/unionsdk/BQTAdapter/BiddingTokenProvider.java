/*
 * Common contract for the per-format Baidu ad wrappers that BaiduBiddingManager asks for a bidding
 * token.
 */
package com.norvabex.unionsdk.BQTAdapter;

interface BiddingTokenProvider {

  String getBiddingToken();
}
