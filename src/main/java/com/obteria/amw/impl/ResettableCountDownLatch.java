package com.obteria.amw.impl;

import java.util.concurrent.TimeUnit;

/**
 * A count down latch that {@link #reset()} returns to its first count. Every call is handed to
 * the current inner latch; a reset replaces it.
 */
public class ResettableCountDownLatch extends java.util.concurrent.CountDownLatch
        implements CountDownLatch
{
    private final int mInitialCount;
    private volatile java.util.concurrent.CountDownLatch mLatch;

    public ResettableCountDownLatch(int count)
    {
        super(count);
        mInitialCount = count;
        mLatch = new java.util.concurrent.CountDownLatch(count);
    }

    public void reset()
    {
        mLatch = new java.util.concurrent.CountDownLatch(mInitialCount);
    }

    @Override
    public void countDown()
    {
        mLatch.countDown();
    }

    @Override
    public void await() throws InterruptedException
    {
        mLatch.await();
    }

    @Override
    public boolean await(long timeout, TimeUnit unit) throws InterruptedException
    {
        return mLatch.await(timeout, unit);
    }

    @Override
    public long getCount()
    {
        return mLatch.getCount();
    }

    @Override
    public String toString()
    {
        return "ResettableCountDownLatch[count=" + getCount() + "/" + mInitialCount + "]";
    }
}
