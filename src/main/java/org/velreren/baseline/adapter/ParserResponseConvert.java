package org.velreren.baseline.adapter;

import app.http3.Parser;
import app.http3.ValidatingParser;

import org.velreren.net.convert.IResponseConvert;

/**
 * Converts the answer with the request's parser; a validating parser decides what is success
 * data, for any other parser a non-null result is.
 */
class ParserResponseConvert<T> implements IResponseConvert<T> {

    private final Parser<T> parser;

    /** @param operator the operator that converts the request (kept for its callers' shape) */
    ParserResponseConvert(QYNetworkOperator operator, Parser<T> parser) {
        this.parser = parser;
    }

    @Override
    public T convert(byte[] data, String encoding) throws Exception {
        return parser.parse(data, encoding);
    }

    @Override
    public boolean isSuccessData(T result) {
        if (parser instanceof ValidatingParser) {
            return ((ValidatingParser<T>) parser).isSuccessData(result);
        }
        return result != null;
    }
}
