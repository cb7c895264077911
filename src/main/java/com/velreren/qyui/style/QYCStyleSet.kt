package com.velreren.qyui.style

import java.io.Serializable

/**
 * Component-level style set type held by [StyleSet.mQYCStyleSet]. That property never stores a
 * value, so no member of this type is read anywhere.
 */
class QYCStyleSet : Serializable
