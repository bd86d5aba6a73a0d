// Stand-in for DBFlow 4's ModelSaver: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Writes one model with its adapter's statements: save updates the row with the same primary key
 * when there is one and inserts otherwise. Each change is passed to the database's model notifier.
 */
public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    public boolean save(T model, DatabaseWrapper database) {
        // DBFlow's save also sends a SAVE change once the update or insert succeeds; this one
        // sends only INSERT or UPDATE.
        boolean saved = modelAdapter.exists(model, database) && update(model, database);
        if (!saved) {
            saved = insert(model, database) > -1;
        }
        return saved;
    }

    /**
     * Returns the new row id, or -1 when nothing was inserted.
     */
    public long insert(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(modelAdapter.getInsertStatementQuery());
        long id;
        try {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            id = statement.executeInsert();
        } finally {
            statement.close();
        }
        if (id > -1) {
            modelAdapter.updateAutoIncrement(model, id);
            notifyModelChanged(model, BaseModel.Action.INSERT);
        }
        return id;
    }

    public boolean update(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(modelAdapter.getUpdateStatementQuery());
        long changed;
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            changed = statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
        if (changed > 0) {
            notifyModelChanged(model, BaseModel.Action.UPDATE);
        }
        return changed > 0;
    }

    /**
     * After a delete an auto-increment id is set back to 0, so a later save inserts a new row.
     */
    public boolean delete(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(modelAdapter.getDeleteStatementQuery());
        long changed;
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            changed = statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
        if (changed > 0) {
            notifyModelChanged(model, BaseModel.Action.DELETE);
            modelAdapter.updateAutoIncrement(model, 0);
        }
        return changed > 0;
    }

    protected void notifyModelChanged(T model, BaseModel.Action action) {
        modelAdapter.getDatabaseDefinition().getModelNotifier().notifyModelChanged(model, modelAdapter, action);
    }
}
