/*
 * View contract for the English-learning screen, adding logo, loading-indicator, child-page and
 * adapter-filling callbacks to BaseView.
 */
package com.velreren.video.child.englearn;

import android.support.v4.util.SimpleArrayMap;

import com.velreren.video.child.mvpo.BaseView;

import org.velreren.basecore.card.model.Card;

public interface EnglearnView extends BaseView{
	
	
	public void setLogoImg(String url) ;
	
	public void showLoading();
	
	public void hideLoading();
	
	public void showChildPage(Card card);

	public void fillDataToAdapter(SimpleArrayMap card,boolean containVideo);
}
