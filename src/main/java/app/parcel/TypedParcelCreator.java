/*
 * Rebuilds many unrelated parcelable types from an Android Parcel through one creator class. A
 * constant kind, fixed at construction, picks both the branch in createFromParcel and the array
 * element type in newArray. Kinds 0 through 15 and 23 read a length-delimited layout: an object
 * header gives an end offset, then each field begins with an int header whose low 16 bits name the
 * field, so fields may come in any order and a repeated id keeps its last value. The other kinds
 * read values in a fixed sequence or hand the parcel to a constructor, so they must match the
 * writer's order exactly. Both methods map each kind to the same type, and every value outside 0
 * to 27 falls to one shared default type.
 */
package app.parcel;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import badge.BadgeState;

import bytes.ByteArrayHolder;

import chip.ChipRecord;

import chipmodel.ChipState;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidator;
import com.google.android.material.datepicker.Month;
import com.google.android.material.timepicker.TimeModel;
import com.google.firebase.messaging.RemoteMessage;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.n_2;
import no.nordicsemi.android.support.v18.scanner.q_2;
import no.nordicsemi.android.support.v18.scanner.s_2;

import parcelutil.ParcelFieldReader;

import progress.ProgressInfo;
import progress.ProgressRecord;

import records.BundleHolder;
import records.BundleRecord;
import records.ConfigRecord;
import records.DescriptorRecord;
import records.MediaItemRecord;
import records.TimestampedRecord;
import records.ValueRecord;

import responses.CompositeRecord;
import responses.IntentWrapper;
import responses.ListRecord;
import responses.NestedRecord;

import v4.CounterState;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared creator for several parcelable types; {@link #kind} selects the type that is read or allocated.
 */
public final class TypedParcelCreator implements Parcelable.Creator {

    /**
     * Selects the branch in both createFromParcel and newArray. Because it is final, one instance
     * produces only one type for its whole life. Any value not matched by a case, negative ones
     * included, takes the default branch of each switch.
     */
    public final int kind;

    /**
     * Accepts any int without a check, so a kind outside 0 to 27 does not fail here; it yields the
     * default type later, in both createFromParcel and newArray.
     */
    public TypedParcelCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Dispatches on kind and consumes the parcel from its current position. In the header-driven
     * branches the loop exits once the position reaches or passes the end offset, and ensureAtEnd
     * is then given that offset. The fixed-sequence branches leave the position just after their
     * last read, so a following object in the same parcel must start exactly there.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // The returned value serves as the end offset of this object, because the loop
                // reads fields only while dataPosition is below it. Any field absent from the
                // parcel keeps its zero or null default declared below.
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                int version = 0;
                int statusCode = 0;
                PendingIntent pendingIntent = null;
                String message = null;
                while (parcel.dataPosition() < end) {
                    // Each field starts with an int header. Casting it to char keeps only the low
                    // 16 bits, which act as the field id, while the full header is passed on to
                    // the reader calls. For example, a header of 0x00080003 gives field id 3.
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        version = ParcelFieldReader.readInt(parcel, header);
                    } else if (field == 2) {
                        statusCode = ParcelFieldReader.readInt(parcel, header);
                    } else if (field == 3) {
                        pendingIntent = (PendingIntent) ParcelFieldReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    } else if (field != 4) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        message = ParcelFieldReader.createString(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // The constructor takes version, status code, pending intent and message, which is
                // the order of field ids 1 to 4.
                return new IntentRecord(version, statusCode, pendingIntent, message);
            }
            case 1: {
                String name = null;
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                int version = 0;
                // A missing field 3 leaves the timestamp at -1, unlike kinds 8 and 9, whose
                // timestamps default to 0.
                long timestamp = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        name = ParcelFieldReader.createString(parcel, header);
                    } else if (field == 2) {
                        version = ParcelFieldReader.readInt(parcel, header);
                    } else if (field != 3) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        timestamp = ParcelFieldReader.readLong(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // TimedRecord takes version, timestamp, name, which differs from the wire ids 1
                // name, 2 version, 3 timestamp. Keep the argument positions aligned when editing
                // either side.
                return new TimedRecord(version, timestamp, name);
            }
            case 2: {
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                IBinder binder = null;
                String name = null;
                boolean isEnabled = false;
                boolean isRequired = false;
                boolean isAllowed = false;
                // Ids map as 1 name, 2 enabled, 3 required, 4 binder, 5 allowed. The nested test
                // below keeps id 4 in the outer else branch and sends everything other than 1 to 5
                // to skipUnknownField.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        name = ParcelFieldReader.createString(parcel, header);
                    } else if (field == 2) {
                        isEnabled = ParcelFieldReader.readBoolean(parcel, header);
                    } else if (field == 3) {
                        isRequired = ParcelFieldReader.readBoolean(parcel, header);
                    } else if (field != 4) {
                        if (field != 5) {
                            ParcelFieldReader.skipUnknownField(parcel, header);
                        } else {
                            isAllowed = ParcelFieldReader.readBoolean(parcel, header);
                        }
                    } else {
                        binder = ParcelFieldReader.readIBinder(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // The arguments follow the id order 1 to 5; any id that never appears leaves false
                // or null in its slot.
                return new BinderRecord(name, isEnabled, isRequired, binder, isAllowed);
            }
            case 3: {
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                String name = null;
                int code = 0;
                int count = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        flag = ParcelFieldReader.readBoolean(parcel, header);
                    } else if (field == 2) {
                        name = ParcelFieldReader.createString(parcel, header);
                    } else if (field == 3) {
                        code = ParcelFieldReader.readInt(parcel, header);
                    } else if (field != 4) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        count = ParcelFieldReader.readInt(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // FlagRecord takes code (id 3), count (id 4), name (id 2) and flag (id 1), so the
                // argument order is not the id order. A flag absent from the parcel stays false.
                return new FlagRecord(code, count, name, flag);
            }
            case 4: {
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                // Ids map as 1 name, 2 binder, 3 enabled, 4 granted, which is the same order as
                // the constructor arguments at the end of this branch.
                IBinder binder = null;
                String name = null;
                boolean enabled = false;
                boolean granted = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        name = ParcelFieldReader.createString(parcel, header);
                    } else if (field == 2) {
                        binder = ParcelFieldReader.readIBinder(parcel, header);
                    } else if (field == 3) {
                        enabled = ParcelFieldReader.readBoolean(parcel, header);
                    } else if (field != 4) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        granted = ParcelFieldReader.readBoolean(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new BinderFlagRecord(name, binder, enabled, granted);
            }
            case 5: {
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                long createdAt = 0L;
                long timeout = 0L;
                long triggeredAt = 0L;
                boolean active = false;
                String id = null;
                String origin = null;
                ValueRecord value = null;
                String triggerName = null;
                DescriptorRecord timedOutRecord = null;
                DescriptorRecord triggeredRecord = null;
                DescriptorRecord expiredRecord = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // No case handles id 1, so a field with that id goes to the default branch.
                    // The char labels '\t', '\n' and '\f' are ids 9, 10 and 12.
                    switch ((char) header) {
                        case 2:
                            id = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 3:
                            origin = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 4:
                            // The nested ValueRecord is read through its own CREATOR inside this
                            // field. The loop then continues from wherever that call leaves the
                            // position.
                            value = (ValueRecord) ParcelFieldReader.createParcelable(parcel, header, ValueRecord.CREATOR);
                            break;
                        case 5:
                            createdAt = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case 6:
                            active = ParcelFieldReader.readBoolean(parcel, header);
                            break;
                        case 7:
                            triggerName = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 8:
                            // Ids 8, 10 and 12 each read a DescriptorRecord through
                            // DescriptorRecord.CREATOR, and each is stored in its own slot. A
                            // missing one stays null.
                            timedOutRecord = (DescriptorRecord) ParcelFieldReader.createParcelable(parcel, header, DescriptorRecord.CREATOR);
                            break;
                        case '\t':
                            timeout = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case '\n':
                            triggeredRecord = (DescriptorRecord) ParcelFieldReader.createParcelable(parcel, header, DescriptorRecord.CREATOR);
                            break;
                        case 11:
                            triggeredAt = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case '\f':
                            expiredRecord = (DescriptorRecord) ParcelFieldReader.createParcelable(parcel, header, DescriptorRecord.CREATOR);
                            break;
                        default:
                            ParcelFieldReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // The arguments follow id order 2 to 12: id, origin, value, createdAt, active,
                // triggerName, then the timed-out record, timeout, triggered record, triggeredAt
                // and expired record.
                return new MediaItemRecord(id, origin, value, createdAt, active, triggerName, timedOutRecord, timeout, triggeredRecord, triggeredAt, expiredRecord);
            }
            case 6: {
                Bundle bundle = null;
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Only field 1 is read here. Kinds 7 and 23 use the same loop but look for the
                    // bundle under id 2, so the three branches cannot be swapped for one another.
                    if (((char) header) != 1) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        bundle = ParcelFieldReader.createBundle(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // If id 1 never appears, the holder is built with a null bundle.
                return new BundleHolder(bundle);
            }
            case 7: {
                Bundle bundle = null;
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The bundle lives under id 2 here; a bundle written under id 1 is skipped and
                    // the record gets null.
                    if (((char) header) != 2) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        bundle = ParcelFieldReader.createBundle(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new BundleRecord(bundle);
            }
            case 8: {
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                String name = null;
                BundleRecord bundleRecord = null;
                String origin = null;
                long timestamp = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    // Ids start at 2; an id 1 field is skipped. The nested BundleRecord at id 3 is
                    // read through BundleRecord.CREATOR, so kind 7's layout is embedded inside
                    // this one.
                    if (field == 2) {
                        name = ParcelFieldReader.createString(parcel, header);
                    } else if (field == 3) {
                        bundleRecord = (BundleRecord) ParcelFieldReader.createParcelable(parcel, header, BundleRecord.CREATOR);
                    } else if (field == 4) {
                        origin = ParcelFieldReader.createString(parcel, header);
                    } else if (field != 5) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        timestamp = ParcelFieldReader.readLong(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // The constructor takes name (2), bundle record (3), origin (4) and timestamp (5),
                // which is id order.
                return new DescriptorRecord(name, bundleRecord, origin, timestamp);
            }
            case 9: {
                String name = null;
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                int code = 0;
                long timestamp = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        name = ParcelFieldReader.createString(parcel, header);
                    } else if (field == 2) {
                        timestamp = ParcelFieldReader.readLong(parcel, header);
                    } else if (field != 3) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        code = ParcelFieldReader.readInt(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // TimestampedRecord takes code (id 3), timestamp (id 2) and name (id 1), so its
                // argument order is the reverse of the wire ids.
                return new TimestampedRecord(code, timestamp, name);
            }
            case 10: {
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                // These three strings start non-null, while every other string in this branch
                // starts null. An absent field therefore yields different values depending on its
                // id.
                String consent = "";
                String token = "";
                String consentFlags = "";
                long sdkVersion = 0L;
                long certificateHash = 0L;
                long deviceId = 0L;
                long createdAt = 0L;
                long moduleVersion = 0L;
                long targetVersion = 0L;
                long installedAt = 0L;
                // Defaults that differ from zero or false are sampleRate 100, enabled and
                // adsEnabled true, and versionCode below. All other numbers start at 0 and
                // booleans at false.
                int sampleRate = 100;
                boolean firstOpen = false;
                int sourceCode = 0;
                boolean deferred = false;
                boolean uploadEnabled = false;
                int servicesVersion = 0;
                boolean enabled = true;
                boolean adsEnabled = true;
                String packageName = null;
                String appId = null;
                String appVersion = null;
                String installerName = null;
                String monitorName = null;
                String instanceId = null;
                String secondaryId = null;
                Boolean collectionEnabled = null;
                ArrayList<String> eventNames = null;
                String analyticsId = null;
                String campaign = null;
                String endpoint = null;
                // Integer.MIN_VALUE is widened to long, so an absent id 11 reads as -2147483648
                // rather than 0 and can be told apart from a written 0.
                long versionCode = Integer.MIN_VALUE;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The char labels stand for ids: '\t' 9, '\n' 10, '\f' 12, '\r' 13, ' ' 32,
                    // '"' 34, '#' 35. Ids 1, 17, 20 and 33 have no case and go to the default
                    // branch.
                    switch ((char) header) {
                        case 2:
                            packageName = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 3:
                            appId = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 4:
                            appVersion = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 5:
                            installerName = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 6:
                            sdkVersion = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case 7:
                            certificateHash = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case 8:
                            monitorName = ParcelFieldReader.createString(parcel, header);
                            break;
                        case '\t':
                            enabled = ParcelFieldReader.readBoolean(parcel, header);
                            break;
                        case '\n':
                            firstOpen = ParcelFieldReader.readBoolean(parcel, header);
                            break;
                        case 11:
                            versionCode = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case '\f':
                            instanceId = ParcelFieldReader.createString(parcel, header);
                            break;
                        case '\r':
                            deviceId = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case 14:
                            createdAt = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case 15:
                            sourceCode = ParcelFieldReader.readInt(parcel, header);
                            break;
                        case 16:
                            adsEnabled = ParcelFieldReader.readBoolean(parcel, header);
                            break;
                        case 18:
                            deferred = ParcelFieldReader.readBoolean(parcel, header);
                            break;
                        case 19:
                            secondaryId = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 21: {
                            // Id 21 holds an optional Boolean. A size of 0 marks it absent and
                            // leaves null; otherwise checkSize is given 4, the byte width of one
                            // int, and any nonzero int becomes TRUE. For example, a stored 2
                            // yields TRUE and a stored 0 yields FALSE.
                            int size = ParcelFieldReader.readSize(parcel, header);
                            if (size == 0) {
                                collectionEnabled = null;
                            } else {
                                ParcelFieldReader.checkSize(parcel, size, 4);
                                collectionEnabled = parcel.readInt() != 0;
                            }
                            break;
                        }
                        case 22:
                            moduleVersion = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case 23: {
                            int size = ParcelFieldReader.readSize(parcel, header);
                            // The start of the list data is saved before reading. After
                            // createStringArrayList, the position is set to that start plus the
                            // declared size, so the next header is taken from the boundary the
                            // header gave rather than from wherever the list read stopped. With
                            // data at offset 200 and size 48, reading resumes at 248.
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                eventNames = null;
                            } else {
                                eventNames = parcel.createStringArrayList();
                                parcel.setDataPosition(dataPosition + size);
                            }
                            break;
                        }
                        case 24:
                            analyticsId = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 25:
                            consent = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 26:
                            token = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 27:
                            campaign = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 28:
                            uploadEnabled = ParcelFieldReader.readBoolean(parcel, header);
                            break;
                        case 29:
                            targetVersion = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case 30:
                            sampleRate = ParcelFieldReader.readInt(parcel, header);
                            break;
                        case 31:
                            consentFlags = ParcelFieldReader.createString(parcel, header);
                            break;
                        case ' ':
                            servicesVersion = ParcelFieldReader.readInt(parcel, header);
                            break;
                        case '\"':
                            installedAt = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case '#':
                            endpoint = ParcelFieldReader.createString(parcel, header);
                            break;
                        default:
                            ParcelFieldReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // The arguments follow id order 2 to 35, skipping the unhandled ids, not the order
                // of the local declarations above. Any insertion must be placed by id.
                return new ConfigRecord(packageName, appId, appVersion, installerName, sdkVersion, certificateHash, monitorName, enabled, firstOpen, versionCode, instanceId, deviceId, createdAt, sourceCode, adsEnabled, deferred, secondaryId, collectionEnabled, moduleVersion, eventNames, analyticsId, consent, token, campaign, uploadEnabled, targetVersion, sampleRate, consentFlags, servicesVersion, installedAt, endpoint);
            }
            case 11: {
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                int version = 0;
                String name = null;
                String stringValue = null;
                String origin = null;
                // The three numeric values are boxed, so an absent or zero-size field stays null
                // and remains distinct from a stored 0.
                Double doubleValue = null;
                Long longValue = null;
                Float floatValue = null;
                long timestamp = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            version = ParcelFieldReader.readInt(parcel, header);
                            break;
                        case 2:
                            name = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 3:
                            timestamp = ParcelFieldReader.readLong(parcel, header);
                            break;
                        case 4: {
                            // A size of 0 marks a null Long. Otherwise checkSize is given 8, the
                            // byte width of a long, before the raw long is read.
                            int size = ParcelFieldReader.readSize(parcel, header);
                            if (size == 0) {
                                longValue = null;
                                break;
                            } else {
                                ParcelFieldReader.checkSize(parcel, size, 8);
                                longValue = Long.valueOf(parcel.readLong());
                                break;
                            }
                        }
                        case 5: {
                            // The same pattern applies with 4, the byte width of a float. Size 0
                            // leaves floatValue null.
                            int size = ParcelFieldReader.readSize(parcel, header);
                            if (size == 0) {
                                floatValue = null;
                                break;
                            } else {
                                ParcelFieldReader.checkSize(parcel, size, 4);
                                floatValue = Float.valueOf(parcel.readFloat());
                                break;
                            }
                        }
                        case 6:
                            stringValue = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 7:
                            origin = ParcelFieldReader.createString(parcel, header);
                            break;
                        case 8: {
                            // The same pattern applies with 8 for a double. If the field is read
                            // twice, the last occurrence wins, including a later size 0 that
                            // resets it to null.
                            int size = ParcelFieldReader.readSize(parcel, header);
                            if (size == 0) {
                                doubleValue = null;
                                break;
                            } else {
                                ParcelFieldReader.checkSize(parcel, size, 8);
                                doubleValue = Double.valueOf(parcel.readDouble());
                                break;
                            }
                        }
                        default:
                            ParcelFieldReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // ValueRecord takes version (1), name (2), timestamp (3), long (4), float (5),
                // string (6), origin (7) and double (8), which is id order.
                return new ValueRecord(version, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
            }
            case 12: {
                Intent intent = null;
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                int version = 0;
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        version = ParcelFieldReader.readInt(parcel, header);
                    } else if (field == 2) {
                        code = ParcelFieldReader.readInt(parcel, header);
                    } else if (field != 3) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        intent = (Intent) ParcelFieldReader.createParcelable(parcel, header, Intent.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // IntentWrapper takes version, code and intent, in the order of ids 1, 2 and 3. A
                // missing intent is passed as null.
                return new IntentWrapper(version, code, intent);
            }
            case 13: {
                String name = null;
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                ArrayList<String> items = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        // This is the same bounded list read as id 23 of kind 10. A size of 0
                        // gives null; otherwise, after reading, the position is moved to the data
                        // start plus size.
                        int size = ParcelFieldReader.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            items = null;
                        } else {
                            items = parcel.createStringArrayList();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    } else if (field != 2) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        name = ParcelFieldReader.createString(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // The constructor takes name (id 2) before items (id 1).
                return new ListRecord(name, items);
            }
            case 14: {
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                int version = 0;
                ProgressInfo progressInfo = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        version = ParcelFieldReader.readInt(parcel, header);
                    } else if (field != 2) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        // The nested ProgressInfo is read through its own CREATOR; if id 2 never
                        // appears, the record gets null.
                        progressInfo = (ProgressInfo) ParcelFieldReader.createParcelable(parcel, header, ProgressInfo.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new NestedRecord(version, progressInfo);
            }
            case 15: {
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                int version = 0;
                IntentRecord intentRecord = null;
                ProgressRecord progressRecord = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        version = ParcelFieldReader.readInt(parcel, header);
                    } else if (field == 2) {
                        // Two nested objects are each read by their own type's CREATOR, at ids 2
                        // and 3. If either id is absent, that argument stays null in the
                        // CompositeRecord.
                        intentRecord = (IntentRecord) ParcelFieldReader.createParcelable(parcel, header, IntentRecord.CREATOR);
                    } else if (field != 3) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        progressRecord = (ProgressRecord) ParcelFieldReader.createParcelable(parcel, header, ProgressRecord.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new CompositeRecord(version, intentRecord, progressRecord);
            }
            case 16: {
                // Unlike the header-driven kinds, the badge state is read as a fixed sequence with
                // no ids or end offset. Every read must match the writer's order and count
                // exactly, and one missing or extra value shifts all later fields.
                BadgeState badgeState = new BadgeState(0);
                badgeState.alpha = 255;
                badgeState.number = -2;
                badgeState.maxCharacterCount = -2;
                badgeState.maxNumber = -2;
                badgeState.isVisible = Boolean.TRUE;
                badgeState.badgeResId = parcel.readInt();
                // Each readSerializable result is cast to a boxed type, and such casts accept
                // null, so a null written for one of these fields passes through the cast.
                badgeState.backgroundColor = (Integer) parcel.readSerializable();
                badgeState.badgeTextColor = (Integer) parcel.readSerializable();
                badgeState.badgeTextAppearanceResId = (Integer) parcel.readSerializable();
                badgeState.badgeShapeAppearanceResId = (Integer) parcel.readSerializable();
                badgeState.badgeShapeAppearanceOverlayResId = (Integer) parcel.readSerializable();
                badgeState.badgeWithTextShapeAppearanceResId = (Integer) parcel.readSerializable();
                badgeState.badgeWithTextShapeAppearanceOverlayResId = (Integer) parcel.readSerializable();
                // The plain ints and strings sit between the serializable groups. Their place in
                // the sequence matters as much as their type.
                badgeState.alpha = parcel.readInt();
                badgeState.text = parcel.readString();
                badgeState.number = parcel.readInt();
                badgeState.maxCharacterCount = parcel.readInt();
                badgeState.maxNumber = parcel.readInt();
                badgeState.contentDescriptionForText = parcel.readString();
                badgeState.contentDescriptionNumberless = parcel.readString();
                badgeState.contentDescriptionQuantityStrings = parcel.readInt();
                badgeState.badgeGravity = (Integer) parcel.readSerializable();
                badgeState.badgeHorizontalPadding = (Integer) parcel.readSerializable();
                badgeState.badgeVerticalPadding = (Integer) parcel.readSerializable();
                badgeState.horizontalOffsetWithoutText = (Integer) parcel.readSerializable();
                badgeState.verticalOffsetWithoutText = (Integer) parcel.readSerializable();
                badgeState.horizontalOffsetWithText = (Integer) parcel.readSerializable();
                badgeState.verticalOffsetWithText = (Integer) parcel.readSerializable();
                badgeState.largeFontVerticalOffsetAdjustment = (Integer) parcel.readSerializable();
                badgeState.additionalHorizontalOffset = (Integer) parcel.readSerializable();
                badgeState.additionalVerticalOffset = (Integer) parcel.readSerializable();
                badgeState.isVisible = (Boolean) parcel.readSerializable();
                badgeState.numberLocale = (Locale) parcel.readSerializable();
                badgeState.autoAdjustToWithinGrandparentBounds = (Boolean) parcel.readSerializable();
                return badgeState;
            }
            case 17: {
                // The constructor reads its own part of the parcel first. The count is read after
                // it with readValue, so it must follow that part in the stream. The Integer cast
                // accepts a null value.
                CounterState counterState = new CounterState(parcel);
                counterState.count = (Integer) parcel.readValue(CounterState.class.getClassLoader());
                return counterState;
            }
            case 18: {
                // The read order is start, end, openAt, validator, then an int. The constructor
                // takes start, end, validator, openAt, int, so the arguments do not follow the
                // stream position by position.
                Month start = (Month) parcel.readParcelable(Month.class.getClassLoader());
                Month end = (Month) parcel.readParcelable(Month.class.getClassLoader());
                Month openAt = (Month) parcel.readParcelable(Month.class.getClassLoader());
                DateValidator dateValidator = (DateValidator) parcel.readParcelable(DateValidator.class.getClassLoader());
                return new CalendarConstraints(start, end, dateValidator, openAt, parcel.readInt());
            }
            case 19:
                // Only one long is consumed, and it goes straight to the constructor.
                return new com.google.android.material.datepicker.d_2(parcel.readLong());
            case 20:
                // Java evaluates arguments left to right, so the first int in the stream becomes
                // the first argument of Month.create and the second int the second.
                return Month.create(parcel.readInt(), parcel.readInt());
            case 21: {
                // The id int is read before the nested parcelable. The nested state is loaded with
                // ChipRecord's class loader.
                ChipRecord chipRecord = new ChipRecord();
                chipRecord.id = parcel.readInt();
                chipRecord.state = (ChipState) parcel.readParcelable(ChipRecord.class.getClassLoader());
                return chipRecord;
            }
            case 22:
                // All reading for this kind happens inside the TimeModel constructor; nothing is
                // read here.
                return new TimeModel(parcel);
            case 23: {
                // This is the same loop as kind 7. Only id 2 carries the bundle, which becomes the
                // RemoteMessage's only argument; if id 2 is absent, null is passed.
                int end = ParcelFieldReader.validateObjectHeader(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 2) {
                        ParcelFieldReader.skipUnknownField(parcel, header);
                    } else {
                        bundle = ParcelFieldReader.createBundle(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new RemoteMessage(bundle);
            }
            case 24: {
                // The holder is built with 0, and its bytes field is then set from
                // createByteArray, which reads a length-prefixed byte array.
                ByteArrayHolder byteArrayHolder = new ByteArrayHolder(0);
                byteArrayHolder.bytes = parcel.createByteArray();
                return byteArrayHolder;
            }
            case 25: {
                // The scan filter is rebuilt from a sequence of presence flags. Each optional part
                // is preceded by an int, and only the value 1 means the part follows. Values are
                // gathered on n_2 and handed to the ScanFilter constructor at the end.
                n_2 builder = new n_2();
                if (parcel.readInt() == 1) {
                    String deviceName = parcel.readString();
                    builder.a = deviceName;
                }
                if (parcel.readInt() == 1) {
                    String deviceAddress = parcel.readString();
                    // A non-null address must pass BluetoothAdapter.checkBluetoothAddress, which
                    // accepts only the upper-case, colon-separated six-byte form. Any other
                    // address aborts the whole read with IllegalArgumentException. A null address
                    // skips the check and is stored.
                    if (deviceAddress != null && !BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
                        throw new IllegalArgumentException("invalid device address " + deviceAddress);
                    }
                    builder.b = deviceAddress;
                }
                if (parcel.readInt() == 1) {
                    ParcelUuid uuid = (ParcelUuid) parcel.readParcelable(ParcelUuid.class.getClassLoader());
                    builder.c = uuid;
                    // The mask is cleared before the mask flag is read, so a filter with a uuid
                    // but a mask flag other than 1 carries no mask.
                    builder.d = null;
                    if (parcel.readInt() == 1) {
                        ParcelUuid uuidMask = (ParcelUuid) parcel.readParcelable(ParcelUuid.class.getClassLoader());
                        ParcelUuid mask = uuidMask;
                        // A mask without a uuid is rejected. The uuid here is whatever
                        // readParcelable returned, which can be null even though its presence flag
                        // was 1.
                        if (uuidMask != null && uuid == null) {
                            throw new IllegalArgumentException("uuid is null while uuidMask is not null!");
                        }
                        builder.c = uuid;
                        builder.d = mask;
                    }
                }
                if (parcel.readInt() == 1) {
                    ParcelUuid serviceUuid = (ParcelUuid) parcel.readParcelable(ParcelUuid.class.getClassLoader());
                    // The service uuid also keys the service data. A null uuid throws only in the
                    // no-mask path below, while the masked path passes uuid, data and mask to b
                    // without a check here.
                    ParcelUuid serviceDataUuid = serviceUuid;
                    if (parcel.readInt() == 1) {
                        // The data array is sized from the preceding int and then filled by
                        // readByteArray. The next int then selects no mask (0) or a mask sized by
                        // its own int.
                        byte[] serviceData = new byte[parcel.readInt()];
                        parcel.readByteArray(serviceData);
                        if (parcel.readInt() == 0) {
                            if (serviceDataUuid == null) {
                                throw new IllegalArgumentException("serviceDataUuid is null!");
                            }
                            builder.e = serviceDataUuid;
                            builder.f = serviceData;
                            builder.g = (byte[]) null;
                        } else {
                            byte[] serviceDataMask = new byte[parcel.readInt()];
                            parcel.readByteArray(serviceDataMask);
                            builder.b(serviceDataUuid, serviceData, serviceDataMask);
                        }
                    }
                }
                // The manufacturer id is read unconditionally, even when the data flag that
                // follows is not 1, so the stream always carries this int at this point.
                int manufacturerId = parcel.readInt();
                if (parcel.readInt() == 1) {
                    byte[] manufacturerData = new byte[parcel.readInt()];
                    parcel.readByteArray(manufacturerData);
                    if (parcel.readInt() == 0) {
                        // A negative id is rejected only in the unmasked path. For example, id 5,
                        // flag 1, length 2 with two bytes, then 0 stores id 5 with those bytes and
                        // no mask, while the same sequence with id -1 throws.
                        if (manufacturerId < 0) {
                            throw new IllegalArgumentException("invalid manufacture id");
                        }
                        builder.h = manufacturerId;
                        builder.i = manufacturerData;
                        builder.j = (byte[]) null;
                    } else {
                        byte[] manufacturerDataMask = new byte[parcel.readInt()];
                        parcel.readByteArray(manufacturerDataMask);
                        builder.a(manufacturerId, manufacturerData, manufacturerDataMask);
                    }
                }
                // All ten values go to the constructor. Parts whose flags were not 1 pass whatever
                // n_2 held after its construction.
                return new ScanFilter(builder.a, builder.b, builder.c, builder.d, builder.e, builder.f, builder.g, builder.h, builder.i, builder.j);
            }
            case 26:
                // The parcel is handed to the constructor; nothing is read in this branch.
                return new q_2(parcel);
            case 27:
                return new s_2(parcel);
            default:
                // Every kind not listed, including negatives and values above 27, lands here, so a
                // wrong kind creates this type rather than failing.
                return new pl.droidsonroids.gif.d_2(parcel);
        }
    }

    /**
     * Returns an array of i null elements whose type matches what createFromParcel produces for
     * the same kind. The two switches must stay in step, since storing an object in an array of
     * another type throws ArrayStoreException. A negative i throws NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int i) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                return new IntentRecord[i];
            case 1:
                return new TimedRecord[i];
            case 2:
                return new BinderRecord[i];
            case 3:
                return new FlagRecord[i];
            case 4:
                return new BinderFlagRecord[i];
            case 5:
                return new MediaItemRecord[i];
            case 6:
                return new BundleHolder[i];
            case 7:
                return new BundleRecord[i];
            case 8:
                return new DescriptorRecord[i];
            case 9:
                return new TimestampedRecord[i];
            case 10:
                return new ConfigRecord[i];
            case 11:
                return new ValueRecord[i];
            case 12:
                return new IntentWrapper[i];
            case 13:
                return new ListRecord[i];
            case 14:
                return new NestedRecord[i];
            case 15:
                return new CompositeRecord[i];
            case 16:
                return new BadgeState[i];
            case 17:
                return new CounterState[i];
            case 18:
                return new CalendarConstraints[i];
            case 19:
                return new com.google.android.material.datepicker.d_2[i];
            case 20:
                return new Month[i];
            case 21:
                return new ChipRecord[i];
            case 22:
                return new TimeModel[i];
            case 23:
                return new RemoteMessage[i];
            case 24:
                return new ByteArrayHolder[i];
            case 25:
                return new ScanFilter[i];
            case 26:
                return new q_2[i];
            case 27:
                return new s_2[i];
            default:
                // Matches the default of createFromParcel, so out-of-range kinds still get a
                // consistent array type.
                return new pl.droidsonroids.gif.d_2[i];
        }
    }
}
