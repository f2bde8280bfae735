/*
 * Backs Shiro login and authorization with a fixed two-user table held in memory. Login looks up
 * the token's username in USERS and hands Shiro the whole AdminPrincipal plus its password, so
 * Shiro's credentials check does the password comparison. Authorization later casts the stored
 * principal back to AdminPrincipal and grants user:* only when its id is 1. AdminPrincipal also
 * implements the log module's Principal, so the logging aspect can read the operator's id and name
 * from the same object.
 */
package cn.fenvarix.example;

import cn.fenvarix.common_api.log.Administrator;
import cn.fenvarix.common_api.log.Principal;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

/**
 * @description 示例realm：内存中的两个用户，admin 拥有 user:*，guest 没有 user 权限
 * @path cn.fenvarix.example
 */
public class AdminRealm extends AuthorizingRealm {
    /**
     * Map.of gives an immutable table; the passwords are plain text and are matched against the
     * submitted token as-is.
     */
    private static final Map<String, AdminPrincipal> USERS = Map.of(
            "admin", new AdminPrincipal(1, "admin", "admin123"),
            "guest", new AdminPrincipal(2, "guest", "guest123"));

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
        // A UsernamePasswordToken's principal is the username string; an unknown name yields null
        // here, which Shiro reports as a failed login.
        AdminPrincipal user = USERS.get((String) token.getPrincipal());
        // The full AdminPrincipal becomes the principal, which is why doGetAuthorizationInfo can
        // cast getPrimaryPrincipal back to it.
        return user == null ? null : new SimpleAuthenticationInfo(user, user.getPassword(), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        // Only id 1 (admin) gets the wildcard; guest gets an empty info, so any permission check
        // for it fails.
        if (((AdminPrincipal) principals.getPrimaryPrincipal()).getId() == 1) {
            info.setStringPermissions(Set.of("user:*"));
        }
        return info;
    }

    @Data
    @AllArgsConstructor
    public static class AdminPrincipal implements Principal, Serializable {
        private Integer id;
        private String name;
        /**
         * Transient, so the password is left out whenever the principal is serialized, for example
         * into a session or remember-me data.
         */
        private transient String password;

        @Override
        public Administrator getAdministrator() {
            // A fresh Administrator carrying only id and name, so the password never reaches the
            // log entry.
            Administrator administrator = new Administrator();
            administrator.setId(id);
            administrator.setName(name);
            return administrator;
        }
    }
}
