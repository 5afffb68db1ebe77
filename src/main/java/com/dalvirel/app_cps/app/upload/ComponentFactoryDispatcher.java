/*
 * Serves two unrelated roles, selected by kind, and numbers each role's kinds separately. As an
 * RxJava Function, apply maps a Throwable to a worker's error result. As a ComponentFactory,
 * create builds an entry for the dependency container: scheduled executors, the UI executor, the
 * transport, installations and messaging components, a version publisher, or session components.
 */
package com.dalvirel.app_cps.app.upload;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import component.ComponentFactory;
import component.ComponentKey;
import component.Lazy;

import dependencies.ComponentContainer;

import executors.UiExecutor;

import rx.Function;

import versions.LibraryVersion;
import versions.VersionPublisher;
import versions.VersionRegistry;

public final class ComponentFactoryDispatcher implements Function, ComponentFactory {
    public final int kind;

    public ComponentFactoryDispatcher(int i) {
        kind = i;
    }

    @Override // rx.Function
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Only kind 0 uses the trainings fallback, and any other kind uses the CPX status
                // handler.
                return UploadAllTrainingsDataWorker.fallbackOnError((Throwable) obj);
            default:
                return UploadCpxStatusWorker.handleWorkError((Throwable) obj);
        }
    }

    @Override // component.ComponentFactory
    public Object create(ComponentContainer container) {
        switch (this.kind) {
            case 0:
                // Kinds 0, 1 and 2 read the Lazy fields a, c and b in that order, so kind order
                // does not follow field order. Each cast requires the Lazy to hold a
                // ScheduledExecutorService.
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 1:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 2:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 3:
                {
                    // reading the field makes sure ExecutorsRegistrar is initialized
                    Lazy lazyExecutor = ExecutorsRegistrar.a;
                    return UiExecutor.INSTANCE;
                }
            case 4:
                return TransportRegistrar.a(container);
            case 5:
                return FirebaseInstallationsRegistrar.a(container);
            case 6:
                return FirebaseMessagingRegistrar.a(container);
            case 7:
                // Gathers every LibraryVersion registered in the container under its class key, to
                // be published together.
                Set libraryVersions = container.getAll(ComponentKey.of(LibraryVersion.class));
                VersionRegistry instance = VersionRegistry.instance;
                // The unlocked read skips locking once the registry exists. The second read inside
                // the lock stops two threads that both saw null from each creating a registry.
                // Only the first creator stores its instance.
                if (instance == null) {
                    synchronized (VersionRegistry.class) {
                        instance = VersionRegistry.instance;
                        if (instance == null) {
                            instance = new VersionRegistry(0);
                            VersionRegistry.instance = instance;
                        }
                    }
                }
                return new VersionPublisher(libraryVersions, instance);
            case 8:
                return FirebaseSessionsRegistrar.e(container);
            case 9:
                return FirebaseSessionsRegistrar.b(container);
            case 10:
                return FirebaseSessionsRegistrar.d(container);
            case 11:
                return FirebaseSessionsRegistrar.f(container);
            case 12:
                return FirebaseSessionsRegistrar.c(container);
            // Kind 13 and any unlisted value, including negative ones, reach
            // FirebaseSessionsRegistrar.a, so a new kind needs an explicit case.
            default:
                return FirebaseSessionsRegistrar.a(container);
        }
    }
}
