/*
 * Sends the collection requests for adding, fetching, deleting, clearing and merging to the server
 * and passes each response to a wrapper callback. Every request is built the same way: a URL from
 * the shared handler IfaceDataTaskFactory.mIfaceHandleQianNew, which differs only in its numeric
 * first argument and its key and type strings. The request is then sent through the
 * CartoonRequestManager singleton, tagged with that handler's hashCode.
 * getCloudCollection(Context, ...) is the entry point. For a logged-in user it first pushes one
 * pending local change in a fixed priority order, and fetches the list only when nothing is
 * pending.
 */
package com.velreren.video.child.collection.model.source.remote;

import android.content.Context;

import com.velreren.video.child.collection.model.source.local.CollectionController;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.List;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.video.module.collection.exbean.QidanInfor;

public class CollectionRemoteDataSource {
	public static final String TAG_COLLECTION_REQUEST = "TAG_COLLECTION_REQUEST";
	public static final String TAG = "PhoneCollectUi";
	public static final int PAGESIZE = 50;
	static IDeleteCallBack sDeleteCallBack;

	public interface IDataCallBack<T> {
		void onSuccess(List<T> data);

		void onError(boolean lastPage);
	}

	public interface IDeleteCallBack {
		void onSuccess();

		void onError();
	}

	public interface IClearCallBack {
		void onSuccess();

		void onError();
	}

	public interface IAddCollectionCall {
		void onFavoritesSuccess();

		void onFavoritesError();
	}

	/**
	 * Requests the merge with empty key and type strings and a page size of PAGESIZE; the outcome
	 * reaches callBack through MergeCollectionRequestCallBack.
	 */
	public static void mergeCloudCollection(final IMergeCallback callBack) {
		CartoonRequestImpl impl = new CartoonRequestImpl<String>();
		impl.setRequestUrl(IfaceDataTaskFactory.mIfaceHandleQianNew.getUrl(
				7, "", "", PAGESIZE));
		CartoonRequestManager.getInstance().sendRequest(
				IfaceDataTaskFactory.mIfaceHandleQianNew.hashCode(), impl,
				new MergeCollectionRequestCallBack(callBack));
	}

	/**
	 * Runs at most one request per call. When the user is not logged in it returns at once and
	 * callBack receives neither onSuccess nor onError.
	 */
	public static void getCloudCollection(Context context, final IDataCallBack<QidanInfor> callBack) {
		if (!CartoonPassportUtils.isLoggedIn()) {
			return;
		}
		// Priority order: pending local adds first, then a pending full clear, then pending
		// deletes, then a merge not yet done. Each sync callback gets the context and the caller's
		// callBack.
		if(CollectionController.LocalAddCollectionNeedSync()){
			addCloudCollection(CollectionController.getQidanKey(), new SyncAddCollectionCallBack(context, callBack));
		}else if (CollectionController.clearAllCollection()) {
			clearCloudCollection(new SyncClearCollectionCallBack(context, callBack));
		} else if (CollectionController.LocalDeleteCollectionNeedSync()) {
			deleteCloudCollection(CollectionController.getDeleteQidanKey(), new SyncDeleteCollectionCallBack(context,
					callBack));
		} else if (!CollectionController.collectionHasMerged(context)) {
			mergeCloudCollection(new SyncMergeCollectionCallBack(context, callBack));
		} else {
			// Only when no local change is pending is the list fetched, with type string "1,2,7"
			// and PAGESIZE. GetCollectionCallBack then replaces the local cache before forwarding
			// the result.
			getCloudCollection(0, PAGESIZE, 0, "1,2,7", new GetCollectionCallBack(callBack));
		}
	}
	
	/**
	 * qidanKeyStr goes into the URL as given, with "0" as the type string; the result reaches
	 * callBack through AddCollectionCallBack.
	 */
	public static void addCloudCollection(String qidanKeyStr, final IAddCollectionCall callBack) {
		CartoonRequestImpl impl = new CartoonRequestImpl<String>();
		impl.setRequestUrl(IfaceDataTaskFactory.mIfaceHandleQianNew.getUrl(
				8, qidanKeyStr, "0", PAGESIZE));
		CartoonRequestManager.getInstance().sendRequest(
				IfaceDataTaskFactory.mIfaceHandleQianNew.hashCode(), impl,
				new AddCollectionCallBack(callBack));
	}

	public static void getCloudCollection(int index, int page, int order,
			String type, final IDataCallBack<QidanInfor> callBack) {
		// A null type logs and returns without calling callBack, so the caller is never told.
		if (type == null) {
			DebugLog.log(TAG, "getCloudCollection: parameters is null");
			return;
		}
		CartoonRequestImpl impl = new CartoonRequestImpl<String>();
		impl.setRequestUrl(IfaceDataTaskFactory.mIfaceHandleQianNew.getUrl(
				5, "", type, page));
		CartoonRequestManager.getInstance().sendRequest(
				IfaceDataTaskFactory.mIfaceHandleQianNew.hashCode(), impl,
				new FetchCollectionRequestCallBack(callBack));
	}

	/**
	 * The key string is passed unchanged into the URL, and the result is reported through
	 * DeleteCollectionCallBack.
	 */
	public static void deleteCloudCollection(String qidanKeyStr, final IDeleteCallBack deleteCallBack) {
		CartoonRequestImpl impl = new CartoonRequestImpl<String>();
		impl.setRequestUrl(IfaceDataTaskFactory.mIfaceHandleQianNew.getUrl(
				3, qidanKeyStr, "0", PAGESIZE));
		CartoonRequestManager.getInstance().sendRequest(
				IfaceDataTaskFactory.mIfaceHandleQianNew.hashCode(), impl,
				new DeleteCollectionCallBack(deleteCallBack));
	}

	/**
	 * Clears every cloud entry with an empty key and reports through an IDeleteCallBack, wrapped
	 * in ClearCollectionRequestCallBack.
	 */
	public static void clearCloudCollection(final IDeleteCallBack callBack) {
		CartoonRequestImpl impl = new CartoonRequestImpl<String>();
		impl.setRequestUrl(IfaceDataTaskFactory.mIfaceHandleQianNew.getUrl(
				4, "", "0", PAGESIZE));
		CartoonRequestManager.getInstance().sendRequest(
				IfaceDataTaskFactory.mIfaceHandleQianNew.hashCode(), impl,
				new ClearCollectionRequestCallBack(callBack));
	}

	public interface IMergeCallback {
		void onSuccess();
		void onError();
	}

	/**
	 * Wraps the caller's callback. Before passing on fetched data it replaces the local favourites
	 * with it, and it delivers at most one result per instance.
	 */
	public static class GetCollectionCallBack implements IDataCallBack<QidanInfor> {

		IDataCallBack<QidanInfor> callBack;

		GetCollectionCallBack(IDataCallBack<QidanInfor> callBack) {
			this.callBack = callBack;
		}

		@Override
		public void onSuccess(List<QidanInfor> data) {
			// The local favourites are cleared before saving, so afterwards the cache under key 1
			// holds only the server's list.
			CollectionController.getInstance().clearFavorLocal();
			ControllerManager.getDataCacheController().saveItems(1, data);
			if (callBack != null) {
				callBack.onSuccess(data);
				// Dropping the reference makes any later onSuccess or onError on this instance a
				// no-op.
				callBack = null;
			}
		}

		@Override
		public void onError(boolean lastPage) {
			if (callBack != null) {
				callBack.onError(lastPage);
				callBack = null;
			}
		}

	}

}
