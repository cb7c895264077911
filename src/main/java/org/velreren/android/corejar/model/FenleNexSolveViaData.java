/*
 * Plain serializable bean with private fields, one getter and one setter each, and no parsing,
 * validation or toString.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.List;

public class FenleNexSolveViaData implements Serializable{

    private String mCode;
    private String mInterfaceCode;
    /**
     * The setter stores the caller's list itself, not a copy, and the getter returns that same
     * list, so changes made on either side are shared.
     */
    private List<RateSolveViaCover> mRateSolveViaCoverList;
    private String mStrategyCode;
    private int mType;
    /**
     * Left at 0 until setValidPeriod is called, as mType is until setType.
     */
    private int mValidPeriod;

    public String getCode() {
        return mCode;
    }

    public String getInterfaceCode() {
        return mInterfaceCode;
    }

    public List<RateSolveViaCover> getRateSolveViaCoverList() {
        return mRateSolveViaCoverList;
    }

    public String getStrategyCode() {
        return mStrategyCode;
    }

    public int getType() {
        return mType;
    }

    public int getValidPeriod() {
        return mValidPeriod;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public void setInterfaceCode(String mInterfaceCode) {
        this.mInterfaceCode = mInterfaceCode;
    }

    public void setRateSolveViaCoverList(List<RateSolveViaCover> mRateSolveViaCoverList) {
        this.mRateSolveViaCoverList = mRateSolveViaCoverList;
    }

    public void setStrategyCode(String mStrategyCode) {
        this.mStrategyCode = mStrategyCode;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setValidPeriod(int mValidPeriod) {
        this.mValidPeriod = mValidPeriod;
    }
}
