// Stand-in for Realm's io.realm.RealmConfiguration (the real one needs native code): names the in-memory store a Realm opens.
package io.realm;

public class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** Objects live in memory only, so there is never a schema to migrate or a file to delete. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /**
         * The version is ignored, as nothing here keeps a schema.
         */
        public Builder schemaVersion(long version) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
