/*
 * Customizes the Robolectric runner in two ways. For each test method, the class loader
 * configuration keeps NativeHelper and its companion out of Robolectric's instrumenting loader.
 * The lifecycle it returns writes a fixed ANDROID_ID into the simulated secure settings before
 * every test.
 */
package com.synevel.project;

import android.provider.Settings;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Loads NativeHelper (pure Java + JNI) outside Robolectric's sandboxes, so native-lib is bound once,
 * and gives Robolectric's device its ANDROID_ID before each test (and the run host).
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Building from the default configuration keeps every other instrumentation rule. The
        // nested companion is listed separately because it is its own class, and the sandbox
        // loader would otherwise acquire it while NativeHelper stays outside.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.synevel.project.utils.NativeHelper")
                .doNotAcquireClass("com.synevel.project.utils.NativeHelper$Companion")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Device.class;
    }

    public static class Device extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            // This runs before each test method, so a test that needs another ANDROID_ID, as
            // LoginActivityTest does, must overwrite it inside the test body.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "robolectric-tv-01");
        }
    }
}
