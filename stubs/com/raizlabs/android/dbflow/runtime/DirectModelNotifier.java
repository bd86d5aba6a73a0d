// Stand-in for DBFlow 4's DirectModelNotifier: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.runtime;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Calls the listeners registered for a model class directly. It is the notifier of a database
 * unless the database's DatabaseConfig names another one. The listeners belong to the application
 * context they were registered under: FlowManager.init with another one (a fresh start of the app)
 * forgets them.
 */
public final class DirectModelNotifier implements ModelNotifier {

    private static final DirectModelNotifier INSTANCE = new DirectModelNotifier();

    public interface ModelChangedListener<T> {
        void onModelChanged(T model, BaseModel.Action action);

        void onTableChanged(Class<?> tableChanged, BaseModel.Action action);
    }

    private final ConcurrentHashMap<Class<?>, java.util.Set<ModelChangedListener>> listeners = new ConcurrentHashMap<>();
    private Context context;

    private DirectModelNotifier() {
    }

    public static DirectModelNotifier get() {
        return INSTANCE;
    }

    private synchronized ConcurrentHashMap<Class<?>, java.util.Set<ModelChangedListener>> listeners() {
        if (context != FlowManager.getContext()) {
            listeners.clear();
            context = FlowManager.getContext();
        }
        return listeners;
    }

    public <T> void registerForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        ConcurrentHashMap<Class<?>, java.util.Set<ModelChangedListener>> listeners = listeners();
        java.util.Set<ModelChangedListener> set = listeners.get(table);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            java.util.Set<ModelChangedListener> previous = listeners.putIfAbsent(table, set);
            if (previous != null) {
                set = previous;
            }
        }
        set.add(listener);
    }

    public <T> void unregisterForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        java.util.Set<ModelChangedListener> set = listeners().get(table);
        if (set != null) {
            set.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void notifyModelChanged(T model, ModelAdapter<T> adapter, BaseModel.Action action) {
        java.util.Set<ModelChangedListener> set = listeners().get(adapter.getModelClass());
        if (set != null) {
            for (ModelChangedListener listener : set) {
                listener.onModelChanged(model, action);
            }
        }
    }

    @Override
    public <T> void notifyTableChanged(Class<T> table, BaseModel.Action action) {
        java.util.Set<ModelChangedListener> set = listeners().get(table);
        if (set != null) {
            for (ModelChangedListener listener : set) {
                listener.onTableChanged(table, action);
            }
        }
    }
}
