/*
 * Checked root exception holding a string error code and message; the @NonNull parameters get
 * Lombok null checks, and @Data generates accessors, equals, hashCode and toString.
 */
package cn.fenvarix.common_api.exception;

import lombok.Data;
import lombok.NonNull;

/**
 * @path cn.fenvarix.common_api.exception
 */
@Data
public class BaseException extends Exception {
    @NonNull
    private String errCode;
    @NonNull
    private String errMess;
    public BaseException(@NonNull String errCode, @NonNull String errMess) {
        this.errCode = errCode;
        this.errMess = errMess;
    }
}
