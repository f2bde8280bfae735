package cn.fenvarix.common_api.log;

import lombok.Data;

/**
 * @description 运维人员(日志中的操作人)
 * @path cn.fenvarix.common_api.log
 */
@Data
public class Administrator {
    private Integer id;
    private String name;
}
