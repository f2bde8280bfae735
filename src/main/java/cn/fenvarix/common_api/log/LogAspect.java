/*
 * Around advice for methods marked with Logable: the target runs first, then a LogData entry is
 * built from the current servlet request, the Shiro subject, the annotation, selected arguments
 * and the return value. A subclass supplies uriToPermStr, which turns the request URI into the
 * permission string checked against the subject, and logPersistence, which stores the finished
 * entry. The flow is arround, then handleService, which calls handleRequest, getAdministrator,
 * AuthenticatedAndPermitted and getMethod in turn, then logPersistence. Logging errors are
 * contained so that they never change what the target returns.
 */
package cn.fenvarix.common_api.log;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * @description 日志切面类
 * @path cn.fenvarix.common_api.log
 */
public abstract class LogAspect {
    private static final Logger log = LoggerFactory.getLogger(LogAspect.class);

    /**
     * Matches every method annotated with Logable; both advices bind to it by name.
     */
    @Pointcut("@annotation(cn.fenvarix.common_api.log.Logable)")
    public void webPointCut() {
    }

    /**
     * Only writes a fixed warning; no entry is built for a throwing call, because arround rethrows
     * from proceed before reaching handleService.
     */
    @AfterThrowing("webPointCut()")
    public void throwss(JoinPoint jp) {
        //处理异常操作
        log.warn("LogAspect afterThrowing: exception erro");
    }

    /**
     * The log entry is built after the target returns, so its result can be recorded as success or
     * failure. An exception of the target reaches the caller; a failure to log keeps the result.
     */
    @Around("webPointCut()")
    public Object arround(ProceedingJoinPoint pjp) throws Throwable {
        // The target runs before anything is logged; if it throws, the exception propagates
        // unchanged and the logging block is skipped.
        Object result = pjp.proceed();
        try {
            LogData logData = handleService(pjp, result);
            logPersistence(logData);
            log.info("save logdata success");
        } catch (Throwable throwable) {
            log.warn("LogAspect arround: exception erro");
            throwable.printStackTrace();
        }
        return result;
    }

    /**
     * The returned string is passed to Subject.isPermitted to decide the entry's allow flag.
     */
    protected abstract String uriToPermStr(String uri);

    /**
     * Called once per call that returns normally, with the completely built entry.
     */
    protected abstract void logPersistence(LogData logData);

    /**
     * Sets allow to 1 only when the subject is authenticated and holds permStr; an authenticated
     * subject keeps its administrator's id and name, while any other subject is recorded as id 0
     * with the fixed unknown-operator name.
     */
    protected void AuthenticatedAndPermitted(

            LogData logData, Administrator administrator, String permStr) {
        Integer id = administrator.getId();
        String name = administrator.getName();
        Subject subject = SecurityUtils.getSubject();
        boolean authenticated = subject.isAuthenticated();
        if (authenticated) {
            logData.setOperaterId(id);
            logData.setOperaterName(name);
            if (subject.isPermitted(permStr)) {
                logData.setAllow(1);
            } else {
                logData.setAllow(0);
            }
        } else {
            logData.setAllow(0);
            logData.setOperaterId(0);
            logData.setOperaterName("未知人员");
        }
    }

    protected Administrator getAdministrator() {
        Subject subject = SecurityUtils.getSubject();
        Principal principal = (Principal) subject.getPrincipal();
        // A subject with no principal gets an empty Administrator and is logged as unauthenticated.
        return principal == null ? new Administrator() : principal.getAdministrator();
    }


    private Map<String, Object> handleRequest() {
        // Reads the request that Spring binds to the current thread, so the advice depends on
        // running within request handling.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        //request请求信息
        HttpServletRequest request = attributes.getRequest();
        String uri = request.getRequestURI();
        // getRemoteAddr gives the address of the direct peer of the connection.
        String visitIp = request.getRemoteAddr();
        String permStr = uriToPermStr(uri);
        Map<String, Object> map = new HashMap<>();
        map.put("visitIp", visitIp);
        map.put("permStr", permStr);
        return map;
    }


    private LogData handleService(ProceedingJoinPoint pjp, Object result) {
        LogData logData = new LogData();
        // The timestamp is taken after the target has returned, not when the call began.
        logData.setTime(new Date());
        //request请求信息
        Map<String, Object> requestInfo = handleRequest();
        Object visitIpObject = requestInfo.get("visitIp");
        Object permStrObject = requestInfo.get("permStr");
        String permStr = null;
        if (visitIpObject != null) {
            logData.setVisitIp((String) visitIpObject);
        }
        if (permStrObject != null) {
            permStr = (String) permStrObject;
        }
        //认证，授权信息
        Administrator administrator = getAdministrator();
        AuthenticatedAndPermitted(logData,administrator, permStr);
        //获取方法签名
        Signature signature = pjp.getSignature();
        Class<?> declaringType = signature.getDeclaringType();
        //获取更加详细的操作信息
        String methodName = signature.getName();
        //由类名与方法名反射获取当前方法
        Method method = getMethod(declaringType, methodName);
        // When no method is found, action, type, thing and result are all left unset on the entry.
        if (method != null) {
            try {
                //通过方法获取自定义注解
                Logable annotation = method.getAnnotation(Logable.class);
                if (annotation != null) {
                    logData.setAction(annotation.action());
                    logData.setType(annotation.type());
                }
                // LogRecord arguments contribute toLog(), Integer arguments their decimal value,
                // and all other arguments are skipped, each followed by a comma; for example, a
                // record logging "a", then 5, then a String gives "a,5,".
                StringBuffer buffer = new StringBuffer("");
                Object[] args = pjp.getArgs();
                for (Object obj : args) {
                    if (obj instanceof LogRecord) {
                        buffer.append(((LogRecord) obj).toLog() + ",");
                    } else if (obj instanceof Integer) {
                        buffer.append(obj.toString() + ",");
                    }
                }
                // Removes the trailing comma, so "a,5," becomes "a,5"; with no matching arguments
                // the buffer stays empty, lastIndexOf is -1 and thing is "".
                int lastIndexOf = buffer.lastIndexOf(",");
                if (lastIndexOf != -1) {
                    buffer.deleteCharAt(lastIndexOf);
                }
                logData.setThing(buffer.toString());

                // A null result (including from void methods) and an Integer 0 both record 0; any
                // other value, such as Integer 3 or a String, records 1.
                if (result == null) {
                    logData.setResult(0);
                } else {
                    logData.setResult(1);
                    if (result instanceof Integer) {
                        Integer i = (Integer) result;
                        if (i.intValue() == 0) {
                            logData.setResult(0);
                        }
                    }
                }

            } catch (Exception e) {
                // An error during annotation or argument handling still keeps the entry, but marks
                // its result 0.
                e.printStackTrace();
                logData.setResult(0);
            }

        }
        return logData;
    }

    private Method getMethod(Class<?> type, String methodName) {
        // getDeclaredMethods covers only methods declared on this class itself, not inherited
        // ones.
        Method[] declaredMethods = type.getDeclaredMethods();
        for (Method method : declaredMethods) {
            if (method.getName().equals(methodName)) {
                return method;
            }
        }
        return null;
    }


}
