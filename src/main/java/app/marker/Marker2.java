package app.marker;

/**
 * 占位标记接口。
 * <p>
 * 该接口不包含任何方法或字段。
 * </p>
 */
public interface Marker2 {
}
