/*
 * Checked exception thrown by JsonUtil when conversion fails, carrying code json01 or json02.
 */
package cn.fenvarix.common_api.exception;

/**
 * @description json序列化/反序列化异常
 * @path cn.fenvarix.common_api.exception
 */
public class JsonException extends BaseException {
    public JsonException(String errCode, String errMess) {
        super(errCode, errMess);
    }
}
