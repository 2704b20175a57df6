/*
 * Two immutable holders whose fields share one type T: Record keeps name, email and phone,
 * SimpleRecord only a name.
 */
package model;

/**
 * Contact records made by app.factory.ItemFactory.
 */
public class Records {

    public static class Record<T> {
        public final T name;
        public final T email;
        public final T phone;

        public Record(T name, T email, T phone) {
            this.name = name;
            this.email = email;
            this.phone = phone;
        }
    }

    public static class SimpleRecord<T> {
        public final T name;

        public SimpleRecord(T name) {
            this.name = name;
        }
    }
}
