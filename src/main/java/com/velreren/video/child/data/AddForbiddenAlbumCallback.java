/*
 * Receives the server's answer when addAlbumInternal pushes a forbidden album with this callback.
 * Success first records the album through commitLocalForbiddenAlbum and then tells the listener,
 * and failure is only passed on. A conflict goes to the listener or, when there is none, the album
 * is pushed again with confirm 1 through SilentConfirmCallback.
 */
package com.velreren.video.child.data;

import com.velreren.video.child.model.UsercontrolDataNew.FobiddenAlbum;

import app.ads.UserControlDataOperator.PushCallback;

class AddForbiddenAlbumCallback implements PushCallback {
   final UserControlDataOperator owner;
   final FobiddenAlbum album;
   final UserControlDataOperator.AlbumOperateListener listener;

   AddForbiddenAlbumCallback(UserControlDataOperator owner, FobiddenAlbum album, UserControlDataOperator.AlbumOperateListener listener) {
      this.owner = owner;
      this.album = album;
      this.listener = listener;
   }

   public void onExists() {
      if(this.listener != null) {
         this.listener.onConflict();
      } else {
         // without a listener the conflict is confirmed silently
         this.owner.pushLocalAlbumToServer(this.album, 1, new SilentConfirmCallback(this));
      }
   }

   public void onFail() {
      if(this.listener != null) {
         this.listener.onFail();
      }

   }

   public void onSuccess() {
      this.owner.commitLocalForbiddenAlbum(this.album);
      if(this.listener != null) {
         this.listener.onSuccess();
      }

   }
}
