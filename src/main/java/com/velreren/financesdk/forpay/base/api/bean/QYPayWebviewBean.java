package com.velreren.financesdk.forpay.base.api.bean;

/**
 * What the wallet hands the host to open a web pay page: the page's address and its title,
 * put together with {@link Builder}.
 */
public class QYPayWebviewBean {
    private final String url;
    private final String title;

    private QYPayWebviewBean(Builder builder) {
        this.url = builder.url;
        this.title = builder.title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String url;
        private String title;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public QYPayWebviewBean build() {
            return new QYPayWebviewBean(this);
        }
    }
}
