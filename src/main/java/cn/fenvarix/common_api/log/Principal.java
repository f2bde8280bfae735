package cn.fenvarix.common_api.log;

/**
 * @description 运维人员信息(日志元信息)接口，用来判断是否具备操作权限或者已经登陆
 * 在使用日志之前必须要注册对应的类并实现此接口
 * @path cn.fenvarix.common_api.log
 */
public interface Principal {
    /**
     * LogAspect casts the Shiro subject's principal to this type to find the operator.
     */
    Administrator getAdministrator();
}
