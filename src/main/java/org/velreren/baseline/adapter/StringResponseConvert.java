package org.velreren.baseline.adapter;

import app.http3.Parser;

import org.velreren.net.convert.IResponseConvert;

/** Converts the answer with a text parser; any text read counts as success data. */
class StringResponseConvert<T> implements IResponseConvert<T> {

    private final Parser<T> parser;

    /** @param operator the operator that converts the request (kept for its callers' shape) */
    StringResponseConvert(QYNetworkOperator operator, Parser<T> parser) {
        this.parser = parser;
    }

    @Override
    public T convert(byte[] data, String encoding) throws Exception {
        return parser.parse(data, encoding);
    }

    @Override
    public boolean isSuccessData(T result) {
        return result != null;
    }
}
