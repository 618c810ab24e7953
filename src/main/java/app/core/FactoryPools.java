/*
 * Builds object pools that create an object through a Factory when the backing pool is empty and
 * run a Resetter on each object before it goes back. Every pool made here wraps an androidx
 * SynchronizedPool in a ResetPool. That wrapper also flips the recycled flag on a Poolable
 * object's state verifier: false on acquire, true on release. createListPool pairs an ArrayList
 * factory with a resetter that clears the list, so lists handed out are empty.
 */
package app.core;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryPools {
    /**
     * Shared do-nothing resetter used by wrap and createPool, for objects that need no cleanup
     * between uses.
     */
    public static final Resetter noOpResetter = new Resetter() {
        @Override
        public void reset(Object object) {
        }
    };

    public static Pool wrap(Pool pool, Factory factory) {
        return wrapWithResetter(pool, factory, getNoOpResetter());
    }

    public static Pool wrapWithResetter(Pool pool, Factory factory, Resetter resetter) {
        return new ResetPool(pool, factory, resetter);
    }

    public static Resetter getNoOpResetter() {
        return noOpResetter;
    }

    public static Pool createPool(int size, Factory factory) {
        return wrap(new SynchronizedPool(size), factory);
    }

    public static Pool createDefaultListPool() {
        // Holds at most 20 idle lists; once it is full, further released lists are not kept.
        return createListPool(20);
    }

    public static Pool createListPool(int size) {
        return wrapWithResetter(new SynchronizedPool(size), new Factory() {
            @Override
            public List create() {
                return new ArrayList<>();
            }
        }, new Resetter() {
            @Override
            public void reset(Object object) {
                resetList((List) object);
            }

            public void resetList(List list) {
                // Clearing here means whoever next acquires this list from the pool sees no
                // entries left by its previous user.
                list.clear();
            }
        });
    }

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    public interface Resetter {
        void reset(Object object);
    }

    public interface Factory {
        Object create();
    }

    public static final class ResetPool implements Pool {
        public final Pool pool;
        public final Factory factory;
        public final Resetter resetter;

        public ResetPool(Pool pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public Object acquire() {
            // A null from the pool means it is empty, so a new object is created.
            Object result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The flag is set for new and pooled objects alike, so the verifier shows the object
            // as in use whichever path produced it.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(Object instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setRecycled(true);
            }
            // The resetter runs before the object is offered to the backing pool, even when a full
            // pool then rejects it. The returned boolean is the backing pool's answer.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

}
