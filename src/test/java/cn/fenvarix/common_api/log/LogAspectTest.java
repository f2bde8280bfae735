/*
 * Runs LogAspect through a Spring AOP proxy with a Shiro subject and a mock request bound to the
 * test thread, and keeps each entry in memory instead of persisting it. The call helper binds
 * both, invokes the proxied delete and returns the single entry produced. The tests then check the
 * operator, the permission flag, the described thing and the result, and unbind clears both
 * bindings after each test.
 */
package cn.fenvarix.common_api.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.aspectj.lang.annotation.Aspect;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class LogAspectTest {

    @Aspect
    static class KeepingAspect extends LogAspect {
        final List<LogData> kept = new ArrayList<>();

        @Override
        protected String uriToPermStr(String uri) {
            return uri.substring(1).replace('/', ':');
        }

        @Override
        protected void logPersistence(LogData logData) {
            kept.add(logData);
        }
    }

    /** Grants user:* to the administrator with id 1 only. */
    static class AdminRealm extends AuthorizingRealm {
        @Override
        protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
            SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
            // Casts to the Principal interface, not a concrete class, so the lambda principals
            // built in call work; only administrator id 1 is granted user:*.
            if (((Principal) principals.getPrimaryPrincipal()).getAdministrator().getId() == 1) {
                info.setStringPermissions(Set.of("user:*"));
            }
            return info;
        }

        @Override
        protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
            // Never used for login; call builds subjects directly with their principals.
            return null;
        }
    }

    public static class Target {
        @Logable(action = "删除用户", type = "user")
        public Object delete(LogRecord record, Integer id, String note) {
            // Returns id, or note when id is null, so tests can pick the return value: 5, 0, null
            // or "ok".
            return id != null ? id : note;
        }

        /**
         * No attributes given; throwing lets the test check the failure path.
         */
        @Logable
        public Object fail() {
            throw new IllegalStateException("fail");
        }
    }

    private final KeepingAspect aspect = new KeepingAspect();
    private final Target target;

    LogAspectTest() {
        // Target implements no interface, so the proxy subclasses it; only calls through the
        // target field reach the aspect.
        AspectJProxyFactory factory = new AspectJProxyFactory(new Target());
        factory.addAspect(aspect);
        target = factory.getProxy();
    }

    private LogData call(int adminId, boolean authenticated, LogRecord record, Integer id, String note) {
        Administrator administrator = new Administrator();
        administrator.setId(adminId);
        administrator.setName("admin" + adminId);
        Principal principal = () -> administrator;
        // adminId 0 gives no principals at all (anonymous); principals with authenticated false
        // model a remembered-only subject.
        Subject subject = new Subject.Builder(new DefaultSecurityManager(new AdminRealm()))
                .principals(adminId == 0 ? null : new SimplePrincipalCollection(principal, "admin"))
                .authenticated(authenticated)
                .buildSubject();
        ThreadContext.bind(subject);
        RequestContextHolder.setRequestAttributes(
                new ServletRequestAttributes(new MockHttpServletRequest("POST", "/user/delete")));
        // Cleared first so the size check counts only this call's entry.
        aspect.kept.clear();
        target.delete(record, id, note);
        assertEquals(1, aspect.kept.size());
        return aspect.kept.get(0);
    }

    @AfterEach
    void unbind() {
        ThreadContext.remove();
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void authenticatedAndPermittedCallIsLogged() {
        LogData data = call(1, true, () -> "rec", 5, "x");
        assertEquals(1, data.getAllow());
        assertEquals(1, data.getOperaterId());
        assertEquals("admin1", data.getOperaterName());
        assertEquals("127.0.0.1", data.getVisitIp());
        assertEquals("删除用户", data.getAction());
        assertEquals("user", data.getType());
        // The record's toLog comes first, then the id, joined by a comma; the String note is left
        // out.
        assertEquals("rec,5", data.getThing());
        assertEquals(1, data.getResult());
    }

    @Test
    void operatorAndAllowFollowTheSubject() {
        // Administrator 2 is authenticated but lacks the permission, so the operator is still
        // recorded while allow is 0.
        LogData denied = call(2, true, null, 0, "x");
        assertEquals(0, denied.getAllow());
        assertEquals(2, denied.getOperaterId());
        // A remembered-only subject is not allowed and is logged as the unknown operator, even
        // though administrator 1 holds the permission.
        LogData remembered = call(1, false, null, 0, "x");
        assertEquals(0, remembered.getAllow());
        assertEquals(0, remembered.getOperaterId());
        assertEquals("未知人员", remembered.getOperaterName());
        LogData anonymous = call(0, false, null, 0, "x");
        assertEquals(0, anonymous.getOperaterId());
        assertEquals("未知人员", anonymous.getOperaterName());
    }

    @Test
    void thingAndResultFollowTheArgumentsAndReturn() {
        // Result follows the return value: 0 gives 0, null gives 0 with an empty thing, and "ok"
        // gives 1.
        assertEquals(0, call(1, true, null, 0, "x").getResult());
        // Reads the entry left by the previous call.
        assertEquals("0", aspect.kept.get(0).getThing());
        LogData nothing = call(1, true, null, null, null);
        assertEquals("", nothing.getThing());
        assertEquals(0, nothing.getResult());
        assertEquals(1, call(1, true, null, null, "ok").getResult());
    }

    @Test
    void targetFailureReachesTheCallerAndLogFailureKeepsTheResult() {
        // The target's exception reaches the caller unchanged and no entry is kept.
        assertThrows(IllegalStateException.class, target::fail);
        assertEquals(0, aspect.kept.size());
        // No request is bound, so the entry cannot be built.
        assertEquals("ok", target.delete(null, null, "ok"));
        assertEquals(0, aspect.kept.size());
    }
}
