/*
 * Keeps several named lists of interceptors, each with its own position, and routes add(), next()
 * and current() to the branch named by mCurrentBranchName. Switching branches does not reset
 * positions, so going back to a branch resumes where it stopped. Interceptors added with an empty
 * name go to the default branch.
 */
package com.iqiyi.pay.cashier.pay;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形拦截器
 */
public class TreeInterceptorRegistry implements IInterceptRegistry {
    public static final String DEFAULT_BRANCH_NAME = "default";
    public String mCurrentBranchName = DEFAULT_BRANCH_NAME;
    private Map<String, List<IPayInterceptor>> branches = new HashMap<>();
    /**
     * Position of the next interceptor in each branch; a branch with no entry starts at 0.
     */
    private Map<String, Integer> branchPositions = new HashMap<>();

    public void switchBranch(String name) {
        mCurrentBranchName = name;
    }

    public void switchDefault() {
        switchBranch(DEFAULT_BRANCH_NAME);
    }

    public void add(String name, IPayInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        // An empty name falls back to the default branch, so such interceptors never form a branch
        // of their own.
        if (BaseCoreUtil.isEmpty(name)) {
            name = DEFAULT_BRANCH_NAME;
        }
        List<IPayInterceptor> list = branches.get(name);
        if (list == null) {
            list = new ArrayList<>();
            branches.put(name, list);
        }
        list.add(interceptor);
    }

    @Override
    public void add(IPayInterceptor interceptor) {
        add(mCurrentBranchName, interceptor);
    }

    @Override
    public IPayInterceptor next() {
        int position = positionOf(mCurrentBranchName);
        // The stored position advances even past the end of the list, so current() keeps pointing
        // one slot back, as in the linear registry.
        branchPositions.put(mCurrentBranchName, position + 1);
        return getInterceptor(mCurrentBranchName, position);
    }

    @Override
    public IPayInterceptor current() {
        return getInterceptor(mCurrentBranchName, positionOf(mCurrentBranchName) - 1);
    }

    /**
     * Always reads the default branch, whichever branch is current.
     */
    public IPayInterceptor getInterceptor(int p) {
        return getInterceptor(DEFAULT_BRANCH_NAME, p);
    }

    public IPayInterceptor getInterceptor(String name, int position) {
        List<IPayInterceptor> list = branches.get(name);
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    private int positionOf(String name) {
        Integer integer = branchPositions.get(name);
        int p = integer != null ? integer : 0;
        if (p < 0) {
            p = 0;
        }
        return p;
    }

}
