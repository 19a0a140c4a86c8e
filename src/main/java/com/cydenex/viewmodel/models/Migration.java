package com.cydenex.viewmodel.models;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Schema migration of the app's Realm. The models here are read by field name, so older files
 * open as they are.
 */
public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
