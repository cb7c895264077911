/*
 * Plain data holder for a response, built from public fields with getters and setters and nested
 * three levels deep. The top level holds code, message and errorCode plus a result. The result
 * holds dfp, expireAt, ttl and an extend object, which holds smid. Nothing here parses or
 * validates. Fields keep Java defaults until set, so a missing result or extend reads as null and
 * must be checked before use.
 */
package com.velreren.security.fingerprint.network;

import keep.KeepAnnotation;

@KeepAnnotation
public class DfpBean {

        /**
         * code is an int while errorCode is a String, and nothing here ties the two together.
         */
        public int code;
        public String message;
        public String errorCode;
        public ResultBean result;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * Holds the dfp value and two timing fields, a long expireAt and an int ttl, with no rule
         * here relating them.
         */
        @KeepAnnotation
        public static class ResultBean {
            public String dfp;
            public long expireAt;
            public int ttl;
            public ExtendBean extend;

            public String getDfp() {
                return dfp;
            }

            public void setDfp(String dfp) {
                this.dfp = dfp;
            }

            public long getExpireAt() {
                return expireAt;
            }

            public void setExpireAt(long expireAt) {
                this.expireAt = expireAt;
            }

            public int getTtl() {
                return ttl;
            }

            public void setTtl(int ttl) {
                this.ttl = ttl;
            }

            public ExtendBean getExtend() {
                return extend;
            }

            public void setExtend(ExtendBean extend) {
                this.extend = extend;
            }

            /**
             * Innermost block with a single string field, null when never set.
             */
            @KeepAnnotation
            public static class ExtendBean {
                public String smid;

                public String getSmid() {
                    return smid;
                }

                public void setSmid(String smid) {
                    this.smid = smid;
                }
            }
        }

}
