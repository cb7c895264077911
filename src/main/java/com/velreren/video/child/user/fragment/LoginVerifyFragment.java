/*
 * Inherits all behaviour from LoginFragment and changes only what getLayoutResId returns.
 */
package com.velreren.video.child.user.fragment;

public class LoginVerifyFragment extends LoginFragment {

    @Override
    protected int getLayoutResId() {
        return 2130968606;
    }

}
