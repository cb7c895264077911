/*
 * Passes a conflict solver's chosen TargetInformations back to native code: it implements the
 * solution callback type that CloudRecognitionTargetConflictSolver.solve receives, wraps a native
 * pointer, and forwards solvedConflict together with that pointer.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.annotations.internal.KeepName;
import com.evvivo.tracker.CloudRecognitionServiceConfiguration;
import com.evvivo.tracker.CloudRecognitionServiceResponse;

@KeepName
final class CloudRecognitionTargetConflictSolutionInternal implements CloudRecognitionServiceConfiguration.CloudRecognitionTargetConflictSolution {

    private final long nativePointer;

    /**
     * Package-private, so only classes in this package create it from a native pointer.
     */
    @KeepName
    CloudRecognitionTargetConflictSolutionInternal(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    @Override
    public void solvedConflict(CloudRecognitionServiceResponse.TargetInformations targetInformation) {
        nativeSolvedConflict(nativePointer, targetInformation);
    }

    private native void nativeSolvedConflict(long nativePointer, CloudRecognitionServiceResponse.TargetInformations targetInformation);
}
