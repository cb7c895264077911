/*
 * One rewrite rule. pattern must match a whole URL, replacement is passed to String.replaceAll,
 * and scripts and styles are injected in list order. name is stored but has no getter here, and
 * the no-argument constructor leaves all fields null.
 */
package app.offlinepage;

import java.util.List;

public class PageRule {
    private String name;
    private String pattern;
    private String replacement;
    private List<String> scripts;
    private List<String> styles;

    public PageRule() {
    }

    public String getReplacement() {
        return replacement;
    }

    public List<String> getStyles() {
        return styles;
    }

    public List<String> getScripts() {
        return scripts;
    }

    public String getPattern() {
        return pattern;
    }

    public PageRule(String name, String pattern, String replacement, List<String> scripts, List<String> styles) {
        this.name = name;
        this.pattern = pattern;
        this.replacement = replacement;
        this.scripts = scripts;
        this.styles = styles;
    }
}
