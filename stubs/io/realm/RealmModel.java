// Part of the small in-memory replacement for Realm (stubs/io/realm): what a model class is.
package io.realm;

public interface RealmModel {
}
