/*
 * Callbacks a web view host implements to open native pages, load or post URLs, reload, and share
 * to third parties.
 */
package com.velreren.video.child.view.webview;

public interface IWebviewCallback {

	public void openNativePage(String className, String crad_id);

	public void loadUrlWithOutFilter(String url);
	
	public void postUrl(String url);
	
	public void reload();

	public void shareToThirdParty(WebViewShareData webview,String cardId, String imgUrl);
}
