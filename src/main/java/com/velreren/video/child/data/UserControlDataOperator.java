/*
 * Keeps one shared copy of the user's child profiles and forbidden albums, and tells registered
 * listeners on the main thread whenever that data changes. Albums live in two lists, one for the
 * logged-in server view and one for logged-out local use, and each add, delete or lookup picks the
 * list from the current login state. Child profiles come from the passport family: loaded members
 * aged 12 or younger become children, and local children are pushed to the family once per user.
 * Which load path runs depends on login and migration state, chosen in checkAccountState and
 * loadAccountData. File reads and writes run as tasks queued on mExecutor, which init starts.
 */
package com.velreren.video.child.data;

import android.text.TextUtils;

import app.globals.AppContext;

import app.log5.ListUtils;

import com.velreren.video.child.httpmanager.MainThreadExecutor;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.model.FamilyData;
import com.velreren.video.child.model.FamilyMember;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.model.UsercontrolDataNew.ChildData;
import com.velreren.video.child.model.UsercontrolDataNew.FobiddenAlbum;
import com.velreren.video.child.passport.CartoonPassportUtils;
import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.mode.PrefsStore;

import app.ads.FamilyManager;
import app.ads.FamilyManager.FamilyListener;
import app.ads.UserControlDataOperator.Callback2;
import app.ads.UserControlDataOperator.PushCallback;

import com.velreren.video.child.R;

import app.task.async.AsyncTask2;
import app.task.async.TaskQueueThread;

import app.util6.DateUtils2;
import app.util6.FileUtils2;
import app.util6.ImageUploader;
import app.util6.NetworkUtils2;
import app.util6.StorageUtils2;
import app.util6.TextHelper;
import app.util6.ToastUtils;

/**
 * Obtained through getInstance; the constructor is private, so every caller shares the same lists,
 * user data and listeners.
 */
public class UserControlDataOperator {
   private static UserControlDataOperator sInstance = null;
   private boolean mInited = false;
   /**
    * Set by fetchFamilyData before a family request and cleared by each family answer; while set,
    * a family error only clears it and notifies instead of wiping the children.
    */
   private boolean mServerSynced = false;
   private app.ads.UserControlDataOperator mAccountManager;
   /**
    * Replaced whole by several methods, including tasks run on mExecutor; volatile makes each new
    * reference visible to the other threads that read it.
    */
   private volatile UsercontrolDataNew mUserData;
   private String userDataPath;
   private FamilyData mFamilyData;
   private FamilyListener mFamilyCallback;
   private List<UserDataChangeListener> mListeners;
   private TaskQueueThread mExecutor;
   /**
    * Children still being saved by syncLocalChildrenToPassport; onLocalChildSaved counts it down
    * and fetches the family when it reaches zero.
    */
   private int mPendingCount;
   /**
    * Forbidden albums as last read from the server or the per-user file; used whenever the user is
    * logged in.
    */
   private List<FobiddenAlbum> mServerAlbumList;
   /**
    * Forbidden albums kept while logged out; pushed to the server and cleared when a logged-in
    * fetch finds the server list empty.
    */
   private List<FobiddenAlbum> mLocalAlbumList;
   /**
    * Albums added through addPendingAlbum; pushed and cleared by the same empty-server-list branch
    * as mLocalAlbumList.
    */
   public List<FobiddenAlbum> mPendingAlbumList;
   public List<FobiddenAlbum> mCachedAlbumList;
   private Callback2 mUserDataCallback;
   /**
    * Icon uploads still outstanding in syncChildIcons; only successful uploads count it down.
    */
   private int mPendingSyncCount;

   private UserControlDataOperator() {
      this.mAccountManager = new app.ads.UserControlDataOperator();
      this.mPendingAlbumList = new ArrayList();
      this.mInited = false;
      this.mServerSynced = false;
      this.mListeners = new CopyOnWriteArrayList();
      this.mServerAlbumList = new ArrayList();
      this.mLocalAlbumList = new ArrayList();
      this.mCachedAlbumList = new ArrayList();
      this.mPendingCount = 0;
      this.mPendingSyncCount = 0;
      this.mExecutor = new TaskQueueThread();
      // Shared handler for album fetches. It does its work on the main thread: it takes the
      // server's album list and, when that list is empty, pushes every local album, deletes the
      // logged-out file, then pushes every pending album through addForbiddenAlbum. An error
      // answer does nothing.
      this.mUserDataCallback = new Callback2() {
         public void onData(final UsercontrolDataNew userData) {
            MainThreadExecutor.getInstance().post(new Runnable() {
               public void run() {
                  if(userData != null) {
                     // The server list is stored before the adds below, so addForbiddenAlbum
                     // checks duplicates and commits against it while logged in.
                     UserControlDataOperator.this.mServerAlbumList = userData.getFobiddenAlbumList();
                     if(UserControlDataOperator.this.mServerAlbumList.size() == 0) {
                        if(!ListUtils.isEmpty(UserControlDataOperator.this.mLocalAlbumList)) {
                           Iterator localAlbumIterator = UserControlDataOperator.this.mLocalAlbumList.iterator();

                           while(localAlbumIterator.hasNext()) {
                              FobiddenAlbum album = (FobiddenAlbum)localAlbumIterator.next();
                              // Each add returns false without pushing before init or when the id
                              // is already in the list for the login state.
                              UserControlDataOperator.this.addForbiddenAlbum(album);
                           }

                           UserControlDataOperator.this.mLocalAlbumList.clear();
                        }

                        String fileName = UserControlDataOperator.this.getUserFilePath(true);
                        if(!TextUtils.isEmpty(fileName)) {
                           DebugLog.verbose("UserControlDataOperator", "saveFile #", "fileName = " + fileName);
                           File file = new File(fileName);
                           if(file.exists()) {
                              file.delete();
                           }
                        }

                        if(UserControlDataOperator.this.mPendingAlbumList != null && UserControlDataOperator.this.mPendingAlbumList.size() > 0) {
                           Iterator pendingIterator = UserControlDataOperator.this.mPendingAlbumList.iterator();

                           while(pendingIterator.hasNext()) {
                              FobiddenAlbum album = (FobiddenAlbum)pendingIterator.next();
                              UserControlDataOperator.this.addForbiddenAlbum(album);
                           }

                           UserControlDataOperator.this.mPendingAlbumList.clear();
                        }

                     }
                  }
               }
            });
         }

         public void onError(Object error) {
         }
      };
      // Answers to the family listing requests made by fetchFamilyData and
      // fetchUserDataFromServer.
      this.mFamilyCallback = new FamilyListener() {
         public void onError(final Object error) {
            // An error after fetchFamilyData keeps the current children and only clears the flag;
            // an error while the flag is clear wipes the children and toasts the error text on the
            // main thread.
            if(UserControlDataOperator.this.mServerSynced) {
               UserControlDataOperator.this.mServerSynced = false;
               UserControlDataOperator.this.notifyListeners();
            } else {
               UserControlDataOperator.this.resetChildData();
               if(error != null) {
                  MainThreadExecutor.getInstance().post(new Runnable() {
                     public void run() {
                        ToastUtils.showShortTextDeprecated(AppContext.get(), error.toString());
                     }
                  });
               }
            }

         }

         public void onFamilyLoaded(FamilyData familyData) {
            // Any loaded family clears the flag before checkFamilySync decides how to apply it.
            UserControlDataOperator.this.mServerSynced = false;
            UserControlDataOperator.this.mFamilyData = familyData;
            UserControlDataOperator.this.checkFamilySync();
         }
      };
   }

   /**
    * Empties the child list and current child in place, keeping the albums and other fields of
    * mUserData, then notifies even when there was nothing to clear.
    */
   private void resetChildData() {
      if(this.mUserData != null && this.mUserData.mChildList != null) {
         this.mUserData.mChildList.clear();
         this.mUserData.mCurrentChild = null;
      }

      this.notifyListeners();
   }

   /**
    * Adds an album to the list matching the login state unless one with the same _id is already
    * there, then saves. Logged in, the list is also set into mUserData so the file written by
    * saveUserFile carries it. A null list starts a new one that replaces the field. On a duplicate
    * nothing is added or saved.
    */
   void commitLocalForbiddenAlbum(FobiddenAlbum album) {
      List albums;
      if(this.isLoggedIn()) {
         albums = this.mServerAlbumList;
      } else {
         albums = this.mLocalAlbumList;
      }

      if(albums == null) {
         albums = new ArrayList();
      }

      boolean exists = false;
      Iterator iterator = albums.iterator();

      // The outer loop runs its body once: the inner scan finishes, then the method returns.
      while(true) {
         while(iterator.hasNext()) {
            FobiddenAlbum item = (FobiddenAlbum)iterator.next();
            // The scan does not stop at the first match; exists can only turn true.
            if(item != null && item._id.equals(album._id)) {
               exists = true;
            }
         }

         if(!exists) {
            albums.add(album);
            if(this.isLoggedIn()) {
               this.mServerAlbumList = albums;
               if(this.mUserData == null) {
                  this.mUserData = new UsercontrolDataNew();
               }

               this.mUserData.setFobiddenAlbumList(this.mServerAlbumList);
            } else {
               this.mLocalAlbumList = albums;
            }

            DebugLog.debug("tqz", "commitLocalForbiddenAlbum--saveFile(false);");
            // saveUserFile(false) writes the per-user file when logged in and the logged-out file
            // otherwise.
            this.saveUserFile(false);
            DebugLog.debug("tqz", "commitLocalForbiddenAlbum-----mServerFobiddenAlbumList" + joinWithSeparator(this.mServerAlbumList, '|'));
            DebugLog.debug("tqz", "commitLocalForbiddenAlbum-----mLocalFobiddenAlbumList" + joinWithSeparator(this.mLocalAlbumList, '|'));
         }

         return;
      }
   }

   /**
    * Rebuilds the child list from family members. A member counts as a child when its birthday is
    * not the text null and DateUtils2.computeAgeYears gives 12 or less. Children whose icon file
    * is present get their icon uploaded, then the child with the latest lastSwitchTime becomes
    * current and moves to index 0. A null or empty member list changes nothing and does not
    * notify.
    */
   private void applyFamilyMembers(List<FamilyMember> members) {
      if(members != null && members.size() > 0) {
         if(this.mUserData != null) {
            this.mUserData.mChildList.clear();
         } else {
            this.mUserData = new UsercontrolDataNew();
         }

         ArrayList iconChildren = new ArrayList(members.size());
         Iterator iterator = members.iterator();

         while(iterator.hasNext()) {
            FamilyMember member = (FamilyMember)iterator.next();
            if(member != null && !"null".equals(member.getBirthday())) {
               int age = DateUtils2.computeAgeYears(AppContext.get(), member.getBirthday());
               if(age <= 12) {
                  ChildData child = this.toChildData(member);
                  this.mUserData.mChildList.add(child);
                  // isFileMissing false means a local icon file exists, so that icon still has to
                  // be uploaded.
                  if(!ImageUploader.isFileMissing(child.icon)) {
                     iconChildren.add(child);
                  }
               }
            }
         }

         DebugLog.debug("family", "mChildList 1 = " + this.mUserData.mChildList);
         this.syncChildIcons(iconChildren);
         this.mUserData.mCurrentChild = this.findLatestChild(this.mUserData.mChildList);
         if(this.mUserData.mCurrentChild != null) {
            UsercontrolDataNew userData = this.mUserData;
            userData.currentChildId = userData.mCurrentChild.childId;
            int index = 0;
            iterator = this.mUserData.mChildList.iterator();

            while(iterator.hasNext()) {
               ChildData child = (ChildData)iterator.next();
               // Children are matched by suid here, not by childId.
               if(child != null && child.suid == this.mUserData.mCurrentChild.suid) {
                  break;
               }

               ++index;
            }

            // the current child is moved to the front of the list
            if(index != 0) {
               // A swap, not a shift: with [A, B, C] and B current at index 1, the list becomes
               // [B, A, C].
               this.mUserData.mChildList.set(index, this.mUserData.mChildList.get(0));
               this.mUserData.mChildList.set(0, this.mUserData.mCurrentChild);
            }
         }

         this.notifyListeners();
      }

   }

   /**
    * Returns the child with the largest lastSwitchTime, starting from the first entry. Ties keep
    * the earlier child because the test is strictly greater: times 5, 9, 9 pick the child at index
    * 1. Null entries are skipped, and null or empty input gives null.
    */
   private ChildData findLatestChild(List<ChildData> children) {
      ChildData latest = null;
      if(children != null && children.size() > 0) {
         latest = children.get(0);
         Iterator iterator = children.iterator();

         while(iterator.hasNext()) {
            ChildData child = (ChildData)iterator.next();
            if(latest != null && child != null && child.lastSwitchTime > latest.lastSwitchTime) {
               latest = child;
            }
         }

      }
      return latest;
   }

   /**
    * Creates the single instance on the first call and returns that same one afterwards.
    */
   public static UserControlDataOperator getInstance() {
      if(sInstance == null) {
         sInstance = new UserControlDataOperator();
      }

      return sInstance;
   }

   /**
    * Builds the data file path from a template under the external cache directory, built once and
    * kept in userDataPath. local, or a missing user id, selects the shared local2 folder.
    * Otherwise the folder is the user id, as in userData/123/user.dat for user 123.
    */
   private String getUserFilePath(boolean local) {
      if(TextHelper.isNullString(this.userDataPath)) {
         this.userDataPath = StorageUtils2.getExternalCacheDirectory(AppContext.get()).getAbsolutePath() + "/userData/%s/user.dat";
      }

      if(local) {
         return String.format(this.userDataPath, new Object[]{"local2"});
      }

      String userId = CartoonPassportUtils.getUserId();
      if(TextHelper.isNullString(userId)) {
         return String.format(this.userDataPath, new Object[]{"local2"});
      }

      return String.format(this.userDataPath, new Object[]{userId});
   }

   private boolean isLoggedIn() {
      return CartoonPassportUtils.isLoggedIn();
   }

   /**
    * Decides whether hiding the club flow has run out. It is expired when the configured day count
    * is 0, when markClubFlowHidden never stored a date, or when DateUtils2.countDaysInclusive from
    * now to that date exceeds the count. With days 3, a count of 4 is expired and 3 is not. The
    * day setting is stored as a string and parsed with Integer.parseInt, which throws on
    * non-numeric text.
    */
   public static boolean isClubFlowHideExpired() {
      long days = (long)Integer.parseInt(PrefsStore.getString(AppContext.get(), "CLUB_HOME_FORBIDDEN_DAYS", "0"));
      long hideDate = PrefsStore.getLong(AppContext.get(), "CLUB_FLOW_HIDE_DATE", 0L);
      boolean expired;
      if(days != 0L && hideDate != 0L) {
         if(DateUtils2.countDaysInclusive(System.currentTimeMillis(), hideDate) > days) {
            expired = true;
         } else {
            expired = false;
         }
      } else {
         expired = true;
      }

      return expired;
   }

   /**
    * Joins each element's string form with the separator between neighbours only: [a, b, c] with
    * '|' gives a|b|c, and an empty list gives an empty string. A null list throws.
    */
   public static String joinWithSeparator(List list, char separator) {
      StringBuilder builder = new StringBuilder();

      for(int index = 0; index < list.size(); ++index) {
         builder.append(list.get(index));
         if(index < -1 + list.size()) {
            builder.append(separator);
         }
      }

      return builder.toString();
   }

   /**
    * Uploads each given child's local icon, stores the returned icon on the child and saves the
    * child to the family without counting down mPendingCount. Listeners are notified when
    * mPendingSyncCount, set to the number of children, is counted down to zero by successes.
    */
   private void syncChildIcons(List<ChildData> children) {
      this.mPendingSyncCount = children.size();

      for(int index = 0; index < children.size(); ++index) {
         final ChildData child = children.get(index);
         ImageUploader.uploadChildIcon(child, new ResponseCallback<String>() {
            public void onFail(int code, Object error) {
            }

            public void onSuccess(int code, String result) {
               DebugLog.debug("family", "result = " + result);
               UserControlDataOperator.this.setChildIconFrom(result, child);
               UserControlDataOperator.this.mPendingSyncCount = UserControlDataOperator.this.mPendingSyncCount - 1;
               if(UserControlDataOperator.this.mPendingSyncCount == 0) {
                  DebugLog.debug("family", "mChildList 2 = " + UserControlDataOperator.this.mUserData.mChildList);
                  UserControlDataOperator.this.notifyListeners();
               }

               // countDown false keeps these saves out of the mPendingCount batch of
               // syncLocalChildrenToPassport.
               UserControlDataOperator.this.saveChildToServer(child, false);
            }
         });
      }

   }

   /**
    * Applies the loaded family when it holds at least one child. Otherwise, the first time for
    * this user id, the children saved in the file are read and pushed to the family. On later
    * calls, or with no family data at all, the children are cleared.
    */
   private void checkFamilySync() {
      FamilyData familyData = this.mFamilyData;
      if(familyData != null) {
         List<FamilyMember> members = familyData.getList();
         if(this.hasChildMembers(members)) {
            this.applyFamilyMembers(members);
            return;
         }

         // local children are pushed to the passport family only once per user
         String syncKey = CartoonPassportUtils.getUserId() + "-hasSync2Passport";
         if(!(Boolean)PrefsStore.get(AppContext.get(), syncKey, Boolean.FALSE)) {
            // The flag is stored before reading, so a read or upload that fails is not retried on
            // the next load.
            PrefsStore.put(AppContext.get(), syncKey, Boolean.TRUE);
            this.readUserFile(true);
            return;
         }

         this.resetChildData();
         return;
      }

      this.resetChildData();
   }

   /**
    * Sends one album to the server through the account manager. confirm is passed through
    * unchanged (0 from addForbiddenAlbum, 1 from AddForbiddenAlbumCallback.onExists), and callback
    * may be null.
    */
   void pushLocalAlbumToServer(FobiddenAlbum album, int confirm, PushCallback callback) {
      this.mAccountManager.pushForbiddenAlbum(AppContext.get(), album, confirm, callback);
      DebugLog.debug("tqz", "pushLocalData2Server---tempData.getFobiddenAlbumList--" + album + ", confirm=" + confirm);
   }

   /**
    * Queues a task that loads mUserData from the per-user file, or from the logged-out file when
    * the first gives nothing, then copies its album list into the list for the current login
    * state. The finally block runs on every path, including the early return and any caught
    * exception, so the passport sync, when asked for, and the notification always follow the read.
    */
   private final synchronized void readUserFile(final boolean syncToPassport) {
      this.mExecutor.enqueue(new AsyncTask2(null) {
         protected void doWork() {
            try {
               String path = UserControlDataOperator.this.getUserFilePath(false);
               if(TextUtils.isEmpty(path)) {
                  return;
               }

               Object data = FileUtils2.readObjectFile(new File(path));
               if(data == null) {
                  // fall back to the data saved while logged out
                  Object localData = FileUtils2.readObjectFile(new File(UserControlDataOperator.this.getUserFilePath(true)));
                  if(localData != null) {
                     UserControlDataOperator.this.mUserData = (UsercontrolDataNew)localData;
                     // Returning here skips the album copying below, so both album lists keep
                     // their values; the finally block still runs.
                     return;
                  }
               } else {
                  UserControlDataOperator.this.mUserData = (UsercontrolDataNew)data;
               }

               // When both files are empty the previous mUserData stays, and it is created here
               // only if it was null.
               if(UserControlDataOperator.this.mUserData == null) {
                  UserControlDataOperator.this.mUserData = new UsercontrolDataNew();
               }

               if(!UserControlDataOperator.this.isLoggedIn()) {
                  // A null album list in the file leaves the in-memory list unchanged.
                  if(UserControlDataOperator.this.mUserData.getFobiddenAlbumList() != null) {
                     UserControlDataOperator.this.mLocalAlbumList = UserControlDataOperator.this.mUserData.getFobiddenAlbumList();
                  }
               } else if(UserControlDataOperator.this.mUserData.getFobiddenAlbumList() != null) {
                  UserControlDataOperator.this.mServerAlbumList = UserControlDataOperator.this.mUserData.getFobiddenAlbumList();
               }

               DebugLog.debug("tqz", "readFile--mServerFobiddenAlbumList---" + joinWithSeparator(UserControlDataOperator.this.mServerAlbumList, '|'));
               DebugLog.debug("tqz", "readFile--mLocalFobiddenAlbumList---" + joinWithSeparator(UserControlDataOperator.this.mLocalAlbumList, '|'));
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               if(syncToPassport) {
                  UserControlDataOperator.this.syncLocalChildrenToPassport();
               }

               UserControlDataOperator.this.notifyListeners();
            }
         }
      });
   }

   /**
    * Counts one finished child of the passport batch. The last one triggers fetchFamilyData, which
    * reloads the family and so reapplies it through checkFamilySync. Synchronized, so the
    * decrement and the zero check run together.
    */
   private synchronized void onLocalChildSaved() {
      if(--this.mPendingCount == 0) {
         this.fetchFamilyData();
      }
   }

   /**
    * Saves an edited child to the family. A response with code A00000 reloads the family and
    * records the edit time. Any other code toasts the response's msg, and text that is not JSON is
    * only printed. A failure toasts its error when there is one.
    */
   private void updateChildOnServer(final ChildData child) {
      if(child == null) {
         return;
      }

      FamilyManager.getInstance().saveMember(AppContext.get(), this.toFamilyMember(child), new ResponseCallback<String>() {
         public void onSuccess(int code, String result) {
            if(!TextUtils.isEmpty(result)) {
               try {
                  JSONObject json = new JSONObject(result);
                  if("A00000".equals(json.optString("code"))) {
                     UserControlDataOperator.this.fetchFamilyData();
                     UserControlDataOperator.this.recordUserInfoUpdateTime(child);
                     return;
                  }

                  ToastUtils.showShortTextDeprecated(AppContext.get(), json.optString("msg"));
                  return;
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
         }

         public void onFail(int code, Object error) {
            if(error != null) {
               ToastUtils.showShortTextDeprecated(AppContext.get(), error.toString());
            }
         }
      });
   }

   /**
    * Saves a child as a family member. With countDown true, both success and failure count toward
    * mPendingCount, so the batch finishes even when single saves fail.
    */
   private void saveChildToServer(ChildData child, final boolean countDown) {
      FamilyManager.getInstance().saveMember(AppContext.get(), this.toFamilyMember(child), new ResponseCallback<String>() {
         public void onSuccess(int code, String result) {
            DebugLog.debug("family", "familySave success = " + result);
            if(countDown) {
               UserControlDataOperator.this.onLocalChildSaved();
            }
         }

         public void onFail(int code, Object error) {
            DebugLog.debug("family", "familySave fail = " + error);
            if(countDown) {
               UserControlDataOperator.this.onLocalChildSaved();
            }
         }
      });
   }

   /**
    * Stores the current time in milliseconds, as a string, in the preference map under user id,
    * underscore and nickname, such as 123_Tom. An existing entry for the same key is overwritten.
    */
   private void recordUserInfoUpdateTime(ChildData child) {
      Map map = PrefsStore.getMap(AppContext.get(), "USER_INFO_UPDATE_TIME", String.class);
      if(map == null) {
         map = new HashMap();
      }

      map.put(CartoonPassportUtils.getUserId() + "_" + child.nickname, Long.toString(System.currentTimeMillis()));
      PrefsStore.putMap(AppContext.get(), "USER_INFO_UPDATE_TIME", map);
   }

   /**
    * Stores now as the hide date that isClubFlowHideExpired counts from.
    */
   public static void markClubFlowHidden() {
      PrefsStore.put(AppContext.get(), "CLUB_FLOW_HIDE_DATE", System.currentTimeMillis());
   }

   /**
    * Makes a child current on the server by suid. Code A00000 reloads the family so the current
    * child comes from the server; any other code toasts the response's msg.
    */
   private void switchChildOnServer(ChildData child) {
      if(child == null) {
         return;
      }

      FamilyManager.getInstance().switchMember(AppContext.get(), child.suid, new ResponseCallback<String>() {
         public void onSuccess(int code, String result) {
            if(!TextUtils.isEmpty(result)) {
               try {
                  JSONObject json = new JSONObject(result);
                  if("A00000".equals(json.optString("code"))) {
                     UserControlDataOperator.this.fetchFamilyData();
                     return;
                  }

                  ToastUtils.showShortTextDeprecated(AppContext.get(), json.optString("msg"));
                  return;
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
         }

         public void onFail(int code, Object error) {
            if(error != null) {
               ToastUtils.showShortTextDeprecated(AppContext.get(), error.toString());
            }
         }
      });
   }

   /**
    * Pushes the first children of mUserData into the family, as many as still fit. With 3 family
    * members and 4 local children, 5 - 3 = 2 are pushed; with 5 members and 2 local children the
    * count is 0 and the children are cleared instead. Children without a local icon file are saved
    * at once, the others after an icon upload.
    */
   private void syncLocalChildrenToPassport() {
      FamilyData familyData = this.mFamilyData;
      int index = 0;
      int familySize = familyData != null && familyData.getList() != null ? this.mFamilyData.getList().size() : 0;
      int localSize;
      if(this.mUserData != null && this.mUserData.mChildList != null) {
         localSize = this.mUserData.mChildList.size();
      } else {
         localSize = 0;
      }

      // the family holds at most five members
      int count = 5 - familySize;
      if(localSize < count) {
         count = localSize;
      }

      // With no local children the count stays 0, the loop does nothing and onLocalChildSaved is
      // never called, so no family fetch follows.
      if(count == 0 && localSize > 0) {
         this.resetChildData();
         return;
      }

      // When a child's icon upload fails, saveChildToServer is never called for it, but the
      // failure still counts toward finishing the batch.
      this.mPendingCount = count;

      for(; index < count; ++index) {
         // mChildList must still hold at least count entries while the loop runs.
         final ChildData child = this.mUserData.mChildList.get(index);
         if(ImageUploader.isFileMissing(child.icon)) {
            this.saveChildToServer(child, true);
         } else {
            ImageUploader.uploadChildIcon(child, new ResponseCallback<String>() {
               public void onSuccess(int code, String result) {
                  DebugLog.debug("family", "local result = " + result);
                  UserControlDataOperator.this.setChildIconFrom(result, child);
                  UserControlDataOperator.this.saveChildToServer(child, true);
               }

               public void onFail(int code, Object error) {
                  UserControlDataOperator.this.onLocalChildSaved();
               }
            });
         }
      }
   }

   /**
    * Writes the uploaded icon value into the child, marks the icon not public and puts the child
    * back at its position. The child must be present in mChildList, since the index from indexOf
    * is passed to set.
    */
   private void setChildIconFrom(String icon, ChildData child) {
      int index = this.mUserData.mChildList.indexOf(child);

      // the local icon file is replaced by the uploaded one
      try {
         new File(child.icon).delete();
      } catch (Exception ignored) {
      }

      child.icon = icon;
      child.setIconPublic(false);
      this.mUserData.mChildList.set(index, child);
   }

   /**
    * Adds an album with confirm 0 and no listener; the return value is that of addAlbumInternal.
    */
   public boolean addForbiddenAlbum(FobiddenAlbum album) {
      return this.addAlbumInternal(album, 0, (AlbumOperateListener)null);
   }

   /**
    * Logged in, sends the child to the family server and leaves the local data to the reload.
    * Logged out, it replaces the entry with the same childId or appends the child. The child
    * becomes current when there is no current child or it already is the current one. Listeners
    * are then notified and the file saved. Without a local child list nothing happens.
    */
   public void updateOrInsertChild(ChildData child) {
      if(this.isLoggedIn()) {
         this.updateChildOnServer(child);
      } else if(this.mUserData != null && this.mUserData.mChildList != null) {
         int index = 0;
         Iterator iterator = this.mUserData.mChildList.iterator();

         while(iterator.hasNext()) {
            if(((ChildData)iterator.next()).childId == child.childId) {
               this.mUserData.mChildList.set(index, child);
               break;
            }

            ++index;
         }

         // index equals the size only when no childId matched: with ids [0, 1] and child 2, index
         // ends at 2 and the child is appended.
         if(index == this.mUserData.mChildList.size()) {
            this.mUserData.mChildList.add(child);
         }

         if(this.mUserData.mCurrentChild == null || this.mUserData.mCurrentChild.childId == child.childId) {
            this.mUserData.mCurrentChild = child;
         }

         this.mUserData.currentChildId = this.mUserData.mCurrentChild.childId;
         this.notifyListeners();
         DebugLog.debug("tqz", "updateOrInsertUserData--saveFile(false);");
         this.saveUserFile(false);
      }
   }

   /**
    * Returns false before init or when an album with the same _id is already in the list for the
    * login state; the duplicate case still reports success to the listener. Logged out, the album
    * is committed locally. Logged in with a network, it is committed and pushed without a
    * callback, and the listener hears success at once. Logged in without one, it is pushed with
    * AddForbiddenAlbumCallback, which commits it and tells the listener only when the server
    * answers.
    */
   public boolean addAlbumInternal(FobiddenAlbum album, int confirm, AlbumOperateListener listener) {
      if(!this.mInited) {
         return false;
      } else {
         List albums;
         if(this.isLoggedIn()) {
            albums = this.mServerAlbumList;
         } else {
            albums = this.mLocalAlbumList;
         }

         if(!TextHelper.isListEmpty(albums)) {
            Iterator iterator = albums.iterator();

            while(iterator.hasNext()) {
               FobiddenAlbum item = (FobiddenAlbum)iterator.next();
               if(item != null && item._id.equals(album._id)) {
                  if(listener != null) {
                     listener.onSuccess();
                  }

                  return false;
               }
            }
         }

         if(!this.isLoggedIn()) {
            this.commitLocalForbiddenAlbum(album);
            if(listener != null) {
               listener.onSuccess();
            }

            return true;
         } else if(NetworkUtils2.isNetworkAvailable()) {
            this.commitLocalForbiddenAlbum(album);
            this.pushLocalAlbumToServer(album, confirm, (PushCallback)null);
            if(listener != null) {
               listener.onSuccess();
            }

            return true;
         } else {
            this.pushLocalAlbumToServer(album, confirm, new AddForbiddenAlbumCallback(this, album, listener));
            return true;
         }
      }
   }

   /**
    * Only logs the upgrade flag from preferences; no state changes.
    */
   public void logUpdateVersion() {
      boolean hasSync = ((Boolean)PrefsStore.get(AppContext.get(), "FLAG_UPGRADE_USER_INFO2", Boolean.FALSE)).booleanValue();
      Logger.log("UserControlDataOperator", "updateVersion() called hasSync=" + hasSync);
   }

   /**
    * Queues an album for the next logged-in album fetch that finds the server list empty;
    * duplicates are not checked here.
    */
   public void addPendingAlbum(FobiddenAlbum album) {
      if(this.mPendingAlbumList != null) {
         this.mPendingAlbumList.add(album);
      }
   }

   /**
    * Login path after migration: fetches albums through the shared callback and asks
    * QbbAccountMigrateMgr to refresh the single child. Family data is not fetched here.
    */
   public void useNewLoginLogic() {
      DebugLog.info("UserControlDataOperator", "useNewLoginLogic");
      this.mAccountManager.fetchUserControl(AppContext.get(), this.mUserDataCallback);
      QbbAccountMigrateMgr.INSTANCE.refreshSingleChild("useNewLoginLogic");
   }

   /**
    * True while the family is not loaded or has fewer than 5 members, the same cap
    * syncLocalChildrenToPassport uses.
    */
   public boolean needsMoreChildren() {
      return this.mFamilyData == null || this.mFamilyData.getList() == null || this.mFamilyData.getList().size() < 5;
   }

   /**
    * Logout path after migration: replaces user data with an empty instance and resets the
    * migration manager. The album lists and files are left alone.
    */
   public void useNewLogoutLogic() {
      DebugLog.info("UserControlDataOperator", "useNewLogoutLogic");
      this.resetUserData((ChildData)null);
      QbbAccountMigrateMgr.INSTANCE.reset();
   }

   /**
    * Looks the id up in the list for the current login state; false before init or when that list
    * is empty.
    */
   public boolean containsAlbum(String albumId) {
      boolean contains = false;
      if(!this.mInited) {
         return contains;
      } else {
         List albums;
         if(this.isLoggedIn()) {
            albums = this.mServerAlbumList;
         } else {
            albums = this.mLocalAlbumList;
         }

         if(!ListUtils.isEmpty(albums)) {
            Iterator iterator = albums.iterator();

            while(iterator.hasNext()) {
               FobiddenAlbum album = (FobiddenAlbum)iterator.next();
               if(album != null && album._id.equals(albumId)) {
                  contains = true;
                  break;
               }
            }
         }

         return contains;
      }
   }

   /**
    * Login path without migration: requests albums and family from the server.
    */
   public void useOldLoginLogic() {
      DebugLog.info("UserControlDataOperator", "useOldLoginLogic");
      this.fetchUserDataFromServer();
   }

   /**
    * Copies the fields shared with FamilyMember, auditing included; childId has no counterpart and
    * is not copied. Null gives null.
    */
   public FamilyMember toFamilyMember(ChildData child) {
      FamilyMember member;
      if(child != null) {
         member = new FamilyMember();
         member.setSuid(child.suid);
         member.setNickname(child.nickname);
         member.setIcon(child.icon);
         member.setBirthday(child.birthday);
         member.setGender(child.gender);
         member.setStatus(child.status);
         member.setLastSwitchTime(child.lastSwitchTime);
         member.setAuditing(child.getAuditing());
      } else {
         member = null;
      }

      return member;
   }

   /**
    * Logout path without migration: reloads from the files through resetToLocal.
    */
   public void useOldLogoutLogic() {
      DebugLog.info("UserControlDataOperator", "useOldLogoutLogic");
      this.resetToLocal();
   }

   /**
    * Logged in, deletes the member by suid on the server, but only when family data with members
    * is loaded. On code A00000 the child leaves the local list and the first family member with
    * the same suid is dropped. Code P02002 shows delete_child_denied, and other codes toast msg.
    * Logged out, the child is removed locally, listeners are notified and the file saved.
    */
   public void removeChild(final ChildData child) {
      if(child != null) {
         if(this.isLoggedIn()) {
            if(this.mFamilyData != null && this.mFamilyData.getList() != null && this.mFamilyData.getList().size() > 0) {
               FamilyManager.getInstance().deleteMember(AppContext.get(), child.suid, new ResponseCallback<String>() {
                  public void onFail(int code, Object error) {
                     if(error != null) {
                        ToastUtils.showShortTextDeprecated(AppContext.get(), error.toString());
                     }

                  }

                  public void onSuccess(int code, String result) {
                     if(!TextUtils.isEmpty(result)) {
                        try {
                           JSONObject json = new JSONObject(result);
                           if("A00000".equals(json.optString("code"))) {
                              if(UserControlDataOperator.this.mUserData != null && UserControlDataOperator.this.mUserData.mChildList != null && UserControlDataOperator.this.mUserData.mChildList.size() > 0) {
                                 UserControlDataOperator.this.mUserData.mChildList.remove(child);
                                 UserControlDataOperator.this.notifyListeners();
                                 Iterator iterator = UserControlDataOperator.this.mFamilyData.getList().iterator();

                                 while(iterator.hasNext()) {
                                    FamilyMember member = (FamilyMember)iterator.next();
                                    if(member != null && member.getSuid() == child.suid) {
                                       // The break right after the remove keeps the iterator from
                                       // being used again after the list changed.
                                       UserControlDataOperator.this.mFamilyData.getList().remove(member);
                                       break;
                                    }
                                 }
                              }

                              ToastUtils.showShortText("已将" + child.nickname + "孩子账号删除");
                              return;
                           }

                           if("P02002".equals(json.optString("code"))) {
                              ToastUtils.showShortResDeprecated(AppContext.get(), R.string.delete_child_denied);
                              return;
                           }

                           ToastUtils.showShortTextDeprecated(AppContext.get(), json.optString("msg"));
                           return;
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }
                     }

                  }
               });
            }
         } else if(this.mUserData != null && this.mUserData.mChildList != null && this.mUserData.mChildList.size() > 0) {
            this.mUserData.mChildList.remove(child);
            this.notifyListeners();
            this.saveUserFile(false);
         }

      }
   }

   /**
    * Removes every album whose _id is in albumIds, duplicates included, then saves. Logged in with
    * an empty server list, the local list is edited and the logged-out file written. Otherwise the
    * server list is used when logged in and the local list when not. Example: ids [a] on [a, b, a]
    * leave [b].
    */
   public void deleteForbiddenAlbums(List<String> albumIds) {
      String size = "" + albumIds.size();
      DebugLog.verbose("UserControlDataOperator", "deleteFobbidAlbumList #", size);
      // Computed before the removals, because removing could empty the server list and change
      // which file would be written.
      boolean useLocalFile = this.isLoggedIn() && TextHelper.isListEmpty(this.mServerAlbumList);
      List albums;
      if(this.isLoggedIn()) {
         if(TextHelper.isListEmpty(this.mServerAlbumList)) {
            albums = this.mLocalAlbumList;
         } else {
            albums = this.mServerAlbumList;
         }
      } else {
         albums = this.mLocalAlbumList;
      }

      for(Iterator idIterator = albumIds.iterator(); idIterator.hasNext(); ) {
         String albumId = (String)idIterator.next();
         Iterator albumIterator = albums.iterator();

         while(albumIterator.hasNext()) {
            FobiddenAlbum album = (FobiddenAlbum)albumIterator.next();
            if(album != null && TextUtils.equals(albumId, album._id)) {
               albumIterator.remove();
            }
         }
      }

      this.saveUserFile(useLocalFile);
   }

   /**
    * Reverse of toFamilyMember; childId keeps the ChildData default. Null gives null.
    */
   public ChildData toChildData(FamilyMember member) {
      ChildData child;
      if(member != null) {
         child = new ChildData();
         child.suid = member.getSuid();
         child.nickname = member.getNickname();
         child.icon = member.getIcon();
         child.birthday = member.getBirthday();
         child.gender = member.getGender();
         child.status = member.getStatus();
         child.lastSwitchTime = member.getLastSwitchTime();
         child.setAuditing(member.getAuditing());
      } else {
         child = null;
      }

      return child;
   }

   /**
    * Returns the family members that applyFamilyMembers does not treat as children: birthday is
    * the text null, or age is above 12. Empty when no family is loaded.
    */
   public List<FamilyMember> getOlderMembers() {
      ArrayList members = new ArrayList();
      if(this.mFamilyData != null && this.mFamilyData.getList() != null && this.mFamilyData.getList().size() > 0) {
         Iterator iterator = this.mFamilyData.getList().iterator();

         while(iterator.hasNext()) {
            FamilyMember member = (FamilyMember)iterator.next();
            if(member != null && ("null".equals(member.getBirthday()) || DateUtils2.computeAgeYears(AppContext.get(), member.getBirthday()) > 12)) {
               members.add(member);
            }
         }
      }

      return members;
   }

   /**
    * Null when user data or a current child is missing; unlike getUserData, it never creates user
    * data.
    */
   public ChildData getCurrentChild() {
      ChildData child = null;
      if(this.mUserData != null && this.mUserData.mCurrentChild != null) {
         child = this.mUserData.mCurrentChild;
      }

      return child;
   }

   public FamilyData getFamilyData() {
      return this.mFamilyData;
   }

   /**
    * Server list when logged in and that list exists, else the local list; the list object itself
    * is returned.
    */
   public List<FobiddenAlbum> getForbiddenAlbums() {
      List albums;
      if(this.isLoggedIn() && this.mServerAlbumList != null) {
         albums = this.mServerAlbumList;
      } else {
         albums = this.getLocalForbiddenAlbums();
      }

      return albums;
   }

   public List<FobiddenAlbum> getLocalForbiddenAlbums() {
      return this.mLocalAlbumList;
   }

   /**
    * The id for a child about to be added: the lowest of 0..4 that no child of the user uses, or 5
    * when all are taken (as the child management page picks it).
    */
   public int getNextChildId() {
      List<UsercontrolDataNew.ChildData> children = getUserData().mChildList;
      if (children == null) {
         return 0;
      }
      // Example: children with ids 0, 1 and 3 give 2, and a null child list gives 0.
      int id = 0;
      for (; id < 5; id++) {
         boolean used = false;
         for (UsercontrolDataNew.ChildData child : children) {
            if (child != null && child.childId == id) {
               used = true;
               break;
            }
         }
         if (!used) {
            break;
         }
      }
      return id;
   }

   /**
    * Creates an empty instance when none exists, so callers never receive null.
    */
   public UsercontrolDataNew getUserData() {
      if(this.mUserData == null) {
         this.mUserData = new UsercontrolDataNew();
      }

      return this.mUserData;
   }

   /**
    * Uses the same child test as applyFamilyMembers and stops at the first match; null or empty
    * input gives false.
    */
   public boolean hasChildMembers(List<FamilyMember> members) {
      boolean hasChild = false;
      if(members != null && members.size() > 0) {
         Iterator iterator = members.iterator();

         while(iterator.hasNext()) {
            FamilyMember member = (FamilyMember)iterator.next();
            if(member != null && !"null".equals(member.getBirthday())) {
               int age = DateUtils2.computeAgeYears(AppContext.get(), member.getBirthday());
               if(age <= 12) {
                  hasChild = true;
                  break;
               }
            }
         }
      }

      return hasChild;
   }

   /**
    * Only the first call creates user data and starts mExecutor. Every call then re-reads the
    * account state, so calling it again reloads data for the current login.
    */
   public void init() {
      if(!this.mInited) {
         this.mInited = true;
         this.mUserData = new UsercontrolDataNew();
         this.mExecutor.start();
      }

      DebugLog.debug("tqz", "init");
      this.checkAccountState();
   }

   /**
    * Picks one of four paths. Logged in, the asynchronous migration check chooses the new or old
    * login path. Logged out, isMigrated chooses the new or old logout path.
    */
   public void checkAccountState() {
      if(CartoonPassportUtils.isLoggedIn()) {
         QbbAccountMigrateMgr.INSTANCE.checkMigrateStatus(result -> {
            if(result == Boolean.TRUE) {
               getInstance().useNewLoginLogic();
            } else {
               getInstance().useOldLoginLogic();
            }
         });
      } else if(QbbAccountMigrateMgr.INSTANCE.isMigrated()) {
         getInstance().useNewLogoutLogic();
      } else {
         getInstance().useOldLogoutLogic();
      }

   }

   /**
    * True when another child, one with a different childId, already has the nickname, so the child
    * being edited may keep its own. With children 0 Tom and 1 Amy, asking for Tom with childId 1
    * gives true, with childId 0 false. An empty nickname is never taken.
    */
   public boolean isNicknameTaken(String nickname, int childId) {
      boolean taken = false;
      if(!TextUtils.isEmpty(nickname)) {
         if(this.mUserData != null && this.mUserData.mChildList != null) {
            Iterator iterator = this.mUserData.mChildList.iterator();

            while(iterator.hasNext()) {
               ChildData child = (ChildData)iterator.next();
               if(childId != child.childId && nickname.equals(child.nickname)) {
                  taken = true;
                  break;
               }
            }
         }
      }

      return taken;
   }

   /**
    * Same four cases as checkAccountState, but logged-in users are also routed by the synchronous
    * isMigrated. The new login path asks for the single child's info instead of a refresh.
    */
   public void loadAccountData() {
      boolean loggedIn = CartoonPassportUtils.isLoggedIn();
      QbbAccountMigrateMgr migrateMgr = QbbAccountMigrateMgr.INSTANCE;
      if(migrateMgr.isMigrated()) {
         if(loggedIn) {
            DebugLog.info("UserControlDataOperator", "loadQbbAccountData login + useNew");
            this.mAccountManager.fetchUserControl(AppContext.get(), this.mUserDataCallback);
            migrateMgr.fetchSingleChildInfo("UserControlDataOperator.loadQbbAccountData");
         } else {
            DebugLog.info("UserControlDataOperator", "loadQbbAccountData logout + useNew");
            this.resetUserData((ChildData)null);
         }
      } else {
         if(loggedIn) {
            DebugLog.info("UserControlDataOperator", "loadQbbAccountData login + useOld");
            this.fetchUserDataFromServer();
         } else {
            DebugLog.info("UserControlDataOperator", "loadQbbAccountData logout + useOld");
            this.resetToLocal();
         }
      }

   }

   /**
    * Posts one task to the main thread that calls each listener with mUserData as it is when the
    * task runs. The copy-on-write list lets listeners add or remove themselves during the
    * callback.
    */
   public void notifyListeners() {
      MainThreadExecutor.getInstance().post(new Runnable() {
         public void run() {
            for(Iterator iterator = UserControlDataOperator.this.mListeners.iterator(); iterator.hasNext(); ((UserDataChangeListener)iterator.next()).onDataChanged(UserControlDataOperator.this.mUserData)) {
            }

         }
      });
   }

   /**
    * The flag is set before the request so that an error answer keeps the existing children, as
    * handled in mFamilyCallback.
    */
   public void fetchFamilyData() {
      if(this.isLoggedIn()) {
         this.mServerSynced = true;
         FamilyManager.getInstance().listMembers(AppContext.get(), this.mFamilyCallback);
      }

   }

   /**
    * Replaces user data with an empty instance, or with one that holds only the given child:
    * current, currentChildId 0, uid set to the current user id. Then it notifies. The album lists
    * are not touched.
    */
   public void resetUserData(ChildData child) {
      this.mUserData = new UsercontrolDataNew();
      if(child != null) {
         this.mUserData = new UsercontrolDataNew();
         this.mUserData.uid = CartoonPassportUtils.getUserId();
         this.mUserData.mCurrentChild = child;
         this.mUserData.mChildList.add(child);
         UsercontrolDataNew userData = this.mUserData;
         userData.currentChildId = 0;
      }

      this.notifyListeners();
   }

   /**
    * Adding the same listener twice has no effect.
    */
   public void addListener(UserDataChangeListener listener) {
      if(this.mListeners != null && !this.mListeners.contains(listener)) {
         this.mListeners.add(listener);
      }

   }

   /**
    * Puts the album list matching the target into mUserData at once, then queues the write.
    * useLocalFile true, or being logged out, picks the local list, and the path follows
    * getUserFilePath. The task writes whatever mUserData holds when it runs, so a replacement made
    * before then is what reaches the file.
    */
   public synchronized void saveUserFile(final boolean useLocalFile) {
      DebugLog.debug("tqz", "saveFile--mServerFobiddenAlbumList---" + joinWithSeparator(this.mServerAlbumList, '|'));
      DebugLog.debug("tqz", "saveFile--mLocalFobiddenAlbumList---" + joinWithSeparator(this.mLocalAlbumList, '|'));
      UsercontrolDataNew userData = this.mUserData;
      List albums;
      if(this.isLoggedIn() && !useLocalFile) {
         albums = this.mServerAlbumList;
      } else {
         albums = this.mLocalAlbumList;
      }

      userData.setFobiddenAlbumList(albums);
      this.mExecutor.enqueue(new AsyncTask2(null) {
         protected void doWork() {
            String fileName = UserControlDataOperator.this.getUserFilePath(useLocalFile);
            if(!TextUtils.isEmpty(fileName)) {
               DebugLog.verbose("UserControlDataOperator", "saveFile #", "fileName = " + fileName);
               FileUtils2.writeObjectFile(new File(fileName), UserControlDataOperator.this.mUserData);
            }
         }
      });
   }

   /**
    * Logged in, switches the child on the server. Logged out, the child replaces the entry with
    * the same childId or is appended, is swapped to index 0 and becomes current, and the file is
    * saved. Example: ids [0, 1, 2], switching to 2, give [2, 1, 0].
    */
   public void updateCurrentChild(ChildData child) {
      if(this.isLoggedIn()) {
         this.switchChildOnServer(child);
      } else if(this.mUserData != null && this.mUserData.mChildList != null) {
         int counter = 0;
         Iterator iterator = this.mUserData.mChildList.iterator();

         int index;
         while(true) {
            if(iterator.hasNext()) {
               if(((ChildData)iterator.next()).childId != child.childId) {
                  ++counter;
                  continue;
               }

               this.mUserData.mChildList.set(counter, child);
               index = counter;
               break;
            }

            index = counter;
            break;
         }

         // index equals the size only when nothing matched; the append then puts the child at that
         // index, so the swap below still finds it.
         if(index == this.mUserData.mChildList.size()) {
            this.mUserData.mChildList.add(child);
         }

         if(index != 0) {
            ChildData first = this.mUserData.mChildList.get(0);
            this.mUserData.mChildList.set(0, child);
            this.mUserData.mChildList.set(index, first);
         }

         this.mUserData.mCurrentChild = child;
         UsercontrolDataNew userData = this.mUserData;
         userData.currentChildId = this.mUserData.mCurrentChild.childId;
         this.notifyListeners();
         this.saveUserFile(false);
      }
   }

   /**
    * Drops family data, starts from empty user data, then queues a read that fills it from the
    * per-user or logged-out file.
    */
   public void resetToLocal() {
      this.mUserData = new UsercontrolDataNew();
      this.mFamilyData = null;
      this.readUserFile(false);
   }

   /**
    * Logged out, nothing is fetched and the lists stay as they are.
    */
   public void refreshAlbums() {
      if(this.isLoggedIn()) {
         this.mAccountManager.fetchUserControl(AppContext.get(), this.mUserDataCallback);
      }

   }

   /**
    * Refreshes albums, then runs callback. On data, the callback is posted to the main thread
    * after the shared handler posts its own work. On error, the callback runs directly on the
    * thread that delivers the error. When logged out it runs at once on the calling thread.
    */
   public void refreshAlbumsThen(final Runnable callback) {
      if(this.isLoggedIn()) {
         this.mAccountManager.fetchUserControl(AppContext.get(), new Callback2() {
            public void onData(UsercontrolDataNew userData) {
               UserControlDataOperator.this.mUserDataCallback.onData(userData);
               if(callback != null) {
                  MainThreadExecutor.getInstance().post(callback);
               }

            }

            public void onError(Object error) {
               UserControlDataOperator.this.mUserDataCallback.onError(error);
               if(callback != null) {
                  callback.run();
               }

            }
         });
      } else if(callback != null) {
         callback.run();
      }

   }

   /**
    * Starts the album and family requests together without waiting for either; both answers arrive
    * through the shared callbacks. This path does not set mServerSynced.
    */
   public void fetchUserDataFromServer() {
      if(this.isLoggedIn()) {
         this.mAccountManager.fetchUserControl(AppContext.get(), this.mUserDataCallback);
         FamilyManager.getInstance().listMembers(AppContext.get(), this.mFamilyCallback);
      }

   }

   public void removeListener(UserDataChangeListener listener) {
      if(this.mListeners != null && this.mListeners.contains(listener)) {
         this.mListeners.remove(listener);
      }

   }

   /**
    * Told the outcome of addAlbumInternal; onConflict comes only from AddForbiddenAlbumCallback
    * when the server reports the album as existing.
    */
   public interface AlbumOperateListener {
      void onConflict();
      void onFail();
      void onSuccess();
   }

   public interface UserDataChangeListener {
      void onDataChanged(UsercontrolDataNew userData);
   }
}
