/*
 * Checked exception that forwards its error code and message unchanged to BaseException.
 */
package cn.fenvarix.common_api.exception;

/**
 * @description ip解析异常
 * @path cn.fenvarix.common_api.exception
 */
public class IPException extends BaseException {
    public IPException(String errCode, String errMess) {
        super(errCode, errMess);
    }
}
