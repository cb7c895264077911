package callbacks;

/**
 * 标记接口
 */
public interface Marker {
}
