/*
 * Result codes for the request/response layer. Each pairs a numeric code (10000 for success, then
 * 10001 to 10008 for failures) with a message that the constant's own body supplies through the
 * abstract getMessage. ResponseDispatcher writes RESPONSE_DECOMPRESSED_FAILURE's code onto a unit
 * whose body fails to decode.
 */
package com.iqiyi.ares;

public enum AresCode {
    /**
     * This is the only constant whose message is null, so callers that format messages must handle
     * null.
     */
    SUCCESS(10000) {
        @Override
        public String getMessage() {
            return null;
        }
    },
    REQUEST_TIME_OUT(10001) {
        @Override
        public String getMessage() {
            return "Request is time out.";
        }
    },
    REQUEST_PACKET_ERROR(10002) {
        @Override
        public String getMessage() {
            return "Request packet is null or empty";
        }
    },
    SOCKET_UN_INIT(10003) {
        @Override
        public String getMessage() {
            return "HCConfig has not been initialized.";
        }
    },
    SOCKET_TIMEOUT(10004) {
        @Override
        public String getMessage() {
            return "Socket is unconnected or time out.";
        }
    },
    SOCKET_EXCEPTION(10005) {
        @Override
        public String getMessage() {
            return  "Socket sending packet exception.";
        }
    },
    REQUEST_PACKET_TOO_LARGE(10006) {
        @Override
        public String getMessage() {
            return "Request body is larger than 16M.";
        }
    },
    AUTH_NOT_SUCCESSFUL(10007) {
        @Override
        public String getMessage() {
            return "The auth of connection is unsuccessful.";
        }
    },
    RESPONSE_DECOMPRESSED_FAILURE(10008) {
        @Override
        public String getMessage() {
            return "Decompress response failed.";
        }
    };

    int code ;
    public int getCode() {
        return code;
    }

    AresCode(int code) {
        this.code = code;
    }

    /**
     * Because it is abstract, every constant must override it, and a new constant added without a
     * body does not compile.
     */
    public abstract String getMessage();
}
