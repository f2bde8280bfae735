/*
 * Checks that HttpException rejects a null error code or a null message with NullPointerException.
 */
package cn.fenvarix.common_api.exception;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class BaseExceptionTest {

    @Test
    void codeAndMessageAreRequired() {
        assertThrows(NullPointerException.class, () -> new HttpException(null, "m"));
        assertThrows(NullPointerException.class, () -> new HttpException("c", null));
    }
}
