package com.obteria.amw.impl;

/**
 * What a service callback counts down once its service handle has been delivered.
 */
public interface CountDownLatch
{
    void countDown();
}
