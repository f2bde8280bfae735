/*
 * Example LogAspect subclass: it turns a request path into a Shiro permission string and writes
 * each finished log entry to the application log.
 */
package cn.fenvarix.example;

import cn.fenvarix.common_api.log.LogAspect;
import cn.fenvarix.common_api.log.LogData;

import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description 示例日志切面：/user/delete 对应权限 user:delete，日志写到应用日志
 * @path cn.fenvarix.example
 */
@Aspect
@Component
public class ExampleLogAspect extends LogAspect {
    private static final Logger log = LoggerFactory.getLogger(ExampleLogAspect.class);

    @Override
    protected String uriToPermStr(String uri) {
        // Drops the leading slash and turns the remaining slashes into colons, e.g. "/user/save"
        // becomes "user:save", which admin's "user:*" implies.
        return uri.substring(1).replace('/', ':');
    }

    @Override
    protected void logPersistence(LogData logData) {
        log.info(logData.toString());
    }
}
