/*
 * Java-side facade that turns the tracker-manager API into calls on native code through one stored
 * handle. Each create method checks its required arguments and substitutes a default configuration
 * when none is given. It then flattens that configuration into primitives, arrays and enum
 * ordinals, passes it with the manager handle to a native create call, and stores the returned
 * handle in a new internal wrapper. Each destroy method casts the public interface back to its
 * internal class and passes both handles to the matching native destroy call. Image trackers can
 * be built from a target collection resource or from a cloud recognition service, and both paths
 * share the same configuration-flattening helpers.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotations.internal.UsedFromNative;
import com.evvivo.tracker.CloudRecognitionService;
import com.evvivo.tracker.CloudRecognitionServiceConfiguration;
import com.evvivo.tracker.CloudRecognitionServiceInitializationCallback;
import com.evvivo.tracker.ImageTracker;
import com.evvivo.tracker.ImageTrackerConfiguration;
import com.evvivo.tracker.ImageTrackerListener;
import com.evvivo.tracker.InstantTracker;
import com.evvivo.tracker.InstantTrackerConfiguration;
import com.evvivo.tracker.InstantTrackerListener;
import com.evvivo.tracker.IsPlatformAssistedTrackingAvailableCallback;
import com.evvivo.tracker.ObjectTracker;
import com.evvivo.tracker.ObjectTrackerConfiguration;
import com.evvivo.tracker.ObjectTrackerListener;
import com.evvivo.tracker.PlaneFilter;
import com.evvivo.tracker.TargetCollectionResource;
import com.evvivo.tracker.TargetCollectionResourceLoadingCallback;
import com.evvivo.tracker.TrackerManager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@UsedFromNative
public final class TrackerManagerInternal implements TrackerManager {

    /**
     * Handle of the native manager, fixed at construction and passed as the first argument of
     * every native call in this class, so every create and destroy call here is routed to the same
     * native manager.
     */
    private final long nativeHandle;

    @UsedFromNative
    public TrackerManagerInternal(final long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public TargetCollectionResource createTargetCollectionResource(final String url) {
        // Delegates with a null callback, so the resource is created but no loading is started
        // from here.
        return createTargetCollectionResource(url, null);
    }

    @Override
    public TargetCollectionResource createTargetCollectionResource(final String url, final TargetCollectionResourceLoadingCallback callback) {
        // Only the url is required; a null callback just skips starting the load.
        if (null == url) {
            throw new IllegalArgumentException("Url may not be null.");
        }

        // The native resource exists before any loading starts; without a callback the returned
        // resource is left unloaded for the caller to handle.
        final long targetCollectionResourceNativeHandle = nativeCreateTargetCollectionResource(nativeHandle, url);
        final TargetCollectionResourceInternal result = new TargetCollectionResourceInternal(targetCollectionResourceNativeHandle);

        if (null != callback) {
            // Loading is started only when a callback is given; the wrapper forwards errors
            // unchanged and delays only the finish notification.
            result.load(new TargetCollectionResourceLoadingCallback() {
                @Override
                public void onError(final EvvivoError error) {
                    callback.onError(error);
                }

                @Override
                public void onFinish() {
                    // Short delay before the caller is told that loading has finished.
                    try {
                        // Blocks whichever thread delivers onFinish for 10 milliseconds; an
                        // interrupt ends the wait early and is swallowed, so onFinish is still
                        // forwarded but the thread's interrupt status is not restored.
                        TimeUnit.MILLISECONDS.sleep(10);

                    } catch (final InterruptedException ex) {
                    }

                    callback.onFinish();

                }
            });
        }

        return result;
    }

    @Override
    public void destroyTargetCollectionResource(final TargetCollectionResource targetCollectionResource) {
        if (null == targetCollectionResource) {
            throw new IllegalArgumentException("TargetCollectionResource may not be null.");
        }

        // Only TargetCollectionResourceInternal instances are accepted; any other implementation
        // of the interface throws ClassCastException here, before native code is reached.
        final TargetCollectionResourceInternal targetCollectionResourceInternal = (TargetCollectionResourceInternal) targetCollectionResource;
        nativeDestroyTargetCollectionResource(nativeHandle, targetCollectionResourceInternal.getNativeHandle());
    }

    @Override
    public ImageTracker createImageTracker(final TargetCollectionResource targetCollectionResource, final ImageTrackerListener imageTrackerListener,
                                           final ImageTrackerConfiguration imageTrackerConfiguration) {
        // Both the resource and the listener are required; only the configuration may be null.
        if (null == targetCollectionResource) {
            throw new IllegalArgumentException("TargetCollectionResource may not be null.");
        }

        if (null == imageTrackerListener) {
            throw new IllegalArgumentException("ImageTrackerListener may not be null.");
        }

        final TargetCollectionResourceInternal targetCollectionResourceInternal = (TargetCollectionResourceInternal) targetCollectionResource;

        final ImageTrackerConfiguration imageTrackerConfigurationToUse;
        // A null configuration is replaced by a fresh default one, so the flattening below never
        // reads from null.
        if (null == imageTrackerConfiguration) {
            imageTrackerConfigurationToUse = new ImageTrackerConfiguration();
        } else {
            imageTrackerConfigurationToUse = imageTrackerConfiguration;
        }

        // The wrapper is created before the native tracker and handed to native code as an
        // argument, so native code receives it before its pointer is set; the pointer is stored
        // only after the native call returns.
        final ImageTrackerInternal imageTrackerInternal = new ImageTrackerInternal();
        // Enum settings travel as ordinal() values, so reordering the constants of
        // ImageRecognitionRangeExtension or TrackerEfficiencyMode changes the integers native code
        // receives. Physical target names and heights go as two parallel arrays built by the
        // helpers below.
        final long imageTrackerNativeHandle = nativeCreateImageTrackerWithTargetCollectionResource(
                nativeHandle,
                targetCollectionResourceInternal.getNativeHandle(),
                imageTrackerInternal,
                imageTrackerListener,
                imageTrackerConfigurationToUse.getDistanceChangedThreshold(),
                imageTrackerConfigurationToUse.getExtendedTargets(),
                imageTrackerConfigurationToUse.getImageRecognitionRangeExtension().ordinal(),
                imageTrackerConfigurationToUse.getMaximumNumberOfConcurrentlyTrackableTargets(),
                getPhysicalTargetImageNames(imageTrackerConfigurationToUse),
                getPhysicalTargetImageHeightValues(imageTrackerConfigurationToUse),
                imageTrackerConfigurationToUse.getTrackerEfficiencyMode().ordinal());

        imageTrackerInternal.setNativePointer(imageTrackerNativeHandle);

        return imageTrackerInternal;
    }

    @Override
    public void destroyImageTracker(final ImageTracker imageTracker) {
        if (null == imageTracker) {
            throw new IllegalArgumentException("ImageTracker may not be null.");
        }

        final ImageTrackerInternal imageTrackerInternal = (ImageTrackerInternal) imageTracker;

        // The tracker's own pointer is passed together with the manager handle; this method does
        // not reset the wrapper's stored pointer afterwards.
        nativeDestroyImageTracker(nativeHandle, imageTrackerInternal.getNativePointer());

    }

    /**
     * Same shape as createImageTracker, but with no distance threshold, range extension or
     * physical target heights in the flattened configuration.
     */
    @Override
    public ObjectTracker createObjectTracker(final TargetCollectionResource targetCollectionResource, final ObjectTrackerListener objectTrackerListener,
                                             final ObjectTrackerConfiguration objectTrackerConfiguration) {
        if (null == targetCollectionResource) {
            throw new IllegalArgumentException("TargetCollectionResource may not be null.");
        }

        if (null == objectTrackerListener) {
            throw new IllegalArgumentException("ObjectTrackerListener may not be null.");
        }

        final ObjectTrackerConfiguration objectTrackerConfigurationToUse;
        if (null == objectTrackerConfiguration) {
            objectTrackerConfigurationToUse = new ObjectTrackerConfiguration();
        } else {
            objectTrackerConfigurationToUse = objectTrackerConfiguration;
        }

        final TargetCollectionResourceInternal targetCollectionResourceInternal = (TargetCollectionResourceInternal) targetCollectionResource;

        // Same ordering as the image tracker: the wrapper reaches native code first and receives
        // its handle afterwards through setNativeHandle.
        final ObjectTrackerInternal objectTracker = new ObjectTrackerInternal();
        final long objectTrackerNativeHandle = nativeCreateObjectTracker(
                nativeHandle,
                targetCollectionResourceInternal.getNativeHandle(),
                objectTracker,
                objectTrackerListener,
                objectTrackerConfigurationToUse.getExtendedTargets(),
                objectTrackerConfigurationToUse.getMaximumNumberOfConcurrentlyTrackableTargets(),
                objectTrackerConfigurationToUse.getTrackerEfficiencyMode().ordinal());

        objectTracker.setNativeHandle(objectTrackerNativeHandle);
        return objectTracker;
    }


    @Override
    public void destroyObjectTracker(final ObjectTracker objectTracker) {
        if (null == objectTracker) {
            throw new IllegalArgumentException("ObjectTracker may not be null.");
        }

        final ObjectTrackerInternal objectTrackerInternal = (ObjectTrackerInternal) objectTracker;
        nativeDestroyObjectTracker(nativeHandle, objectTrackerInternal.getNativeHandle());
    }

    @Override
    public InstantTracker createInstantTracker(final InstantTrackerListener instantTrackerListener, final InstantTrackerConfiguration instantTrackerConfiguration) {
        // The listener is the only required argument; instant trackers take no resource or
        // service.
        if (null == instantTrackerListener) {
            throw new IllegalArgumentException("InstantTrackerListener may not be null.");
        }

        final InstantTrackerConfiguration instantTrackerConfigurationToUse;
        if (null == instantTrackerConfiguration) {
            instantTrackerConfigurationToUse = new InstantTrackerConfiguration();

        } else {
            instantTrackerConfigurationToUse = instantTrackerConfiguration;
        }

        final InstantTrackerInternal instantTrackerInternal = new InstantTrackerInternal();

        // Bit mask of plane filters sent to native code: 1 upward, 2 downward, 4 vertical, 8
        // arbitrary. It stays 0 when plane detection is disabled, whatever filters are configured.
        int flags = 0;

        if (instantTrackerConfigurationToUse.isPlaneDetectionEnabled()) {
            // Filters are ORed in, so duplicates are harmless and order does not matter; for
            // example, VERTICAL followed by HORIZONTAL_UPWARD gives 4 | 1 = 5.
            for (final PlaneFilter planeFilter : instantTrackerConfigurationToUse.getPlaneDetectionConfiguration().getPlaneFilters()) {
                switch (planeFilter) {
                    case HORIZONTAL_UPWARD:
                        flags |= 1;
                        break;
                    case HORIZONTAL_DOWNWARD:
                        flags |= 2;
                        break;
                    case HORIZONTAL:
                        // HORIZONTAL sets both horizontal bits, 1 | 2 = 3, the same result as
                        // listing upward and downward separately.
                        flags |= 3;
                        break;
                    case VERTICAL:
                        flags |= 4;
                        break;
                    case ARBITRARY:
                        flags |= 8;
                        break;
                    case ANY:
                        // ANY assigns all four bits (15) instead of ORing; because 15 already
                        // contains every other filter's bits, the result is 15 whatever filters
                        // come before or after it.
                        flags = 15;
                        break;
                    default:
                        break;
                }
            }
        }

        // The handle from the native create call goes straight into the wrapper, which native code
        // already received as an argument. The plane-detection configuration is read for
        // isConvexHullEnabled even when detection is disabled.
        instantTrackerInternal.setNativeHandle(nativeCreateInstantTracker(
                nativeHandle,
                instantTrackerInternal,
                instantTrackerListener,
                instantTrackerConfigurationToUse.getDeviceHeightAboveGround(),
                instantTrackerConfigurationToUse.getTrackingPlaneOrientation(),
                instantTrackerConfigurationToUse.isSMARTEnabled(),
                instantTrackerConfigurationToUse.getTrackerEfficiencyMode().ordinal(),
                instantTrackerConfigurationToUse.isPlaneDetectionEnabled(),
                flags,
                instantTrackerConfigurationToUse.getPlaneDetectionConfiguration().isConvexHullEnabled()));

        return instantTrackerInternal;
    }

    @Override
    public void destroyInstantTracker(final InstantTracker instantTracker) {
        if (null == instantTracker) {
            throw new IllegalArgumentException("InstantTracker may not be null.");
        }

        final InstantTrackerInternal instantTrackerInternal = (InstantTrackerInternal) instantTracker;
        nativeDestroyInstantTracker(nativeHandle, instantTrackerInternal.getNativeHandle());
    }

    @Override
    public CloudRecognitionService createCloudRecognitionService(final String clientToken,
                                                                 final String targetCollectionId,
                                                                 final CloudRecognitionServiceInitializationCallback cloudRecognitionCallback,
                                                                 final CloudRecognitionServiceConfiguration cloudRecognitionServiceConfiguration) {
        // Forwards an empty server URL, the same value the longer overload substitutes for a null
        // URL.
        return createCloudRecognitionService(clientToken, "", targetCollectionId, cloudRecognitionCallback, cloudRecognitionServiceConfiguration);
    }

    @Override
    public CloudRecognitionService createCloudRecognitionService(final String clientToken,
                                                                         final String cloudRecognitionServerURL,
                                                                         final String targetCollectionId,
                                                                         final CloudRecognitionServiceInitializationCallback cloudRecognitionCallback,
                                                                         final CloudRecognitionServiceConfiguration cloudRecognitionServiceConfiguration) {
        // The token and the collection id must be non-null and non-empty, the URL is normalized
        // rather than rejected, and the initialization callback is passed on without a null check.
        if (null == clientToken || clientToken.isEmpty()) {
            throw new IllegalArgumentException("Client token may not be null or empty.");
        }

        final String cloudRecognitionServerURLToUse;
        // A null URL becomes an empty string, so native code always receives a String object for
        // this argument.
        if (null == cloudRecognitionServerURL) {
            cloudRecognitionServerURLToUse = "";

        } else {
            cloudRecognitionServerURLToUse = cloudRecognitionServerURL;
        }

        if (null == targetCollectionId || targetCollectionId.isEmpty()) {
            throw new IllegalArgumentException("Target collection id may not be null or empty.");
        }

        final CloudRecognitionServiceConfiguration cloudRecognitionServiceConfigurationToUse;
        if (null == cloudRecognitionServiceConfiguration) {
            cloudRecognitionServiceConfigurationToUse = new CloudRecognitionServiceConfiguration();

        } else {
            cloudRecognitionServiceConfigurationToUse = cloudRecognitionServiceConfiguration;
        }

        // The configuration object is passed to native code whole, unlike the tracker paths, which
        // flatten their configuration into primitives first.
        final long cloudRecognitionServiceNativeHandle = nativeCreateCloudRecognitionService(nativeHandle, clientToken, cloudRecognitionServerURLToUse, targetCollectionId, cloudRecognitionCallback, cloudRecognitionServiceConfigurationToUse);
        // The wrapper keeps the token and collection id alongside the native pointer returned
        // above.
        return new CloudRecognitionServiceInternal(clientToken, targetCollectionId, cloudRecognitionServiceNativeHandle);
    }

    @Override
    public void destroyCloudRecognitionService(final CloudRecognitionService cloudRecognitionService) {
        if (null == cloudRecognitionService) {
            throw new IllegalArgumentException("CloudRecognitionService may not be null.");
        }

        final CloudRecognitionServiceInternal cloudRecognitionServiceInternal = (CloudRecognitionServiceInternal) cloudRecognitionService;
        // Uses getNativePointer(), the same accessor the cloud-based createImageTracker reads to
        // attach a tracker to this service.
        nativeDestroyCloudRecognitionService(nativeHandle, cloudRecognitionServiceInternal.getNativePointer());
    }

    /**
     * Cloud-based counterpart of the resource-based createImageTracker, with identical checks,
     * defaults, flattening and handle ordering; the service's native pointer takes the place of
     * the resource handle.
     */
    @Override
    public ImageTracker createImageTracker(final CloudRecognitionService cloudRecognitionService, final ImageTrackerListener imageTrackerListener,
                                           final ImageTrackerConfiguration imageTrackerConfiguration) {
        if (null == cloudRecognitionService) {
            throw new IllegalArgumentException("CloudRecognitionService may not be null.");
        }

        if (null == imageTrackerListener) {
            throw new IllegalArgumentException("ImageTrackerListener may not be null.");
        }

        final CloudRecognitionServiceInternal cloudRecognitionServiceInternal = (CloudRecognitionServiceInternal) cloudRecognitionService;

        final ImageTrackerConfiguration imageTrackerConfigurationToUse;
        if (null == imageTrackerConfiguration) {
            imageTrackerConfigurationToUse = new ImageTrackerConfiguration();
        } else {
            imageTrackerConfigurationToUse = imageTrackerConfiguration;
        }

        final ImageTrackerInternal imageTrackerInternal = new ImageTrackerInternal();
        final long imageTrackerNativeHandle = nativeCreateImageTrackerWithCloudRecognitionService(
                nativeHandle,
                cloudRecognitionServiceInternal.getNativePointer(),
                imageTrackerInternal,
                imageTrackerListener,
                imageTrackerConfigurationToUse.getDistanceChangedThreshold(),
                imageTrackerConfigurationToUse.getExtendedTargets(),
                imageTrackerConfigurationToUse.getImageRecognitionRangeExtension().ordinal(),
                imageTrackerConfigurationToUse.getMaximumNumberOfConcurrentlyTrackableTargets(),
                getPhysicalTargetImageNames(imageTrackerConfigurationToUse),
                getPhysicalTargetImageHeightValues(imageTrackerConfigurationToUse),
                imageTrackerConfigurationToUse.getTrackerEfficiencyMode().ordinal());

        imageTrackerInternal.setNativePointer(imageTrackerNativeHandle);

        return imageTrackerInternal;
    }

    @Override
    public void isPlatformAssistedTrackingSupported(final IsPlatformAssistedTrackingAvailableCallback isPlatformAssistedTrackingAvailableCallback) {
        // The answer arrives through the callback rather than as a return value; the callback is
        // passed on without a null check.
        nativeIsPlatformAssistedTrackingAvailable(nativeHandle, isPlatformAssistedTrackingAvailableCallback);
    }

    /**
     * Builds the names array from the keys of the configuration's height map. An empty map yields
     * a zero-length array and a null configuration yields null.
     */
    private String[] getPhysicalTargetImageNames(final ImageTrackerConfiguration imageTrackerConfiguration) {
        final String[] physicalTargetImageNames;

        if (null == imageTrackerConfiguration) {
            physicalTargetImageNames = null;

        } else {
            final HashMap<String, Integer> physicalTargetImageHeights = imageTrackerConfiguration.getPhysicalTargetImageHeights();
            physicalTargetImageNames = new String[physicalTargetImageHeights.size()];
            // toArray fills the presized array in the key set's iteration order.
            physicalTargetImageHeights.keySet().toArray(physicalTargetImageNames);
        }

        return physicalTargetImageNames;
    }

    /**
     * Builds the heights array from the map's values so that index i matches index i of
     * getPhysicalTargetImageNames; that pairing relies on keySet and values of the same unchanged
     * HashMap being read in matching order. For example, a map of poster to 30 and flyer to 21
     * yields both arrays in the same hash-determined order.
     */
    private int[] getPhysicalTargetImageHeightValues(final ImageTrackerConfiguration imageTrackerConfiguration) {
        final int[] physicalTargetImageHeightValues;

        if (null == imageTrackerConfiguration) {
            physicalTargetImageHeightValues = null;

        } else {
            final HashMap<String, Integer> physicalTargetImageHeights = imageTrackerConfiguration.getPhysicalTargetImageHeights();
            final int physicalTargetImageNamesLength = physicalTargetImageHeights.size();
            final Integer[] physicalTargetImageHeightValuesObject = new Integer[physicalTargetImageNamesLength];
            physicalTargetImageHeightValues = new int[physicalTargetImageHeights.size()];

            // Values are copied into a boxed array first because Collection.toArray cannot fill an
            // int array.
            physicalTargetImageHeights.values().toArray(physicalTargetImageHeightValuesObject);

            for (int i = 0; i < physicalTargetImageNamesLength; i++) {
                // Auto-unboxing here throws NullPointerException if any height stored in the map
                // is null.
                physicalTargetImageHeightValues[i] = physicalTargetImageHeightValuesObject[i];
            }
        }

        return physicalTargetImageHeightValues;
    }
    /**
     * Every native method here takes this manager's nativeHandle as its first argument; the
     * parameter named absoluteFilePath receives the url given to createTargetCollectionResource
     * unchanged.
     */
    private native long nativeCreateTargetCollectionResource(long trackerManagerNativePointer, String absoluteFilePath);

    private native void nativeDestroyTargetCollectionResource(long trackerManagerNativePointer, long targetCollectionResourceNativePointer);

    /**
     * The parameter named cloudRecognitionRangeExtension receives
     * getImageRecognitionRangeExtension().ordinal() from the resource-based path. The names and
     * heights arrays are both sized from the same map, so their lengths are equal.
     */
    private native long nativeCreateImageTrackerWithTargetCollectionResource(long trackerManagerNativePointer, long targetCollectionResourceNativePointer, final ImageTrackerInternal imageTracker, ImageTrackerListener listener, int distanceChangedThreshold, String[] extendedTargetsToUse, int cloudRecognitionRangeExtension, int maximumNumberOfConcurrentlyTrackableTargets, final String[] physicalTargetImageNames, final int[] physicalTargetImageHeights, int trackerEfficiencyMode);

    private native void nativeDestroyImageTracker(long trackerManagerNativePointer, long imageTrackerNativePointer);

    private native long nativeCreateObjectTracker(long trackerManagerNativePointer, long targetCollectionResourceNativePointer, final ObjectTrackerInternal objectTrackerInternal, ObjectTrackerListener objectTrackerListener, String[] extendedTargetsToUse, int maximumNumberOfConcurrentlyTrackedObjects, int trackerEfficiencyMode);

    private native void nativeDestroyObjectTracker(long trackerManagerNativePointer, long objectTrackerNativePointer);

    /**
     * The digitalZoomEnabled position receives isSMARTEnabled(), and planeDetectionFilterTypeFlags
     * receives the bit mask built in createInstantTracker.
     */
    private native long nativeCreateInstantTracker(long trackerManagerNativePointer, final InstantTrackerInternal instantTracker, InstantTrackerListener instantTrackerListener, float deviceHeightAboveGround, float trackingPlaneOrientation, boolean digitalZoomEnabled, int trackerEfficiencyMode, boolean planeDetectionEnabled, int planeDetectionFilterTypeFlags, boolean isConvexHullEnabled);

    private native void nativeDestroyInstantTracker(long trackerManagerNativePointer, long instantTrackerNativePointer);

    private native long nativeCreateCloudRecognitionService(long trackerManagerNativePointer, String clientToken, String cloudRecognitionServerURL, String targetCollectionId, CloudRecognitionServiceInitializationCallback callback, CloudRecognitionServiceConfiguration cloudRecognitionServiceConfiguration);

    private native void nativeDestroyCloudRecognitionService(long trackerManagerNativePointer, long cloudRecognitionServiceNativePointer);

    private native void nativeIsPlatformAssistedTrackingAvailable(long trackerManagerNativePointer, IsPlatformAssistedTrackingAvailableCallback callback);

    /**
     * Argument layout matches nativeCreateImageTrackerWithTargetCollectionResource, except that
     * the second argument is the cloud recognition service's native pointer.
     */
    private native long nativeCreateImageTrackerWithCloudRecognitionService(long trackerManagerNativePointer, long cloudRecognitionServiceNativeHandle, final ImageTrackerInternal imageTracker, ImageTrackerListener listener, int distanceChangedThreshold, String[] extendedTargetsToUse, int cloudRecognitionRangeExtension, int maximumNumberOfConcurrentlyTrackableTargets, final String[] physicalTargetImageNames, final int[] physicalTargetImageHeights, int trackerEfficiencyMode);

}
