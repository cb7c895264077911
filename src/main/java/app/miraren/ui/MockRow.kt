package app.miraren.ui

/**
 * 网络请求记录列表中的单行数据。
 * 从 [app.netutil.CaptureIndexEntry] 转换而来，供列表渲染。
 */
class MockRow(
    /** 顶部：方法 + 路径（有 mock 时前缀 [MOCK]） */
    val title: String,
    /** 右侧：状态（成功显示状态码，失败显示“失败”） */
    val status: String,
    /** 是否失败，失败时用失败色 */
    val failed: Boolean,
    /** 底部次要信息：host、页面、耗时、时间、mock 文件名 */
    val subtitle: String,
    /** 用于 onClick 回调识别，traceId */
    val extra: String?
)
