/*
 * Serves web pages from a cached local template. A URL is intercepted only when offline pages are
 * on, the device is not low-end, the URL carries qyc-pr=1 and it fully matches a registered rule.
 * rewriteUrl turns it into a script URL with the rule's replacement and records a PageEntry under
 * a bundle key derived from that URL. injectResources then reads the rule's styles and scripts
 * through that key and splices link and script tags into the template. The single instance keeps
 * rules and entries in concurrent collections.
 */
package app.offlinepage;

import android.net.Uri;

import org.velreren.basecore.utils.FileUtils;

import h5.offline.ResMapUtils;

import org.velreren.context.QyContext;

import web.switches.AppConfig;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import security.DigestUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;

public class OfflinePageManager {

    /**
     * Checked in the order added; the first matching rule wins in both shouldIntercept and
     * rewriteUrl.
     */
    private final CopyOnWriteArrayList<PageRule> rules = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the bundle URL from buildBundleUrl; an entry is added once and never replaced.
     */
    private final ConcurrentHashMap<String, PageEntry> entries = new ConcurrentHashMap<>();

    private static volatile OfflinePageManager instance;

    public static OfflinePageManager getInstance() {
        if (instance == null) {
            synchronized (OfflinePageManager.class) {
                if (instance == null) {
                    instance = new OfflinePageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" when the template is not in the resource cache; the cached path is looked up by
     * the encoded template URL.
     */
    private String loadTemplate() {
        String h5_url = "https://pages.iqiyi.com/lehuo/offine/lehuoNoRuntimeTemplate.html";
        String encodedUrl = Uri.encode(h5_url);
        String cachePath = ResMapUtils.findResPath(encodedUrl);
        if (StringUtils.isEmpty(cachePath)) {
            return "";
        }
        return FileUtils.readFile(cachePath);
    }

    public void addRule(PageRule rule) {
        rules.add(rule);
    }

    public boolean shouldIntercept(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // The config switch must be on and the device must not be low-end.
        if (!(AppConfig.isOfflinePageEnabled() && !DeviceUtil.isLowEndDevice(QyContext.getAppContext()))) {
            return false;
        }
        if (!url.contains("qyc-pr=1")) {
            return false;
        }
        Iterator<PageRule> ruleIterator = rules.iterator();
        while (ruleIterator.hasNext()) {
            PageRule rule = ruleIterator.next();
            // String.matches needs the pattern to cover the whole URL, not just part of it.
            if (rule != null && url.matches(rule.getPattern())) {
                return true;
            }
        }
        return false;
    }

    public String injectResources(String url) {
        String template = loadTemplate();

        if (StringUtils.isEmpty(template)) {
            return "";
        }

        // rewriteUrl runs shouldIntercept and stores the entry that getStyles and getScripts look
        // up, so it must come before them; "" means the URL was not intercepted.
        String iqylUrl = rewriteUrl(url);

        if (StringUtils.isEmpty(iqylUrl)) {
            return "";
        }

        String bundleUrl = buildBundleUrl(iqylUrl);

        StringBuilder cssBuilder = new StringBuilder();

        List<String> styles = getStyles(bundleUrl);
        if (styles != null && !styles.isEmpty()){
            for (String style : styles) {
                // Removing the leading "https:" leaves protocol-relative URLs such as
                // "//host/a.css", which load with the page's own scheme.
                cssBuilder.append("<link href=\"")
                        .append(style.replaceFirst("https:", ""))
                        .append("\" rel=\"stylesheet\">");
            }
        }

        StringBuilder jsBuilder = new StringBuilder();

        List<String> scripts = getScripts(bundleUrl);

        if (scripts != null && !scripts.isEmpty()){
            for (String script : scripts) {
                jsBuilder.append("<script src=\"")
                        .append(script.replaceFirst("https:", ""))
                        .append("\"></script>");
            }
        }
        // The rewritten page script is added after all of the rule's scripts.
        jsBuilder.append("<script src=\"").append(iqylUrl.replaceFirst("https:", "")).append("\"></script>");
        // replaceFirst reads its second argument as a replacement pattern, so the injected
        // markup is quoted to keep any "$" or "\" in asset URLs literal.
        return template
                .replaceFirst("</head>", Matcher.quoteReplacement(cssBuilder + "</head>"))
                .replaceFirst("</body>", Matcher.quoteReplacement(jsBuilder + "</body>"));
    }

    /**
     * Entries are stored under bundle URLs, so only a bundle URL finds one; the stored rewritten
     * URL is returned, or "" when absent.
     */
    public String getLocalPath(String serverUrl) {
        PageEntry pageEntry = entries.get(serverUrl);
        if (pageEntry != null) {
            return pageEntry.getUrl();
        }
        return "";
    }

    public String rewriteUrl(String url) {
        if (shouldIntercept(url)) {
            Iterator<PageRule> ruleIterator = rules.iterator();
            while (ruleIterator.hasNext()) {
                PageRule rule = ruleIterator.next();
                if (rule != null && url.matches(rule.getPattern())) {
                    // replaceAll applies the replacement to each match, so group references such
                    // as $1 take text from the original URL. A rule may still yield ""; that value
                    // is returned, but no entry is stored.
                    String iqylUrl = url.replaceAll(rule.getPattern(), rule.getReplacement());
                    if (StringUtils.isNotEmpty(iqylUrl)) {
                        String bundleUrl = buildBundleUrl(iqylUrl);
                        if (!entries.containsKey(bundleUrl)) {
                            entries.put(bundleUrl, new PageEntry(iqylUrl, rule));
                        }
                    }
                    return iqylUrl;
                }
            }
        }
        return "";
    }

    public List<String> getStyles(String bundleUrl) {
        PageEntry pageEntry = entries.get(bundleUrl);
        if (pageEntry != null && pageEntry.getRule() != null) {
            return pageEntry.getRule().getStyles();
        }
        return null;
    }

    public List<String> getScripts(String bundleUrl) {
        PageEntry pageEntry = entries.get(bundleUrl);
        if (pageEntry != null && pageEntry.getRule() != null) {
            return pageEntry.getRule().getScripts();
        }
        return null;
    }

    /**
     * The key depends only on the MD5 of the rewritten URL, so the same rewritten URL always maps
     * to the same entry.
     */
    public String buildBundleUrl(String url) {
        String md5 = DigestUtil.md5(url);
        return "https://local.iqiyi.com/" + md5 + ".bundle.js";
    }

    /**
     * Any exception while resolving the path is treated as not ready.
     */
    public boolean isTemplateReady() {
        try {
            String h5_url = "https://pages.iqiyi.com/lehuo/offine/lehuoNoRuntimeTemplate.html";
            String encodedUrl = Uri.encode(h5_url);
            String cachePath = ResMapUtils.findResPath(encodedUrl);

            if (StringUtils.isNotEmpty(cachePath)) {
                return new File(cachePath).exists();
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean containsEntry(String bundleUrl) {
        return entries.containsKey(bundleUrl);
    }
}
