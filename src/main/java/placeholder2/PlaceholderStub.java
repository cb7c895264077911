package placeholder2;

/**
 * 空实现
 */
public class PlaceholderStub {
}
