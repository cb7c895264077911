package common2

/**
 * Body of the text-to-image requests that answer with one text value (the font package's URL for
 * the download-font request).
 */
data class TextResponse(val text: String? = null)
