// Stand-in for DBFlow 4's BaseModel: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Base of the stored models: each call goes to the ModelAdapter registered for the model's class.
 * It holds no state of its own (and no bean getters), so Jackson and Serializable see only the
 * model's fields.
 */
public class BaseModel {

    /**
     * The kind of change passed to model notifiers.
     */
    public enum Action {
        /**
         * DBFlow's Action also has SAVE and CHANGE; no saver in this stub sends either.
         */
        INSERT,
        UPDATE,
        DELETE
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) (ModelAdapter) FlowManager.getModelAdapter(getClass());
    }

    public boolean save() {
        ModelAdapter<BaseModel> adapter = adapter();
        return adapter.save(this, adapter.getDatabaseDefinition().getWritableDatabase());
    }

    public boolean save(DatabaseWrapper databaseWrapper) {
        return adapter().save(this, databaseWrapper);
    }

    public long insert() {
        ModelAdapter<BaseModel> adapter = adapter();
        return adapter.insert(this, adapter.getDatabaseDefinition().getWritableDatabase());
    }

    public long insert(DatabaseWrapper databaseWrapper) {
        return adapter().insert(this, databaseWrapper);
    }

    public boolean update() {
        ModelAdapter<BaseModel> adapter = adapter();
        return adapter.update(this, adapter.getDatabaseDefinition().getWritableDatabase());
    }

    public boolean delete() {
        ModelAdapter<BaseModel> adapter = adapter();
        return adapter.delete(this, adapter.getDatabaseDefinition().getWritableDatabase());
    }

    public boolean exists() {
        ModelAdapter<BaseModel> adapter = adapter();
        return adapter.exists(this, adapter.getDatabaseDefinition().getWritableDatabase());
    }
}
