/*
 * Exposes a login endpoint that signs the current Shiro subject in, plus two audited endpoints
 * that change a shared set of user ids. Both user endpoints carry @Logable and return 1 or 0,
 * which the log aspect can report as the result. UserForm supplies the text that describes the
 * saved user in the log.
 */
package cn.fenvarix.example;

import cn.fenvarix.common_api.log.LogRecord;
import cn.fenvarix.common_api.log.Logable;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 示例接口：登录，以及两个记录日志的用户操作
 * @path cn.fenvarix.example
 */
@RestController
public class UserController {
    /**
     * The controller is a singleton shared across request threads, so the id set must be
     * concurrent.
     */
    private final Set<Integer> userIds = ConcurrentHashMap.newKeySet();

    @PostMapping("/login")
    public String login(String username, String password, boolean rememberMe) {
        try {
            // An unknown user or a wrong password both raise an AuthenticationException subclass
            // and end up as the same "login failed" reply; rememberMe asks Shiro to remember the
            // subject on later requests.
            SecurityUtils.getSubject().login(new UsernamePasswordToken(username, password, rememberMe));
            return "login ok";
        } catch (AuthenticationException e) {
            return "login failed";
        }
    }

    @Logable(action = "删除用户", type = "user")
    @PostMapping("/user/delete")
    public Integer delete(Integer id) {
        // Returns 1 only if the id was present; deleting a missing or already-deleted id gives 0.
        return userIds.remove(id) ? 1 : 0;
    }

    @Logable(action = "新增用户", type = "user")
    @PostMapping("/user/save")
    public Integer save(@RequestBody UserForm form) {
        // A duplicate id leaves the set unchanged and gives 0.
        return userIds.add(form.getId()) ? 1 : 0;
    }

    @Data
    public static class UserForm implements LogRecord {
        private Integer id;
        private String name;

        @Override
        public String toLog() {
            // Gives "id:name", e.g. "3:x"; null fields print as "null".
            return id + ":" + name;
        }
    }
}
