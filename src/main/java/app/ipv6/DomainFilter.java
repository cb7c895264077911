package app.ipv6;

/**
 * 域名过滤接口，用于判断该域名是否需要提高访问IPV6优先级
 */
public interface DomainFilter {
    /**
     * 通过域名，判断是否需要优先访问 IPV6
     *
     * @param domain 域名
     * @return true - 该域名允许访问 IPV6 优先，false - 反之
     */
    boolean isDomainAllowed(String domain);
}
