package com.vallevel.rbt.baseline.start;

import org.junit.rules.ExternalResource;

import com.vallevel.rbt.baseline.io.StandIn;

import backend.Backend;

/**
 * The backend stand-in for each test: started, with the app's settings pointed at it and the
 * manifest's permissions granted before the test, and stopped after it, the app's token forgotten.
 */
final class RunningBackend extends ExternalResource {

    private Backend backend;

    @Override
    protected void before() throws Exception {
        backend = Backend.start(0);
        AppHost.useBackend(backend);
        AppHost.grantManifestPermissions();
    }

    @Override
    protected void after() {
        backend.stop();
        StandIn.signOut();
    }

    /** The stand-in the app talks to in this test. */
    Backend backend() {
        return backend;
    }
}
