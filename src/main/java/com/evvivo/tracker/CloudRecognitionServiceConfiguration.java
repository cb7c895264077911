/*
 * Holds settings for the cloud recognition service: a server URL string and an optional solver for
 * target conflicts. A solver receives a copy and the original TargetInformations together with a
 * CloudRecognitionTargetConflictSolution, and reports its chosen result by calling solvedConflict
 * on that solution.
 */
package com.evvivo.tracker;

import com.evvivo.common.annotations.internal.Keep;
import com.evvivo.common.annotations.internal.KeepName;

@Keep
@KeepName
public final class CloudRecognitionServiceConfiguration {

    @Keep
    @KeepName
    public interface CloudRecognitionTargetConflictSolution {

        @Keep
        @KeepName
        void solvedConflict(CloudRecognitionServiceResponse.TargetInformations targetInformation);
    }

    @Keep
    @KeepName
    public interface CloudRecognitionTargetConflictSolver {

        @Keep
        @KeepName
        void solve(CloudRecognitionServiceResponse.TargetInformations copy, CloudRecognitionServiceResponse.TargetInformations original, CloudRecognitionTargetConflictSolution solution);
    }

    /**
     * The constructor selects SERVER_URL_EUROPE by default; the setter accepts any non-null
     * string, so the field is not limited to these two constants.
     */
    @Keep
    public final static String SERVER_URL_AMERICAS = "CloudRecognitionServerURL_Americas";

    @Keep
    public final static String SERVER_URL_EUROPE = "CloudRecognitionServerURL_Europe";

    private String cloudRecognitionServerURL;

    /**
     * Null by default, and the setter accepts null, so getTargetConflictSolver may return null.
     */
    private CloudRecognitionTargetConflictSolver targetConflictSolver;


    @KeepName
    public CloudRecognitionTargetConflictSolver getTargetConflictSolver() {
        return targetConflictSolver;
    }

    @Keep
    public CloudRecognitionServiceConfiguration() {
        cloudRecognitionServerURL = SERVER_URL_EUROPE;
    }

    @Keep
    @KeepName
    public String getcloudRecognitionServerURL() {
        return cloudRecognitionServerURL;
    }

    @Keep
    public void setCloudRecognitionServerURL(String url) {
        // Null is rejected, so the stored URL is never null.
        if (url == null) {
            throw new IllegalArgumentException("CloudRecognitionServerURL may not be null.");
        }
        cloudRecognitionServerURL = url;
    }

    @Keep
    public void setTargetConflictSolver(CloudRecognitionTargetConflictSolver solver) {
        targetConflictSolver = solver;
    }
}
