/*
 * Static helpers that call the Records.Record and Records.SimpleRecord constructors, building
 * records from a user name, plus email and phone for full records.
 */
package app.factory;

import model.Records;

public class ItemFactory {

    public static Records.Record createRecord(String userName, String email, String phone) {
        return new Records.Record<>(userName, email, phone);
    }

    public static Records.SimpleRecord createSimpleRecord(String userName) {
        return new Records.SimpleRecord<>(userName);
    }
}
