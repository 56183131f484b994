package com.obteria.amw.dda;

/**
 * This class provides access to the Dynamic Data Access (DDA) APIs.
 */
public abstract class DynamicDataStreamManager
{
    /**
     * This method retrieves the {@link DynamicDataStreamManager} instance.
     *
     * @return the {@link DynamicDataStreamManager} instance
     *
     * @throws IllegalStateException when the {@link DynamicDataStreamManager} instance has not been initialized yet.
     */
    public static DynamicDataStreamManager getInstance()
    {
        // Fails fast rather than returning null. Nothing in this class assigns mInstance, so it
        // must be set from outside before any caller reaches the DDA API.
        if (mInstance == null)
        {
            throw new IllegalStateException("DynamicDataStreamManager has not been initialized, unable to access to its API!");
        }
        // Nothing is created here. Every call returns the same object until mInstance is
        // reassigned.
        return mInstance;
    }

    /**
     * Public, mutable and neither volatile nor synchronized. It should be assigned before other
     * threads call getInstance, so that they are sure to see the value.
     */
    public static DynamicDataStreamManager mInstance;

    /**
     * This method subscribes to a stream with a caller defined listener.
     *
     * @param streamName
     *            The name of the stream to subscribe to.
     *
     * @param callback
     *            The caller defined callback {@link IDynamicDataStreamCacheListener} that will receive the subscription responses.
     *
     * @param context
     *            The caller defined context.
     *
     * @return an instance of {@link IDynamicDataStreamSession}
     */
    public abstract IDynamicDataStreamSession subscribeToStream(String streamName, IDynamicDataStreamCacheListener callback, Object context);

    /**
     * This method subscribes to a stream with the specified version to be received with a caller defined listener.
     *
     * @param streamName
     *            The name of the stream to subscribe to.
     *
     * @param version
     *            The stream version.
     *
     * @param callback
     *            The caller defined callback {@link IDynamicDataStreamCacheListener} that will receive the subscription responses.
     *
     * @param context
     *            The caller defined context.
     *
     * @return an instance of {@link IDynamicDataStreamSession}
     */
    public abstract IDynamicDataStreamSession subscribeToStream(String streamName, long version, IDynamicDataStreamCacheListener callback, Object context);

    /**
     * This method subscribes to a stream for specific segment names with a caller defined listener.
     *
     * @param streamName
     *            The name of the stream to subscribe to.
     *
     * @param segmentName
     *            The names of the segments to subscribe to.
     *
     * @param version
     *            The stream version.
     *
     * @param callback
     *            The caller defined callback {@link IDynamicDataStreamCacheListener} that will receive the subscription responses.
     *
     * @param context
     *            The caller defined context.
     *
     * @return an instance of {@link IDynamicDataStreamSession}
     */
    public abstract IDynamicDataStreamSession subscribeToStream(String streamName, String[] segmentName, long version,
                                                                IDynamicDataStreamCacheListener callback, Object context);

    /**
     * This method subscribes to the stream list with a caller defined listener.
     *
     * @param callback
     *            The caller defined callback {@link IDynamicDataStreamListListener} that will receive the subscription responses.
     *
     * @param context
     *            The caller defined context.
     *
     * @return an instance of {@link IDynamicDataStreamListSession}
     */
    public abstract IDynamicDataStreamListSession subscribeToStreamList(IDynamicDataStreamListListener callback, Object context);

    /**
     * This method unsubscribes the specified stream.
     *
     * @param session
     *            The stream subscription that will be canceled.
     */
    public abstract void unsubscribeFromStream(IDynamicDataStreamSession session);

    /**
     * This method unsubscribes the stream list.
     *
     * @param session
     *            The stream list subscription that will be canceled.
     */
    public abstract void unsubscribeFromStreamList(IDynamicDataStreamListSession session);

    /**
     * This method starts the content downloading.
     *
     * @param session
     *            the {@link IDynamicDataStreamSession} instance that subscribed to the stream you want to download
     *
     * @param listener
     *            the {@link IDynamicDataStreamDownloadResponseListener} that will receive the response to the download request
     *
     * @param context
     *            the caller defined context
     *
     * @return the {@link IDynamicDataStreamDownloadRequest} instance
     */
    public abstract IDynamicDataStreamDownloadRequest startDownload(IDynamicDataStreamSession session, IDynamicDataStreamDownloadResponseListener listener,
                                                                    Object context);

    /**
     * This method cancels a content downloading request.
     *
     * @param request
     *            the {@link IDynamicDataStreamDownloadRequest} instance that will be cancelled
     */
    public abstract void cancelDownload(IDynamicDataStreamDownloadRequest request);
}
