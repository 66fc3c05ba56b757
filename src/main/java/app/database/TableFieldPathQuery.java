package app.database;

import io.realm.RealmFieldType;
import io.realm.internal.Table;

import java.util.List;
import java.util.Locale;
import java.util.Set;

class TableFieldPathQuery extends FieldPathQuery {

    private final Table table;

    TableFieldPathQuery(Table table, String query,
                        Set<RealmFieldType> validTypes, Set<RealmFieldType> validLinkTypes) {
        super(query, validTypes, validLinkTypes);
        this.table = table;
    }

    /**
     * Walks a split field path such as ["owner", "name"]. Every field but the last must be a link,
     * and the next name is looked up in the linked table.
     */
    @Override
    protected void appendFieldPath(List<String> fieldNames) {
        int len = fieldNames.size();
        String fieldName = null;
        String tableName = null;
        long[] columnIndices = new long[len];
        RealmFieldType columnType = null;
        Table currentTable = table; // Table to verify this part of the query fields
        for (int i = 0; i < len; i++) {
            fieldName = fieldNames.get(i);
            // Empty entries come from paths like ".a" or "a..b".
            if (fieldName == null || fieldName.length() <= 0) {
                throw new IllegalArgumentException("Invalid query: Field descriptor contains an empty field.  "
                        + "A field description may not begin with or contain adjacent periods ('.').");
            }
            // Taken per step so errors name the table the field was searched in.
            tableName = currentTable.b();
            // Check existence of this field name
            long colIdx = currentTable.e(fieldName);
            // A negative index means the field does not exist.
            if (colIdx < 0) {
                throw new IllegalArgumentException(
                        String.format(Locale.US, "Invalid query: field '%s' not found in table '%s'.", fieldName, tableName));
            }

            columnType = currentTable.g(colIdx);

            // Only fields before the last are checked as links. The last field may be any type,
            // and its type goes on to finishPath.
            if (i < len - 1) {
                // No link or link list in middle
                validateLinkField(tableName, fieldName, columnType);

                // Link found - keep it up. Assuming here that the checking for field type has been performed already.
                //noinspection ConstantConditions
                currentTable = currentTable.h(colIdx);
            }
            columnIndices[i] = colIdx;
        }
        // With an empty list the loop is skipped, so finishPath gets null names, a null type and
        // zero-length arrays.
        finishPath(tableName, fieldName, columnType, columnIndices, new long[len]);
    }
}
