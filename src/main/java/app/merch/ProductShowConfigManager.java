/*
 * Keeps one process-wide list of ProductShowConfig rules. parseConfigJson fills the list from
 * JSON, and findMatchingConfig searches it for the first rule that applies at a given time. The
 * single instance is created lazily with double-checked locking on a volatile field.
 */
package app.merch;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.data.ProductShowConfig;

import logging.Logger;

public class ProductShowConfigManager {

    private static volatile ProductShowConfigManager instance;

    /**
     * Starts empty and is only ever replaced by a non-empty parsed list, so bad or empty JSON
     * keeps the previous rules.
     */
    private List<ProductShowConfig> configs = new ArrayList<>();

    private ProductShowConfigManager() {

    }

    public static ProductShowConfigManager getInstance() {
        if (instance == null) {
            synchronized (ProductShowConfigManager.class) {
                if (instance == null) instance = new ProductShowConfigManager();

            }
        }
        return instance;
    }

    public ProductShowConfig findMatchingConfig(long currentTimeMs) {
        // Milliseconds are cut to whole seconds: 125900 ms gives 125 s, logged as 2分5秒, and that
        // second count is what each rule's isApplicable receives.
        int currentTimeSec = (int) (currentTimeMs / 1000);
        int minutes = currentTimeSec / 60;
        int seconds = currentTimeSec % 60;

        if (configs.isEmpty()) {
            Logger.warn("[MerchCard-Config]", "配置列表为空, 无法查找匹配 (视频时长=" + minutes + "分" + seconds + "秒)");
            return null;
        }

        Logger.debug("[MerchCard-Config]", "查找匹配配置: 视频时长=" + minutes + "分" + seconds + "秒 (" + currentTimeSec + "秒)");

        // Rules are tried in list order and the first accepted one wins, so order in the JSON
        // decides between overlapping rules. No match returns null, just as an empty list does.
        for (ProductShowConfig config : configs) {
            if (config.isApplicable(currentTimeSec)) {
                Logger.info("[MerchCard-Config]", "找到匹配配置: " + config.toString());
                return config;
            }
        }

        Logger.warn("[MerchCard-Config]", "未找到匹配配置: 视频时长=" + minutes + "分" + seconds + "秒, 请检查配置规则");
        return null;
    }

    public void parseConfigJson(String json) {
        Logger.info("[MerchCard-Config]", "========== 开始解析商品展示配置 ==========");
        Logger.info("[MerchCard-Config]", "原始配置JSON: " + json);

        if (TextUtils.isEmpty(json)) {
            Logger.warn("[MerchCard-Config]", "配置为空,无法解析");
            return;
        }

        // Any exception from Gson, such as one caused by malformed JSON, is logged and swallowed,
        // leaving configs unchanged.
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<ProductShowConfig>>() {
            }.getType();
            List<ProductShowConfig> parsedConfigs = gson.fromJson(json, listType);
            if (parsedConfigs != null && !parsedConfigs.isEmpty()) {
                this.configs = parsedConfigs;
                Logger.info("[MerchCard-Config]", "解析成功! 共 " + configs.size() + " 条配置规则:");
                for (int i = 0; i < configs.size(); i++) {
                    Logger.info("[MerchCard-Config]", "  [规则" + (i + 1) + "] " + configs.get(i).toString());
                }
            } else {
                Logger.warn("[MerchCard-Config]", "解析后配置列表为空");
            }
        } catch (Exception e) {
            Logger.error("[MerchCard-Config]", "解析配置异常: " + e.getMessage());
            e.printStackTrace();
        }
        Logger.info("[MerchCard-Config]", "========== 配置解析完成 ==========");
    }
}
