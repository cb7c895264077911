package initlogin;

import org.velreren.basecore.concurrentInfo.ErrorCodeInfoReturn;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.toolbox.ConvertTool;

/**
 * Parser of the error code list answer ("content" doc) that InitLogin requests. ErrorCodeInfoReturn
 * holds no fields in this tree, so a readable JSON answer gives an (empty) ErrorCodeInfoReturn and
 * anything else gives null, which fails the request.
 */
class BizWhitelist implements IResponseConvert<ErrorCodeInfoReturn> {

    @Override
    public ErrorCodeInfoReturn convert(byte[] data, String encoding) {
        return ConvertTool.convertToJSONObject(data, encoding) != null ? new ErrorCodeInfoReturn() : null;
    }

    @Override
    public boolean isSuccessData(ErrorCodeInfoReturn result) {
        return result != null;
    }
}
