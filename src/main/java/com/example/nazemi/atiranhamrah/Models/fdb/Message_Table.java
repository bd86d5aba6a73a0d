/*
 * Maps Message objects to and from the `Message` SQLite table through DBFlow's ModelAdapter. It
 * stores nine columns, with the integer columns first and then the text columns: Id, Status,
 * VisitorId, isImportant, Description, CreateDate, CreateTime, ReadDate, Title. This order differs
 * from the field order in Message, but every SQL string, bind method and the property array follow
 * it. isRead has no column here, so saving and loading a Message keep only ReadDate, from which
 * isRead() is derived. Id alone identifies a row for update, delete and existence checks.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Message_Table extends ModelAdapter<Message> {

    public static final Property<Integer> Id = new Property<Integer>(Message.class, "Id");

    public static final Property<Integer> Status = new Property<Integer>(Message.class, "Status");

    public static final Property<Integer> VisitorId = new Property<Integer>(Message.class, "VisitorId");

    public static final Property<Integer> isImportant = new Property<Integer>(Message.class, "isImportant");

    public static final Property<String> Description = new Property<String>(Message.class, "Description");

    public static final Property<String> CreateDate = new Property<String>(Message.class, "CreateDate");

    public static final Property<String> CreateTime = new Property<String>(Message.class, "CreateTime");

    public static final Property<String> ReadDate = new Property<String>(Message.class, "ReadDate");

    public static final Property<String> Title = new Property<String>(Message.class, "Title");

    /**
     * Same order as the insert and update placeholders; moving one entry without changing the SQL
     * strings and bind methods would pair values with the wrong columns.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id, Status, VisitorId, isImportant, Description, CreateDate, CreateTime, ReadDate, Title};

    public Message_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Message> getModelClass() {
        return Message.class;
    }

    @Override
    public final String getTableName() {
        return "`" + "Message" + "`";
    }

    @Override
    public final Message newInstance() {
        return new Message();
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks if absent, so "ReadDate" and "`ReadDate`" both match;
        // matching is case-sensitive, and any other name, such as "isRead", throws.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`Id`": {
                return Id;
            }
            case "`Status`": {
                return Status;
            }
            case "`VisitorId`": {
                return VisitorId;
            }
            case "`isImportant`": {
                return isImportant;
            }
            case "`Description`": {
                return Description;
            }
            case "`CreateDate`": {
                return CreateDate;
            }
            case "`CreateTime`": {
                return CreateTime;
            }
            case "`ReadDate`": {
                return ReadDate;
            }
            case "`Title`": {
                return Title;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Keys carry the backticks used in the SQL; all nine columns are written, including Id, and a
     * null string field is stored as a null value.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, Message model) {

        values.put("`Id`", model.Id);

        values.put("`Status`", model.Status);

        values.put("`VisitorId`", model.VisitorId);

        values.put("`isImportant`", model.isImportant);

        values.put("`Description`", model.Description);

        values.put("`CreateDate`", model.CreateDate);

        values.put("`CreateTime`", model.CreateTime);

        values.put("`ReadDate`", model.ReadDate);

        values.put("`Title`", model.Title);

    }

    /**
     * Placeholder index is column position plus start. With start 0, Id binds to 1, isImportant to
     * 4 and Title to 9, matching the nine ? of getCompiledStatementQuery. The integer columns use
     * bindLong and the text columns use bindStringOrNull, so a null Title becomes SQL NULL.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Message model, int start) {

        statement.bindLong(1 + start, model.Id);

        statement.bindLong(2 + start, model.Status);

        statement.bindLong(3 + start, model.VisitorId);

        statement.bindLong(4 + start, model.isImportant);

        statement.bindStringOrNull(5 + start, model.Description);

        statement.bindStringOrNull(6 + start, model.CreateDate);

        statement.bindStringOrNull(7 + start, model.CreateTime);

        statement.bindStringOrNull(8 + start, model.ReadDate);

        statement.bindStringOrNull(9 + start, model.Title);

    }

    /**
     * Binds SET values 1 to 9 in column order, then Id again at 10 for the WHERE clause. Both
     * binds read the same field, so updating the read date in Message.read rewrites the existing
     * row in place.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Message model) {

        statement.bindLong(1, model.Id);

        statement.bindLong(2, model.Status);

        statement.bindLong(3, model.VisitorId);

        statement.bindLong(4, model.isImportant);

        statement.bindStringOrNull(5, model.Description);

        statement.bindStringOrNull(6, model.CreateDate);

        statement.bindStringOrNull(7, model.CreateTime);

        statement.bindStringOrNull(8, model.ReadDate);

        statement.bindStringOrNull(9, model.Title);

        // The update query has ten placeholders; without this bind the WHERE parameter would stay
        // unbound.
        statement.bindLong(10, model.Id);

    }

    /**
     * Binds only Id, the single placeholder of getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Message model) {

        statement.bindLong(1, model.Id);

    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Message`(`Id`,`Status`,`VisitorId`,`isImportant`,`Description`,`CreateDate`,`CreateTime`,`ReadDate`,`Title`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Message` SET `Id`=?,`Status`=?,`VisitorId`=?,`isImportant`=?,`Description`=?,`CreateDate`=?,`CreateTime`=?,`ReadDate`=?,`Title`=? WHERE `Id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Message` WHERE `Id`=?";
    }

    /**
     * IF NOT EXISTS lets this run when the table already exists; Id is the primary key, so a plain
     * insert of a second message with the same Id conflicts.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Message`(`Id` INTEGER, `Status` INTEGER, `VisitorId` INTEGER, `isImportant` INTEGER, `Description` TEXT, `CreateDate` TEXT, `CreateTime` TEXT, `ReadDate` TEXT, `Title` TEXT, PRIMARY KEY(`Id`))";
    }

    /**
     * Columns are read by name, so the select's column order does not matter. A NULL ReadDate
     * loads as the string getter's default, and Message.isRead() then reports the message as
     * unread only if that default is null or at most two characters.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Message model) {
        model.Id = cursor.getIntOrDefault("Id");
        model.Status = cursor.getIntOrDefault("Status");
        model.VisitorId = cursor.getIntOrDefault("VisitorId");
        model.isImportant = cursor.getIntOrDefault("isImportant");
        model.Description = cursor.getStringOrDefault("Description");
        model.CreateDate = cursor.getStringOrDefault("CreateDate");
        model.CreateTime = cursor.getStringOrDefault("CreateTime");
        model.ReadDate = cursor.getStringOrDefault("ReadDate");
        model.Title = cursor.getStringOrDefault("Title");
    }

    /**
     * Reports whether a row with the model's Id is present, via a count query filtered by
     * getPrimaryConditionClause.
     */
    @Override
    public final boolean exists(Message model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
        .from(Message.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Single condition `Id` = model.Id; the update and delete queries also key on Id.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Message model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(Id.eq(model.Id));
        return clause;
    }
}
