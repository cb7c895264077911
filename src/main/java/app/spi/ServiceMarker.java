package app.spi;

/**
 * 标记接口
 */
public interface ServiceMarker {
}
