/*
 * Keeps a set of bundled effect zips on disk, restoring each from a raw resource through
 * MusesContext's context when it is out of date. installDummyFilesAsync queues installDummyFiles
 * on MusesExecutor, which walks the zips in a fixed order. Most zips are checked against a stored
 * MD5 and, on mismatch, deleted and copied again. The three transition zips are only copied when
 * absent. Each target path comes from EffectFiles using the passed context.
 */
package app.media.core

import android.content.Context
import app.fileutil.copyRawResourceTo
import app.fileutil.deleteRecursively
import app.fileutil.hasMatchingMd5
import app.resources.ResourceIds
import com.iqiyi.muses.manager.MusesExecutor
import effects.EffectFiles
import muses.identity.MusesContext

object DummyFileInstaller {
    
    /**
     * Steps are independent. When MusesContext.getContextSafe() yields null, the copy is skipped
     * without error, so a zip deleted for a bad MD5 stays missing until a later pass.
     */
    private fun installDummyFiles(context: Context) {
        val dummyZip = EffectFiles.getDummyZip(context)
        if (!dummyZip.hasMatchingMd5("a0bc2589a5027438dbcdd4780e4f85af")) {
            dummyZip.deleteRecursively()
            MusesContext.getContextSafe()?.copyRawResourceTo(ResourceIds.DUMMY, dummyZip)
        }
        
        val keepRatioZip = EffectFiles.getMusesKeepRatioZip(context)
        if (!keepRatioZip.hasMatchingMd5("cb55042ff98f672419581defc094f2af")) {
            keepRatioZip.deleteRecursively()
            MusesContext.getContextSafe()?.copyRawResourceTo(ResourceIds.KEEP_RATIO, keepRatioZip)
        }
        
        val dummyLutZip = EffectFiles.getDummyLutZip(context)
        if (!dummyLutZip.hasMatchingMd5("32d45220e7208cc505266a75783782f8")) {
            dummyLutZip.deleteRecursively()
            MusesContext.getContextSafe()?.copyRawResourceTo(ResourceIds.DUMMY_LUT, dummyLutZip)
        }
        
        val rgba2rgbZip = EffectFiles.getRgba2rgbZip(context)
        if (!rgba2rgbZip.hasMatchingMd5("93f019d4d2263e8e45feb853c3577c33")) {
            rgba2rgbZip.deleteRecursively()
            MusesContext.getContextSafe()?.copyRawResourceTo(ResourceIds.RGBA2RGB, rgba2rgbZip)
        }
        
        val transitionBlendZip = EffectFiles.getTransitionBlendZip(context)
        // Existence is the only check here, so a transition zip that is present but damaged is
        // never replaced.
        if (!transitionBlendZip.exists()) {
            MusesContext.getContextSafe()?.copyRawResourceTo(ResourceIds.TRANSITION_BLEND, transitionBlendZip)
        }
        
        val transitionPushZip = EffectFiles.getTransitionPushZip(context)
        if (!transitionPushZip.exists()) {
            MusesContext.getContextSafe()?.copyRawResourceTo(ResourceIds.TRANSITION_PUSH, transitionPushZip)
        }
        
        val transitionSlideZip = EffectFiles.getTransitionSlideZip(context)
        if (!transitionSlideZip.exists()) {
            MusesContext.getContextSafe()?.copyRawResourceTo(ResourceIds.TRANSITION_SLIDE, transitionSlideZip)
        }
        
        val backgroundZip = EffectFiles.getBackgroundEffectZip(context)
        if (!backgroundZip.hasMatchingMd5("13213d66506daebd6062eac566016197")) {
            backgroundZip.deleteRecursively()
            MusesContext.getContextSafe()?.copyRawResourceTo(ResourceIds.BACKGROUND_EFFECT, backgroundZip)
        }
    }
    
    /**
     * Each call queues another full pass; a pass over files that already match copies nothing.
     */
    fun installDummyFilesAsync(context: Context) {
        MusesExecutor.submitNet {
            installDummyFiles(context)
        }
    }
}
