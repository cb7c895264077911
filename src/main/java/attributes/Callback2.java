/*
 * Abstract contract through which a subclass hands out twenty-one String-typed AttributeSource
 * objects, a Theme and a Float, together with a support flag. None of the getters is implemented
 * here, so each subclass decides what backs them, and callers pick an attribute by its ordinal
 * getter. The Float is boxed, so an implementation may return null.
 */
package attributes;

import ui2.Theme;

/**
 * 对外接口
 */
public abstract class Callback2 {

    /**
     * Subclasses report through this whether they are supported.
     */
    public abstract boolean isSupported();

    /**
     * Each attribute getter returns a source typed to String, so getQycAttribute on it yields a
     * String.
     */
    public abstract AttributeSource<String> getFirstAttribute();

    public abstract AttributeSource<String> getSecondAttribute();

    public abstract AttributeSource<String> getThirdAttribute();

    public abstract AttributeSource<String> getFourthAttribute();

    public abstract AttributeSource<String> getFifthAttribute();

    public abstract AttributeSource<String> getSixthAttribute();

    public abstract AttributeSource<String> getSeventhAttribute();

    public abstract AttributeSource<String> getEighthAttribute();

    public abstract AttributeSource<String> getNinthAttribute();

    public abstract AttributeSource<String> getTenthAttribute();

    public abstract AttributeSource<String> getEleventhAttribute();

    public abstract AttributeSource<String> getTwelfthAttribute();

    public abstract AttributeSource<String> getThirteenthAttribute();

    public abstract AttributeSource<String> getFourteenthAttribute();

    public abstract AttributeSource<String> getFifteenthAttribute();

    public abstract AttributeSource<String> getSixteenthAttribute();

    public abstract AttributeSource<String> getSeventeenthAttribute();

    public abstract AttributeSource<String> getEighteenthAttribute();

    public abstract AttributeSource<String> getNineteenthAttribute();

    public abstract AttributeSource<String> getTwentiethAttribute();

    public abstract AttributeSource<String> getTwentyFirstAttribute();

    /**
     * Theme comes from ui2 and is handed out as is.
     */
    public abstract Theme getTheme();

    public abstract Float getFloatValue();

}
