package cn.fenvarix.common_api.log;

/**
 * @description 日志记录接口
 * @path cn.fenvarix.common_api.log
 */
public interface LogRecord {
    /**
     * The returned text is joined with other logged arguments by commas into LogData's thing.
     */
    String toLog();
}
