/*
 * Fetches voice-related resources from the child_knowledge endpoint and caches them in
 * process-wide holders. Each loader returns at once if its holder is already filled. Otherwise it
 * builds a URL from the base address and the default parameters, sends it with no context, and on
 * a non-empty response parses it in a background job before storing the result. The requests
 * differ only in resource_type: 2 for home voice tasks, 3 for voice commands, and none for the
 * search-guide assist strings. Failures are ignored, so the holder stays empty and the next call
 * sends the request again.
 */
package app.cartoon.support;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import org.velreren.basecore.jobquequ.JobScheduler2;

import app.ads.CartoonApi;
import app.compat2.SearchGuideHolder;
import app.compat2.SearchGuideParser;
import app.compat2.StringListHolder;
import app.deer.DeerTaskLoader;
import app.deer.InitStateHolder;
import app.url2.UrlParamBuilder;
import app.voicesearch.CardVoiceHelper;
import app.voicesearch.CommandRegistry;
import lanmetra.RequestParams;

public class VoiceResourceLoader {
    /**
     * The cache is filled only after the background parse finishes, so each call made before then
     * sends another request.
     */
    private static void loadHomeVoiceRes() {
        if (CardVoiceHelper.getHomeVoiceRes() != null) return;
        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_function/child_knowledge");
        UrlParamBuilder.appendDefaultParams(url);
        url.append("&").append("resource_type").append("=").append("2");
        params.setUrl(url.toString());

        CartoonRequestManager.getInstance().sendWithContext(null, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, final String result) {
                if (!TextUtils.isEmpty(result)) {
                    JobScheduler2.submit(new Runnable() {
                        @Override
                        public void run() {
                            // The ready flag on InitStateHolder is set after the home tasks are
                            // stored, and it is set even when parseTasks returns null.
                            CardVoiceHelper.setHomeVoiceRes(new DeerTaskLoader().parseTasks(result));
                            //初始化完成
                            InitStateHolder.INSTANCE.setInitialized(true);
                        }
                    }, "getHomeVoiceRes");
                }
            }

            @Override
            public void onFail(int code, Object info) {

            }
        });
    }

    /**
     * Loads home voice tasks and commands but not the assist strings, which are loaded only
     * through loadVoiceAssistRes.
     */
    public static void loadAllVoiceRes() {
        loadHomeVoiceRes();
        loadVoiceCommand();
    }

    public static void loadVoiceAssistRes() {
        // Skips the request only when a parsed result is already stored.
        if (SearchGuideHolder.INSTANCE.getResult() != null) return;
        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_function/child_knowledge");
        UrlParamBuilder.appendDefaultParams(url);
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().sendWithContext(null, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, final String result) {
                if (!TextUtils.isEmpty(result)) {
                    JobScheduler2.submit(new Runnable() {
                        @Override
                        public void run() {
                            StringListHolder stringListHolder = new SearchGuideParser().parseString(result);
                            // A null parse result is not stored, so the holder stays null and the
                            // next call fetches again.
                            if (stringListHolder != null) {
                                SearchGuideHolder.INSTANCE.setResult(stringListHolder);
                            }
                        }
                    }, "getVoiceAssistRes");
                }
            }

            @Override
            public void onFail(int code, Object info) {

            }
        });
    }

    private static void loadVoiceCommand() {
        // Skips the request once the registry reports that it is loaded.
        if(CommandRegistry.INSTANCE.isLoaded()){
            return;
        }
        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_function/child_knowledge");
        UrlParamBuilder.appendDefaultParams(url);
        url.append("&").append("resource_type").append("=").append("3");
        params.setUrl(url.toString());

        CartoonRequestManager.getInstance().sendWithContext(null, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, final String result) {
                if (!TextUtils.isEmpty(result)) {
                    JobScheduler2.submit(new Runnable() {
                        @Override
                        public void run() {
                            // The raw response text goes straight to the registry, which parses it
                            // inside this background job.
                            CommandRegistry.INSTANCE.load(result);
                        }
                    }, "getVoiceCommand");
                }
            }

            @Override
            public void onFail(int code, Object info) {

            }
        });
    }
}
