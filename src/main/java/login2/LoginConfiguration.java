/*
 * Holds the five collaborators of the login module as final fields, filled from a Builder. A
 * setter that is never called leaves its field null, since neither build nor the constructor
 * checks anything.
 */
package login2;

import http3.RequestSender;

public class LoginConfiguration {

	public final LoginService service;
	public final LoginInfoProvider infoProvider;
	public final UserInfoProvider userInfoProvider;
	public final LoginUiConfig config;
	public final RequestSender callback;

	public LoginConfiguration(Builder builder) {
		this.service = builder.service;
		this.infoProvider = builder.infoProvider;
		this.userInfoProvider = builder.userInfoProvider;
		this.config = builder.config;
		this.callback = builder.callback;
	}

	/**
	 * Each setter returns the builder for chaining. build() copies the current values into a new
	 * LoginConfiguration, so later setter calls do not change configurations already built.
	 */
	public static class Builder {

		private LoginService service;
		private LoginInfoProvider infoProvider;
		private UserInfoProvider userInfoProvider;
		private LoginUiConfig config;
		private RequestSender callback;

		public Builder setService(LoginService service) {
			this.service = service;
			return this;
		}

		public Builder setInfoProvider(LoginInfoProvider infoProvider) {
			this.infoProvider = infoProvider;
			return this;
		}

		public Builder setUserInfoProvider(UserInfoProvider userInfoProvider) {
			this.userInfoProvider = userInfoProvider;
			return this;
		}

		public Builder setConfig(LoginUiConfig config) {
			this.config = config;
			return this;
		}

		public Builder setCallback(RequestSender callback) {
			this.callback = callback;
			return this;
		}

		public LoginConfiguration build() {
			return new LoginConfiguration(this);
		}
	}
}
