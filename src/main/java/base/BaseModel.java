package base;

/**
 * 模型基类（JSON 请求/响应体）
 */
public class BaseModel<T> {
}
