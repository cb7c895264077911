package net.obvara;

import java.util.Map;

/**
 * 请求的参数跟统计信息
 */
public class RequestStatistics {
  // 请求头
  public Map<String, String> headers = null;
  // 请求的参数
  public Map<String, String> params = null;
  // 请求的Url
  public String url = null;
  // Tag
  public String tag = null;
}
