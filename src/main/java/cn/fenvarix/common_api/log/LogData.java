/*
 * Mutable record of one audited operation: when and from which IP, which operator, whether
 * permitted, what action on which type and thing, and the outcome. Lombok supplies the accessors
 * and toString.
 */
package cn.fenvarix.common_api.log;

import java.util.Date;

import lombok.Data;

/**
 * @description 操作日志数据，由LogAspect填写后交给logPersistence
 * @path cn.fenvarix.common_api.log
 */
@Data
public class LogData {
    private Date time;
    private String visitIp;
    private Integer operaterId;
    private String operaterName;
    /**
     * The aspect tests expect 1 or 0 here and in result.
     */
    private Integer allow;
    private String action;
    private String type;
    private String thing;
    private Integer result;
}
