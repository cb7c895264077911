/*
 * Exception whose version, url and msg are kept only as its own properties.
 */
package com.velreren.qyui.res

class CssLoadException(val version: String, val url: String, val msg: String) : Exception()
