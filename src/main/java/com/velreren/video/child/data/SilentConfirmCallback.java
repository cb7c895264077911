/*
 * Handles the repeated push made with confirm 1 when no listener took a conflict: success records
 * the parent's album through the parent's owner, while a second conflict or a failure is only
 * logged.
 */
package com.velreren.video.child.data;

import logging.DebugLog;

import app.ads.UserControlDataOperator.PushCallback;

class SilentConfirmCallback implements PushCallback {
   final AddForbiddenAlbumCallback parent;

   SilentConfirmCallback(AddForbiddenAlbumCallback parent) {
      this.parent = parent;
   }

   public void onExists() {
      DebugLog.error("UserControlDataOperator", "addFobbidAlbum silent confirm still conflict");
   }

   public void onFail() {
      DebugLog.error("UserControlDataOperator", "addFobbidAlbum silent confirm fail");
   }

   public void onSuccess() {
      this.parent.owner.commitLocalForbiddenAlbum(this.parent.album);
   }
}
