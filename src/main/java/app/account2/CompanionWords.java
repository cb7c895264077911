/*
 * Supplies the random text for the parental character lock: generateWord builds a puzzle string
 * from one phrase plus distinct surname characters, and getCompanionWord picks a tip line. Both
 * read static arrays that start with built-in values and are replaced by '/'-separated text cached
 * in storage files. fetchWords and fetchCompanionWords download fresh lists, replace the arrays,
 * record the given update marker in PrefsStore and write the text to the same files the getters
 * read.
 */
package app.account2;

import android.text.TextUtils;

import app.ads.CartoonApi;
import lanmetra.RequestParams;
import app.globals.AppContext;
import app.mode.PrefsStore;
import app.url2.UrlParamBuilder;
import app.util6.FileUtils2;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.storage.StorageUtil;

public class CompanionWords {
	
	/**
	 * Stays false until words.dat yields non-empty text, so generateWord retries the file read on
	 * every call until then.
	 */
	private static boolean wordsLoaded;

	private static boolean companionLoaded;

	private static String[] WORDS = {"海阔天空","春暖花开","平易近人","宽宏大度","冰清玉洁","持之以恒","锲而不舍","废寝忘食","大义凛然","临危不惧","光明磊落","不屈不挠","出类拔萃","喜笑颜开","喜出望外","欢呼雀跃","手舞足蹈","形影不离","志同道合","温故知新","春意盎然","春暖花开","秋高气爽","冰天雪地","美不胜收","鸟语花香","心旷神怡"};

	private static String[] SURNAMES = "赵/钱/孙/李/周/吴/郑/冯/陈/褚/卫/蒋/沈/韩/杨/朱/秦/尤/许/何/吕/施/张/孔/曹/严/魏/陶/姜/戚/谢/邹/喻/柏/窦/章/苏/潘/葛/奚/范/彭/郎/鲁/韦/昌/苗/俞".split("/");

	/**
	 * Volatile, so an array swapped in by fetchCompanionWords is seen by readers on any thread;
	 * starts as a single built-in line.
	 */
	private static volatile String[] COMPANION_WORDS = new String[] {"陪伴孩子美好童年"};

	static String[] getCompanionWords() {
		return COMPANION_WORDS;
	}

	static void setWords(String[] words) {
		WORDS = words;
	}

	public static String getCompanionWord() {
		if (!companionLoaded) {
			File wordsFile = new File(StorageUtil.getStorageDir(AppContext.getContext(), "").getAbsolutePath(), "companionWords.dat");
			String cachedWords = FileUtils2.readFileAsString(wordsFile);
			if (!TextUtils.isEmpty(cachedWords)) {
				// Cached text "a/b/c" becomes three lines; an empty or unreadable file leaves the
				// current array in place and the flag false.
				COMPANION_WORDS = cachedWords.split("/");
				companionLoaded = true;
			}
		}
		int selectIndex = new Random().nextInt(COMPANION_WORDS.length);
		String word = COMPANION_WORDS[selectIndex];
		return word;
	}

	public static String generateWord() {
		if (!wordsLoaded) {
			File wordsFile = new File(StorageUtil.getStorageDir(AppContext.getContext(), "").getAbsolutePath(), "words.dat");
			String cachedWords = FileUtils2.readFileAsString(wordsFile);
			if (!TextUtils.isEmpty(cachedWords)) {
				WORDS = cachedWords.split("/");
				wordsLoaded = true;
			}
		}
		Random random = new Random();
		// Any draw below three times the length still maps onto a valid index through the
		// remainder: with 10 phrases, a draw of 23 picks index 3.
		int random1 = random.nextInt(WORDS.length*3);
		int index1 = random1 % (WORDS.length);

		StringBuilder word = new StringBuilder(WORDS[index1]);
		// Pads to seven characters with one-character surnames not already in the string, so a
		// four-character phrase ABCD gains three distinct extras, e.g. ABCDxyz; a phrase of seven
		// or more characters gets none. FenbeMexDialog takes the first four characters as the
		// answer and the rest as decoys.
		while (word.length() < 7) {
			int randomPlus = random.nextInt(SURNAMES.length);
			int index = randomPlus % (SURNAMES.length + 1);
			if (!word.toString().contains(SURNAMES[index])) {
				word.append(SURNAMES[index]);
			}
		}
		return word.toString();
	}

	public static void fetchCompanionWords(final String wordsUpdate) {
		RequestParams param = new RequestParams();
		StringBuffer strBuffer = new StringBuffer(CartoonApi.baseUrl());
		strBuffer.append("cartoon_function/common_resource");
		strBuffer.append("?location_type=35");
		UrlParamBuilder.appendDefaultParams(strBuffer);
		param.setUrl(strBuffer.toString());
		CartoonRequestManager.getInstance()
				.sendAsync(null, param, new ResponseCallback<String>() {
					@Override
					public void onFail(int code, Object exception) {

					}

					@Override
					public void onSuccess(int code, String response) {
						// An empty body goes to onFail, which ignores it, so the current lines
						// stay in use.
						if (TextUtils.isEmpty(response)) {
							this.onFail(code, response);
							return;
						}
						try {
							JSONObject object = new JSONObject(response);

							// getJSONArray throws when the key is missing or not an array; the
							// catch below drops that response without changing anything.
							JSONArray commonResource = object.getJSONArray("commonResource");
							if (commonResource != null && commonResource.length() != 0) {
								List<String> resultWords = new ArrayList<>();
								for (int i = 0; i < commonResource.length(); i++) {
									JSONObject resourceObj = commonResource.getJSONObject(i);
									// An entry without the key contributes an empty string, so the
									// list can hold blank lines.
									String txt = resourceObj.optString("parent_lock_txt","");
									resultWords.add(txt);
								}
								if (resultWords.size() > 0) {
									// Replaces the in-memory words with a new array holding exactly
									// the fetched phrases.
									COMPANION_WORDS = resultWords.toArray(new String[0]);

									// Joins with '/' so the text splits back the same way in
									// getCompanionWord: [a, b, c] becomes "a/b/c", with no
									// trailing separator.
									StringBuilder strBuilder = new StringBuilder();
									for (int i = 0; i < resultWords.size() - 1; i++) {
										strBuilder.append(resultWords.get(i));
										strBuilder.append("/");
									}
									strBuilder.append(resultWords.get(resultWords.size() - 1));
									PrefsStore.put(AppContext.getContext(), "parent_lock_companion", wordsUpdate);
									FileUtils2.appendTextAsync(
											new File(
													StorageUtil.getStorageDir(
															AppContext.getContext(),
															"")
															.getAbsolutePath(),
													"companionWords.dat"),
											strBuilder.toString());

								}
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	public static void fetchWords(final String wordsUpdate) {
		RequestParams param = new RequestParams();
		StringBuffer strBuffer = new StringBuffer(CartoonApi.baseUrl());
		strBuffer.append("cartoon_function/common_resource");
		strBuffer.append("?location_type=6");
		UrlParamBuilder.appendLegacyParams(strBuffer, AppContext.getContext(),
				3);
		param.setUrl(strBuffer.toString());
		CartoonRequestManager.getInstance().sendWithContext(
				null,
				param,
				new ResponseCallback<String>() {

					@Override
					public void onFail(int code, Object exception) {

					}

					@Override
					public void onSuccess(int code, String response) {
						if (TextUtils.isEmpty(response)) {
							this.onFail(code, response);
							return;
						}
						try {
							JSONObject object = new JSONObject(response);
							JSONArray commonResource = object
									.getJSONArray("commonResource");
							if (commonResource != null
									&& commonResource.length() != 0) {
								// Only the first entry is used; its text is itself a '/'-separated
								// list of phrases.
								JSONObject resourceObj = commonResource
										.getJSONObject(0);
								String txt = resourceObj.optString(
										"parent_lock_txt", "");
								if (!TextUtils.isEmpty(txt)) {
									String[] wordsArray = txt.split("/");
									// setWords leaves wordsLoaded untouched, so a later
									// generateWord still reads words.dat and takes its contents if
									// the file has text.
									CompanionWords.setWords(wordsArray);
									PrefsStore.put(AppContext.getContext(),
											"parent_lock", wordsUpdate);
									FileUtils2.appendTextAsync(
											new File(
													StorageUtil.getStorageDir(
															AppContext.getContext(),
															"")
															.getAbsolutePath(),
													"words.dat"), txt);
								}
							}
						} catch (JSONException e) {
						}
					}
				});
	}
 }
