// Stand-in for the large-language-model chat service (its SDK and servers can't be had): no chat opens, and the web page hears "false".
package llm;

import android.content.Context;

import com.velreren.video.child.view.webview.CompletionHandler;

public class LlmChatManager {
    private static final LlmChatManager INSTANCE = new LlmChatManager();

    public static LlmChatManager getInstance() {
        return INSTANCE;
    }

    public void openChat(Context context, CompletionHandler<Boolean> handler) {
        if (handler != null) {
            handler.complete(false);
        }
    }
}
