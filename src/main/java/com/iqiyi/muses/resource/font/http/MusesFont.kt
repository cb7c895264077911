package com.iqiyi.muses.resource.font.http

import app.resource.ResourceItem

/**
 * One font of the font resource list, as parsed from the list's items.
 */
class MusesFont : ResourceItem()
