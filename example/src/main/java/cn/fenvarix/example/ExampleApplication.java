/*
 * Boots the example Spring app, registers AdminRealm as the Shiro realm and sets URL rules: /login
 * is open to everyone, and every other path needs a subject that is logged in or remembered.
 */
package cn.fenvarix.example;

import org.apache.shiro.realm.Realm;
import org.apache.shiro.spring.web.config.DefaultShiroFilterChainDefinition;
import org.apache.shiro.spring.web.config.ShiroFilterChainDefinition;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * @description 示例应用：/login 对所有人开放，其余路径须已登录或已记住
 * @path cn.fenvarix.example
 */
@SpringBootApplication
public class ExampleApplication {
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public Realm realm() {
        return new AdminRealm();
    }

    @Bean
    public ShiroFilterChainDefinition shiroFilterChainDefinition() {
        DefaultShiroFilterChainDefinition chain = new DefaultShiroFilterChainDefinition();
        chain.addPathDefinition("/login", "anon");
        chain.addPathDefinition("/**", "user");
        return chain;
    }
}
