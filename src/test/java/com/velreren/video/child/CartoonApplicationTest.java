package com.velreren.video.child;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Robolectric creates the application that the manifest names, and runs its onCreate. */
@RunWith(RobolectricTestRunner.class)
public class CartoonApplicationTest {

    @Test
    public void manifestApplicationIsCreated() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CartoonApplication);
    }
}
