/*
 * Checked exception that passes its error code and message unchanged to BaseException and adds no
 * state.
 */
package cn.fenvarix.common_api.exception;

/**
 * @description AES异常
 * @path cn.fenvarix.common_api.exception
 */
public class AESException extends BaseException {
    public AESException(String errCode, String errMess) {
        super(errCode, errMess);
    }
}
