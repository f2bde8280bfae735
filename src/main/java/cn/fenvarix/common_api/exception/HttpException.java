/*
 * Checked exception thrown by HttpUtil, carrying one of its per-method error codes and messages.
 */
package cn.fenvarix.common_api.exception;

/**
 * @description 调用http请求异常
 * @path cn.fenvarix.common_api.exception
 */
public class HttpException extends BaseException {
    public HttpException(String errCode, String errMess) {
        super(errCode, errMess);
    }
}
