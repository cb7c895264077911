/*
 * Holds the result for one project and answers typed lookups against it. The data map feeds
 * getValue, which every value, valueBool, valueInt and valueFloat variant goes through, each
 * turning a missing entry into null or a caller default. resultKey condenses the project's branch
 * id and revision plus each detail's code and value into one string, and compareTo orders configs
 * by that string.
 */
package com.iqiyi.device.grading.network.resp;

import grading.GradingConfig;

import app.logging.Logger2;

import com.velreren.video.child.utils.StringUtils;

import keep.KeepAnnotation;

import java.util.List;
import java.util.Map;

/**
 * 单个项目的返回结果
 *
 */
@KeepAnnotation
public final class GConfig implements GradingConfig {
    private static final String TAG = "DeviceGrading";

    /**
     * Only project and details take part in resultKey; data is the map behind every typed lookup.
     */
    private Project project;
    private List<String> levels;
    private List<String> allow;
    private List<String> block;
    private Map<String, String> data;
    private List<Details> details;

    public List<String> getAllow() {
        return allow;
    }

    public List<String> getBlock() {
        return block;
    }

    public Map<String, String> getData() {
        return data;
    }

    public List<Details> getDetails() {
        return details;
    }

    public List<String> getLevels() {
        return levels;
    }

    public Project getProject() {
        return project;
    }

    @Override
    public String resultKey() {
        // Builds branchId.revision[code=value,...]. For example, a project with branch id b1 and
        // revision 3 and details (c1, x) and (c2, y) gives b1.3[c1=x,c2=y]. A null project gives
        // the empty string, and a null details list gives b1.3[].
        StringBuilder sb = new StringBuilder();
        if (project != null) {
            sb.append(project.getBranchId());
            sb.append(".");
            sb.append(project.getRevision());
            sb.append("[");
            if (this.details != null) {
                int size = this.details.size();
                for (int i=0;i<size;i++){
                    Details detail = details.get(i);
                    // Null entries add nothing to the key.
                    if (detail != null) {
                        sb.append(detail.getCode());
                        sb.append("=");
                        sb.append(detail.getValue());
                        if (i < size - 1) {
                            sb.append(",");
                        }
                    }
                }
            }
            sb.append("]");
        }
        final String result = sb.toString();
        // Logged at debug level on every call, including both calls made by each compareTo.
        Logger2.debug(TAG, "GConfig#resultKey = " + result);
        return result;
    }

    public void setAllow(List<String> allow) {
        this.allow = allow;
    }

    public void setBlock(List<String> block) {
        this.block = block;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    public void setLevels(List<String> levels) {
        this.levels = levels;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    @Override
    public String toString() {
        return "GConfig{" +
            "project=" + project +
            ", levels=" + levels +
            ", allow=" + allow +
            ", block=" + block +
            ", data=" + data +
            ", details=" + details +
            '}';
    }

    /**
     * Returns null in three cases: data is null, key is null, or key is not in the map. A key that
     * is present with a null value also returns null. The info-level logging runs only when debug
     * logging is enabled.
     */
    private String getValue(String key) {
        if (data != null) {
            if (key != null) {
                if (data.containsKey(key)) {
                    final String v = data.get(key);
                    if (Logger2.isDebugEnabled()) {
                        Logger2.info(TAG, key + ":" + v);
                    }
                    return v;
                } else {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.info(TAG, key + " not found");
                    }
                }
            }
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.info(TAG, "data or key is null");
        }
        return null;
    }

    @Override
    public boolean valueBool(String key) {
        // Only the exact lowercase string true gives true; a missing key, TRUE, 1 and yes all give
        // false.
        final String v = getValue(key);
        return "true".equals(v);
    }

    public boolean valueBool(String key, boolean v) {
        // The default v is used only when getValue returns null; a present value other than true
        // gives false, not v.
        final String value = getValue(key);
        if (value != null) {
            return "true".equals(value);
        }
        return v;
    }

    public float valueFloat(String key) {
        // Passes the possibly null lookup result to StringUtils.parseFloat with 0f as the second
        // argument; valueInt below does the same with parseInt and 0.
        return StringUtils.parseFloat(getValue(key), 0f);
    }

    public float valueFloat(String key, float v) {
        return StringUtils.parseFloat(getValue(key), v);
    }

    public int valueInt(String key) {
        return StringUtils.parseInt(getValue(key), 0);
    }

    public int valueInt(String key, int v) {
        return StringUtils.parseInt(getValue(key), v);
    }

    /**
     * Raw lookup with no default; returns null in every case getValue does.
     */
    public String value(String key) {
        return getValue(key);
    }

    public String value(String key, String v) {
        final String value = getValue(key);
        if (value != null) {
            return value;
        }
        return v;
    }

    @Override
    public int compareTo(GradingConfig o) {
        // Compares resultKey strings as text, so b1.3[...] sorts before b1.4[...], but b1.10[...]
        // sorts before b1.9[...] because the revision is not compared as a number. A null other
        // config counts as smaller, giving 1.
        if (o != null) {
            return this.resultKey().compareTo(o.resultKey());
        }
        return 1;
    }
}
