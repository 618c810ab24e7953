package com.synevel.project;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Loads NativeHelper (pure Java + JNI) outside Robolectric's sandboxes, so native-lib is bound once. */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.synevel.project.utils.NativeHelper")
                .doNotAcquireClass("com.synevel.project.utils.NativeHelper$Companion")
                .build();
    }
}
