/*
 * View contract for the game activity screen, adding loading, logo and data updates, two adapter
 * fills, a next-step view, dialog tips and a level view to BaseView; the implementing view decides
 * how each is shown.
 */
package com.velreren.video.child.englearn;

import android.support.v4.util.SimpleArrayMap;

import com.velreren.video.child.model.CardCartoon;
import com.velreren.video.child.mvpo.BaseView;

import org.velreren.basecore.card.model.Card;

public interface GameActView extends BaseView{
	
	public void showLoading();
	
	public void hideLoading();
	
	public void updateLogo(String url) ;
	
	public void updateData(Object object);
	
	public void fillDataToAdapter(SimpleArrayMap card,boolean containVideo);
	
	public void fillDataToGameAdapter(SimpleArrayMap card ,boolean isContain);
	
	public void showNextStepView(CardCartoon card, boolean isVoice);
	
	public void showDialogTip(int type,int arg);
	
	public void showView(Integer level,Card card);


}
