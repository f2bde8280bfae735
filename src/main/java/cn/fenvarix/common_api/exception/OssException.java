package cn.fenvarix.common_api.exception;

/**
 * @description oss 调用异常
 * @path cn.fenvarix.common_api.exception
 */
public class OssException extends BaseException {
    /**
     * Neither errCode nor errMess may be null; BaseException's constructor checks both.
     */
    public OssException(String errCode, String errMess) {
        super(errCode, errMess);
    }
}
