/*
 * Subclasses inherit the runner, the application and a stub started in @Before and stopped in
 * @After. JUnit runs this @Before ahead of a subclass's own @Before methods, so those can already
 * seed the stub.
 */
package com.synevel.project;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStub;

/** Runs each test against a fresh backend stand-in; a test may stop it (and set it to null) itself. */
@RunWith(AppTestRunner.class)
public abstract class BackendTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected BackendStub backend;

    @Before
    public void startStandIn() {
        backend = BackendStub.start();
    }

    @After
    public void stopStandIn() {
        if (backend != null) {
            backend.stop();
        }
    }
}
