/*
 * Starts a QR-code scan in an external scanning library that is reached only by reflection. It
 * finds the Builder and ScanType classes nested in the parameter class, sets the QRCODE type,
 * turns off the result page and builds the parameters. It then calls the manager's static
 * startScan with a dynamic proxy as the callback. The first argument of each callback call is
 * logged and passed to processResult as a String.
 */
@file:JvmName("QrScanLauncher")

package app.util6

import android.content.Context
import push.log.PushLogger
import java.lang.reflect.Proxy

fun startQrScan(context: Context, processResult: (String) -> Unit) {
    // This runs outside the try, so a missing library class throws to the caller.
    val scanParameterClazz = Class.forName("com.iqiyi.android.ar.api.QiyiScanParameter")
    var builderClass: Class<*>? = null
    var scanTypeClass: Class<*>? = null
    for (c in scanParameterClazz.declaredClasses) {
        if (c.simpleName == "Builder") builderClass = c
        else if (c.simpleName == "ScanType") scanTypeClass = c
    }
    // Returns without scanning if either nested class is not found, or if QRCODE is null.
    if (builderClass == null) return
    var builderInstance = builderClass.getConstructor().newInstance()
    if (scanTypeClass == null) return
    var myScanType = scanTypeClass.getField("QRCODE")[null]
    if (myScanType == null) return

    builderClass.getMethod("setScanType", scanTypeClass).invoke(builderInstance, myScanType)
    @Suppress("UNCHECKED_CAST")
    val typeArray = java.lang.reflect.Array.newInstance(scanTypeClass, 2) as Array<Any?>
    typeArray[0] = myScanType
    // getMethod needs the exact array parameter type, so the array class is looked up by its JVM
    // binary name.
    builderClass.getMethod(
        "addSupportScanType",
        Class.forName("[Lcom.iqiyi.android.ar.api.QiyiScanParameter\$ScanType;"),
    ).invoke(builderInstance, typeArray)
    builderClass.getMethod("enableJumpResultPage", Boolean::class.javaPrimitiveType).invoke(builderInstance, false)
    val qiyiScanParameterObj = builderClass.getMethod("build").invoke(builderInstance)
    val qiyiScanManagerClazz = Class.forName("com.iqiyi.android.ar.api.QiyiScanManager")
    // Only failures while loading the callback class or starting the scan are caught, printed and
    // swallowed.
    try {
        val qiyiScanCallbackClazz = Class.forName("com.iqiyi.android.ar.api.QiyiScanCallback")
        qiyiScanManagerClazz.getMethod("startScan", Context::class.java, scanParameterClazz, qiyiScanCallbackClazz)
            .invoke(null, context, qiyiScanParameterObj,
                Proxy.newProxyInstance(qiyiScanCallbackClazz.classLoader, arrayOf(qiyiScanCallbackClazz)) { _, _, args: Array<Any?> ->
                    PushLogger.verbose("QRCode", "result=${args[0]}")
                    // Every method called on the proxy lands here. It casts args[0] to String and
                    // returns false.
                    processResult(args[0] as String)
                    false
                }
            )
    } catch (e: Exception) {
        e.printStackTrace()
        return
    }
}
