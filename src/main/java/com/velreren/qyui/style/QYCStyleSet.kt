package com.velreren.qyui.style

import java.io.Serializable

/**
 * A component-library style set that a StyleSet may carry. StyleSet's mQYCStyleSet never holds
 * one (its getter answers null), so the type has no members of its own here.
 */
class QYCStyleSet : Serializable
