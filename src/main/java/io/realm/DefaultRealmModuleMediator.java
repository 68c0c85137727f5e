/*
 * Ties six model classes to their proxies, table names and column keys, and throws
 * IllegalArgumentException for any other class. The classes are ChatThread, ChatMessage,
 * ChatParticipant, SessionData, ProfileStub and MediaStub. Each method runs the same chain of
 * class checks, so adding a model means adding a branch to every one of them. The schema list is
 * what the database is checked against or created from. createColumnInfo, getSimpleClassName and
 * newInstance answer per class. copyOrUpdate picks the proxy's static copyOrUpdate and passes it
 * that class's column info from the realm's schema.
 */
package io.realm;

import app.model.chat.ChatMessage;
import app.model.chat.ChatParticipant;
import app.model.chat.ChatThread;
import app.model.session.MediaStub;
import app.model.session.ProfileStub;
import app.model.session.SessionData;
import app.model2.MessageModelRealmProxy;
import i.a.ParticipantModelRealmProxy;
import i.a.SessionDataRealmProxy;
import i.a.GeoModelRealmProxy;
import i.a.ProfileModelRealmProxy;
import i.a.MatchModelRealmProxy;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The app's module mediator, as Realm's annotation processor makes it next to the proxies: it
 * joins each model class to its proxy, table and schema. RealmConfiguration finds it by this name.
 */
public class DefaultRealmModuleMediator extends RealmProxyMediator {

    @Override
    public Collection<OsObjectSchemaInfo> getExpectedObjectSchemaInfos() {
        // One expected schema per model class, so the database holds these six tables.
        return Arrays.asList(MatchModelRealmProxy.expectedObjectSchemaInfo, MessageModelRealmProxy.expectedObjectSchemaInfo, ParticipantModelRealmProxy.expectedObjectSchemaInfo, SessionDataRealmProxy.expectedObjectSchemaInfo, GeoModelRealmProxy.expectedObjectSchemaInfo, ProfileModelRealmProxy.expectedObjectSchemaInfo);
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // For the ParticipantModel and SessionData proxies the column info class is built
        // directly; the other proxies offer a static factory.
        if (clazz == ChatThread.class) return MatchModelRealmProxy.createColumnInfo(schemaInfo);
        if (clazz == ChatMessage.class) return MessageModelRealmProxy.createColumnInfo(schemaInfo);
        if (clazz == ChatParticipant.class) return new ParticipantModelRealmProxy.ParticipantModelColumnInfo(schemaInfo);
        if (clazz == SessionData.class) return new SessionDataRealmProxy.SessionDataColumnInfo(schemaInfo);
        if (clazz == ProfileStub.class) return GeoModelRealmProxy.createColumnInfo(schemaInfo);
        if (clazz == MediaStub.class) return ProfileModelRealmProxy.createColumnInfo(schemaInfo);
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }

    @Override
    public String getSimpleClassName(Class<? extends RealmModel> clazz) {
        // These names are the ones the proxies' schema builders use: ChatThread is stored as
        // "MatchModel" and ChatParticipant as "ParticipantModel", for instance.
        if (clazz == ChatThread.class) return "MatchModel";
        if (clazz == ChatMessage.class) return "MessageModel";
        if (clazz == ChatParticipant.class) return "ParticipantModel";
        if (clazz == SessionData.class) return "SessionData";
        if (clazz == ProfileStub.class) return "GeoModel";
        if (clazz == MediaStub.class) return "ProfileModel";
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz) {
        // A proxy built this way takes its realm and row from the thread context, so that context
        // has to be filled before the call, as each copyOrUpdate does.
        if (clazz == ChatThread.class) return clazz.cast(new MatchModelRealmProxy());
        if (clazz == ChatMessage.class) return clazz.cast(new MessageModelRealmProxy());
        if (clazz == ChatParticipant.class) return clazz.cast(new ParticipantModelRealmProxy());
        if (clazz == SessionData.class) return clazz.cast(new SessionDataRealmProxy());
        if (clazz == ProfileStub.class) return clazz.cast(new GeoModelRealmProxy());
        if (clazz == MediaStub.class) return clazz.cast(new ProfileModelRealmProxy());
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update,
                                                 Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed object is an instance of a proxy that extends its model class, so the
        // superclass is the model; an unmanaged object is the model class itself.
        Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
        Object copy;
        if (clazz == ChatThread.class) {
            // Each branch fetches the column info that createColumnInfo made for that class and
            // casts it to the proxy's own type.
            copy = MatchModelRealmProxy.copyOrUpdate(realm, (MatchModelRealmProxy.MatchModelColumnInfo) realm.schema.columnIndices.getColumnInfo(ChatThread.class), (ChatThread) object, update, cache, flags);
        } else if (clazz == ChatMessage.class) {
            copy = MessageModelRealmProxy.copyOrUpdate(realm, (MessageModelRealmProxy.MessageModelColumnInfo)
                    realm.schema.columnIndices.getColumnInfo(ChatMessage.class), (ChatMessage) object, update, cache, flags);
        } else if (clazz == ChatParticipant.class) {
            copy = ParticipantModelRealmProxy.copyOrUpdate(realm, (ParticipantModelRealmProxy.ParticipantModelColumnInfo) realm.schema.columnIndices.getColumnInfo(ChatParticipant.class), (ChatParticipant) object, update, cache, flags);
        } else if (clazz == SessionData.class) {
            copy = SessionDataRealmProxy.copyOrUpdate(realm, (SessionDataRealmProxy.SessionDataColumnInfo) realm.schema.columnIndices.getColumnInfo(SessionData.class), (SessionData) object, update, cache, flags);
        } else if (clazz == ProfileStub.class) {
            copy = GeoModelRealmProxy.copyOrUpdate(realm, (GeoModelRealmProxy.GeoModelColumnInfo) realm.schema.columnIndices.getColumnInfo(ProfileStub.class), (ProfileStub) object, update, cache, flags);
        } else if (clazz == MediaStub.class) {
            copy = ProfileModelRealmProxy.copyOrUpdate(realm, (ProfileModelRealmProxy.ProfileModelColumnInfo) realm.schema.columnIndices.getColumnInfo(MediaStub.class), (MediaStub) object, update, cache, flags);
        } else {
            throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
        }
        // The cast holds because each branch returns an instance of the model class that the
        // object belongs to.
        @SuppressWarnings("unchecked")
        E result = (E) copy;
        return result;
    }
}
