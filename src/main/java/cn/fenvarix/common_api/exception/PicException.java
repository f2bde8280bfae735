/*
 * Checked exception that forwards its error code and message unchanged to BaseException.
 */
package cn.fenvarix.common_api.exception;

/**
 * @description 图片文件处理异常
 * @path cn.fenvarix.common_api.exception
 */
public class PicException extends BaseException {
    public PicException(String errCode, String errMess) {
        super(errCode, errMess);
    }
}
