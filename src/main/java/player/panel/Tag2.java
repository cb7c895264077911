package player.panel;

/**
 * 标记接口
 */
public interface Tag2 {
}
