// Stand-in for DBFlow 4's TypeConverter: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.converter;

/**
 * Converts a model field of type ModelClass to the value stored in its column (DataClass) and back.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
