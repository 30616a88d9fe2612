/*
 * Reflection helpers that treat public fields carrying @Parameter as named entries and move them
 * between plain objects and other forms: transfer objects in both directions, ParamParams trees, a
 * serialized value list used for hashing, plus structural equality and hash codes. Each path
 * starts from getList, which wraps every annotated field in an Entry classed by typeOf into one of
 * six kinds, then switches on that kind. Booleans, ints and strings are copied as they are, enums
 * become or come from their PersistEnum id, collections are walked item by item, and any other
 * class recurses into its own annotated fields.
 */
package com.dorrarex.components.dto.reflection;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferArray;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.MutableDataTransferArray;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.dto.PersistEnum;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;
import com.evvania.libadminkit.proxy.ParamArray;
import com.evvania.libadminkit.proxy.ParamArrayEntry;
import com.evvania.libadminkit.proxy.ParamEntry;
import com.evvania.libadminkit.proxy.ParamParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

@SuppressWarnings("unchecked")
public class Parameters {
    public static List<Entry> getList(Class<?> cls) {
        final LinkedList<Entry> entries = Lists.newLinkedList();
        final Field[] fields = cls.getFields();
        for (final Field field : fields) {
            final Parameter annotation = field.getAnnotation(Parameter.class);
            if (annotation != null) {
                entries.add(new Entry(annotation, field));
            }
        }
        return entries;
    }

    /**
     * Flattens the values, without their names, into one list in field order and serializes it.
     * Nested objects and collection items are inlined where they occur.
     */
    public static byte[] serializeForHash(Object obj) throws IOException {
        final SerializerList list = new SerializerList();
        collectParamsToSerializerList(obj, list);

        return Serializer.serialize(list);
    }

    private static void collectParamsToSerializerList(Object obj, SerializerList list) {
        // A null object, and also an object with no annotated fields, adds nothing, so both yield
        // the same bytes.
        if (obj == null) {
            return;
        }
        for (final Entry entry : Parameters.getList(obj.getClass())) {
            switch (entry.mType) {
                case Boolean: {
                    list.add((Boolean) entry.get(obj));
                    break;
                }
                case Integer: {
                    list.add((Integer) entry.get(obj));
                    break;
                }
                case String: {
                    // A null String field is recorded as an empty string, so null and "" serialize
                    // alike.
                    list.add(Strings.nullToEmpty((String) entry.get(obj)));
                    break;
                }
                case Enum: {
                    final Enum e = (Enum) entry.get(obj);
                    // A null enum field is recorded as id 0.
                    list.add(Integer.valueOf(e != null ? PersistEnum.getId(e) : 0));
                    break;
                }
                case Collection: {
                    final Collection<?> coll = (Collection<?>) entry.get(obj);
                    if (coll != null) {
                        // A Boolean, Integer, String or enum item is added as such a field would be;
                        // any other item adds its own @Parameter fields.
                        for (Object o : coll) {
                            if (o instanceof Boolean) {
                                list.add((Boolean) o);
                            } else if (o instanceof Integer) {
                                list.add((Integer) o);
                            } else if (o instanceof String) {
                                list.add((String) o);
                            } else if (o instanceof Enum) {
                                list.add(Integer.valueOf(PersistEnum.getId((Enum) o)));
                            } else {
                                // A null item also lands here and adds nothing, because the
                                // recursive call returns at once on null.
                                collectParamsToSerializerList(o, list);
                            }
                        }
                    }
                    break;
                }
                case Object: {
                    // A nested object's fields are inlined directly, so its boundary leaves no
                    // trace in the list.
                    collectParamsToSerializerList(entry.get(obj), list);
                    break;
                }
                default:
                    throw new RuntimeException("Unexpected entry type");
            }
        }
    }

    /**
     * Fills the annotated fields of an existing object from a transfer object, recursing into
     * nested objects. An absent name throws if the entry is required and otherwise leaves that
     * field as it was.
     */
    public static void fillObjectFromDto(Object obj,
                                         DataTransferObject dto) throws DataTransferObjectException {
        for (final Entry entry : getList(obj.getClass())) {
            final String name = entry.getName();
            if (!dto.contains(name)) {
                if (entry.isRequired()) {
                    throw new DataTransferObjectException(
                            "Missing required field \"" + name + "\" for " + obj.getClass()
                    );
                } else {
                    continue;
                }
            }
            // The switch uses the declared field type fixed when the Entry was built, not the
            // runtime class of the current value.
            switch (entry.getType()) {
                case Boolean: {
                    entry.set(obj, dto.getBoolean(name));
                    break;
                }
                case Integer: {
                    entry.set(obj, dto.getInt(name));
                    break;
                }
                case String: {
                    entry.set(obj, dto.getString(name));
                    break;
                }
                case Enum: {
                    // Enums arrive as their integer id and are turned back into a constant through
                    // PersistEnum.
                    final int id = dto.getInt(name);
                    final Class<? extends Enum> enumClass =
                            (Class<? extends Enum>) entry.getJavaType();
                    final Enum e = PersistEnum.valuesOf(enumClass).getById(id);
                    entry.set(obj, e);
                    break;
                }
                case Collection: {
                    final DataTransferArray array = dto.getArray(name);
                    // The collection field is filled in place, so it must already hold a
                    // collection; when it, or the source array, is null, fillCollectionFromDta
                    // does nothing and the field stays null.
                    final Collection collection = entry.get(obj);
                    fillCollectionFromDta(collection, entry.getItemType(), array);
                    break;
                }
                case Object: {
                    Object o = entry.get(obj);
                    // A missing nested object is created with its no-argument constructor and
                    // stored before filling, so later reads see the same instance.
                    if (o == null) {
                        o = createInstanceOf(entry.getJavaType());
                        entry.set(obj, o);
                    }
                    final DataTransferObject subObj = dto.getObject(name);
                    fillObjectFromDto(o, subObj);
                    break;
                }
                default:
                    throw new RuntimeException("Unexpected entry type");
            }
        }
    }

    /**
     * Replaces the collection's contents with the array's items in array order: for a 3-item array
     * the collection ends with exactly those 3 items. When either argument is null, nothing
     * changes.
     */
    public static void fillCollectionFromDta(Collection collection,
                                              Class<?> itemClass,
                                              DataTransferArray array) throws DataTransferObjectException {

        if (collection != null && array != null) {
            collection.clear();
            for (int i = 0; i < array.size(); i++) {
                collection.add(getItem(itemClass, array, i));
            }
        }
    }

    private static Object getItem(Class<?> itemClass,
                                  DataTransferArray array,
                                  int index) throws DataTransferObjectException {
        Object item;
        // Items are classed by the annotation's itemType. With the default Object.class, each item
        // becomes a new Object, which has no annotated fields, so nothing is read into it.
        switch (Entry.typeOf(itemClass)) {
            case Boolean:
                item = array.getBoolean(index);
                break;
            case Integer:
                item = array.getInt(index);
                break;
            case String:
                item = array.getString(index);
                break;
            case Enum: {
                final int id = array.getInt(index);
                item = PersistEnum.valuesOf((Class<? extends Enum>) itemClass).getById(id);
                break;
            }
            case Collection: {
                // Reading rejects collections of collections, while toDataTransferArray does write
                // them out as nested arrays.
                throw new DataTransferObjectException("Nested collections aren't supported");
            }
            case Object: {
                item = createInstanceOf(itemClass);
                final DataTransferObject subObj = array.getObject(index);
                fillObjectFromDto(item, subObj);
                break;
            }
            default:
                throw new RuntimeException("Unexpected entry type");
        }
        return item;
    }

    /**
     * Needs a no-argument constructor reachable through reflection; instantiation and access
     * failures are rethrown as DataTransferObjectException.
     */
    private static Object createInstanceOf(Class<?> itemClass) throws DataTransferObjectException {
        try {
            return itemClass.newInstance();
        } catch (InstantiationException e) {
            throw new DataTransferObjectException(e);
        } catch (IllegalAccessException e) {
            throw new DataTransferObjectException(e);
        }
    }

    /**
     * Structural equality: the same reference or two nulls are equal, a single null is not, and
     * the runtime classes must match exactly, so a subclass never equals its parent. Scalars and
     * enums use equals, collections are compared in iteration order, and anything else is compared
     * field by field.
     */
    public static boolean areEqual(Object first, Object second) {
        if (first == second) {
            return true;
        } else if (first == null || second == null) {
            return false;
        }
        Class<?> firstClass = first.getClass();
        if (firstClass != second.getClass()) {
            return false;
        }
        Type type = Entry.typeOf(firstClass);
        switch (type) {
            case Boolean:
            case Integer:
            case String:
            case Enum:
                return first.equals(second);
            case Collection:
                return areIterablesEqual((Iterable) first, (Iterable) second);
            case Object:
                return areObjectsEqual(first, second);
            default:
                throw new RuntimeException("Unsupported entry type: " + type);
        }
    }

    /**
     * Both lists come from the same class, so entries pair up by position; the name check only
     * holds if getList returns both in the same order.
     */
    private static boolean areObjectsEqual(Object first, Object second) {
        Class<?> firstClass = first.getClass();
        Class<?> secondClass = second.getClass();
        if (firstClass != secondClass) {
            return false;
        }
        Iterator<Entry> itr1 = getList(firstClass).iterator();
        Iterator<Entry> itr2 = getList(secondClass).iterator();
        Entry e1, e2;
        while (itr1.hasNext() && itr2.hasNext()) {
            e1 = itr1.next();
            e2 = itr2.next();
            if (!e1.getName().equals(e2.getName())
                    || !areEqual(e1.get(first), e2.get(second))) {
                return false;
            }
        }
        // Both iterators exhausted means both objects had the same number of annotated fields.
        return !itr1.hasNext() && !itr2.hasNext();
    }

    /**
     * Compares element by element in iteration order, so collections with the same items in a
     * different order are unequal, and one that is a prefix of the other fails the final length
     * check.
     */
    private static boolean areIterablesEqual(Iterable it1, Iterable it2) {
        Iterator itr1 = it1.iterator();
        Iterator itr2 = it2.iterator();
        while (itr1.hasNext() && itr2.hasNext()) {
            if (!areEqual(itr1.next(), itr2.next())) {
                return false;
            }
        }
        return !itr1.hasNext() && !itr2.hasNext();
    }

    /**
     * Null field values are left out, so an absent entry in the result means the field was null.
     * Each other field becomes a ParamEntry holding its converted value.
     */
    public static void fillParamsFromObject(ParamParams params,
                                            Object obj) {
        for (final Entry entry : getList(obj.getClass())) {
            final String name = entry.getName();
            final Object value = entry.get(obj);
            if (value != null) {
                params.appendNode(
                        ParamEntry.newInstance(name, toParamsValue(value))
                );
            }
        }
    }

    /**
     * Converts by the value's runtime class, not the declared field type: an Integer held in a
     * field declared as Object is passed through as an Integer.
     */
    private static Object toParamsValue(Object obj) {
        Object objToPut;
        final Type type = Entry.typeOf(obj.getClass());
        switch (type) {
            case Boolean:
            case Integer:
            case String:
                objToPut = obj;
                break;
            case Enum:
                objToPut = PersistEnum.getId((Enum) obj);
                break;
            case Collection:
                final Collection collection = (Collection) obj;
                ParamArray paramArray = new ParamArray();
                Object o;
                for (Object item : collection) {
                    // Null items are dropped, so [a, null, b] gives a two-entry ParamArray and
                    // positions shift.
                    if (item != null) {
                        o = toParamsValue(item);
                        paramArray.appendNode(ParamArrayEntry.fromValue(o));
                    }
                }
                objToPut = paramArray;
                break;
            case Object:
                ParamParams pp = new ParamParams();
                fillParamsFromObject(pp, obj);
                objToPut = pp;
                break;
            default:
                throw new RuntimeException("Unsupported type: " + type);
        }
        return objToPut;
    }

    /**
     * Copies the annotated fields of obj into dto and returns the same dto. A null obj leaves dto
     * untouched, and null fields are skipped, so they read back as absent. Nested values are
     * converted by declared field type here but by runtime class inside collections.
     */
    public static MutableDataTransferObject fillDtoFromObject(
            MutableDataTransferObject dto,
            Object obj) throws DataTransferObjectException {
        if (obj != null) {
            for (final Entry entry : getList(obj.getClass())) {
                final String name = entry.getName();
                final Object value = entry.get(obj);
                if (value != null) {
                    switch (entry.getType()) {
                        case Boolean: {
                            dto.setBoolean(name, (Boolean) value);
                            break;
                        }
                        case Integer: {
                            dto.setInt(name, (Integer) value);
                            break;
                        }
                        case String: {
                            dto.setString(name, (String) value);
                            break;
                        }
                        case Enum: {
                            final int id = PersistEnum.getId((Enum) value);
                            dto.setInt(name, id);
                            break;
                        }
                        case Collection: {
                            DataTransferArray array = toDataTransferArray((Collection) value);
                            dto.setArray(name, array);
                            break;
                        }
                        case Object: {
                            // Nested objects are always built as JsonDataTransferObject, whatever
                            // implementation the outer dto uses.
                            final JsonDataTransferObject subDto = JsonDataTransferObject.newEmpty();
                            fillDtoFromObject(subDto, value);
                            dto.setObject(name, subDto);
                            break;
                        }
                        default:
                            throw new RuntimeException("Unsupported type: " + entry.getType());
                    }
                }
            }
        }
        return dto;
    }

    /**
     * Builds a JSON-backed array sized to the collection, classing each item by its runtime class.
     */
    private static MutableDataTransferArray toDataTransferArray(
            Collection collection) throws DataTransferObjectException {
        final MutableDataTransferArray array =
                JsonDataTransferArray.newInstance(collection.size());
        int i = 0;
        for (Object item : collection) {
            // A null item is not written but still advances i, so later items keep their
            // collection position: [x, null, y] sets positions 0 and 2.
            if (item == null) {
                ++i;
                continue;
            }
            Type type = Entry.typeOf(item.getClass());
            switch (type) {
                case Boolean: {
                    array.setBoolean(i, (Boolean) item);
                    break;
                }
                case Integer: {
                    array.setInt(i, (Integer) item);
                    break;
                }
                case String: {
                    array.setString(i, (String) item);
                    break;
                }
                case Enum: {
                    final int id = PersistEnum.getId((Enum) item);
                    array.setInt(i, id);
                    break;
                }
                case Collection: {
                    // Nested collections recurse into nested arrays.
                    array.setArray(i, toDataTransferArray((Collection) item));
                    break;
                }
                case Object: {
                    final JsonDataTransferObject subDto = JsonDataTransferObject.newEmpty();
                    fillDtoFromObject(subDto, item);
                    array.setObject(i, subDto);
                    break;
                }
                default:
                    throw new RuntimeException("Unknown type: " + type);
            }
            ++i;
        }
        return array;
    }

    /**
     * Computes a structural hash without recursion, using an explicit stack. Each popped node adds
     * a value c as hash = 31 * hash + c, and null adds 0. Collections and plain objects add their
     * class hash, and an object also mixes in its entry names; children are pushed and folded in
     * later in last-in, first-out order. For a lone Integer 5 the result is 31 * 1 + 5 = 36.
     */
    public static int hashCode(Object obj) {
        final Stack<Object> stack = new Stack<>();
        stack.push(obj);
        int hashCode = 1;
        while (!stack.empty()) {
            int hashCodeOfCurrent = 0;
            final Object current = stack.pop();
            if (current != null) {
                final Type type = Entry.typeOf(current.getClass());
                switch (type) {
                    case Boolean:
                    case Integer:
                    case String:
                    case Enum: {
                        // Scalars and enums use their own hashCode, in line with areEqual
                        // comparing them with equals.
                        hashCodeOfCurrent = current.hashCode();
                        break;
                    }
                    case Collection: {
                        hashCodeOfCurrent = current.getClass().hashCode();
                        final Collection collection = (Collection) current;
                        for (Object o : collection) {
                            stack.push(o);
                        }
                        break;
                    }
                    case Object: {
                        // Because areEqual demands identical classes, seeding with the class hash
                        // keeps equal objects hashing equally.
                        hashCodeOfCurrent = current.getClass().hashCode();
                        final List<Entry> list = getList(current.getClass());
                        for (Entry entry : list) {
                            hashCodeOfCurrent = 31 * hashCodeOfCurrent + entry.getName().hashCode();
                            stack.push(entry.get(current));
                        }
                        break;
                    }
                    default:
                        throw new RuntimeException("Unsupported entry type: " + type);
                }
            }
            hashCode = 31 * hashCode + hashCodeOfCurrent;
        }
        return hashCode;
    }

    /**
     * The six kinds that every conversion switches on; typeOf decides which kind a class belongs
     * to.
     */
    public enum Type {
        Boolean,
        Integer,
        String,
        Enum,
        Collection,
        Object
    }

    /**
     * Binds one annotated field to its annotation. The kind is computed once from the field's
     * declared type, so a field declared as Object is always treated as a nested object, whatever
     * value it holds.
     */
    public static class Entry {
        private final Type mType;
        private final Parameter mParameter;
        private final Field mField;

        public Entry(Parameter annotation, Field field) {
            mType = typeOf(field.getType());
            mParameter = annotation;
            mField = field;
        }

        public Type getType() {
            return mType;
        }

        public String getName() {
            return mParameter.value();
        }

        public Class<?> getJavaType() {
            return mField.getType();
        }

        public Class<?> getItemType() {
            return mParameter.itemType();
        }

        public boolean isRequired() {
            return mParameter.required();
        }

        /**
         * The unchecked cast to T means a caller expecting the wrong type fails at the call site.
         * Access errors are rethrown unchecked.
         */
        public <T> T get(Object object) {
            try {
                return (T) mField.get(object);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Field.set unboxes Integer and Boolean values into int and boolean fields. Access errors
         * are rethrown unchecked.
         */
        public <T> void set(Object object, T value) {
            try {
                mField.set(object, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Checks run in order: int or Integer, boolean or Boolean, exactly String, any enum, any
         * Collection, and everything else counts as Object. For example, ArrayList gives
         * Collection, while Long or a Map gives Object and is walked for annotated fields it does
         * not have. An enum constant with a body has its own subclass, and isAssignableFrom still
         * classes it as Enum.
         */
        private static Type typeOf(Class<?> cls) {
            if (int.class.equals(cls) || Integer.class.equals(cls)) {
                return Type.Integer;
            } else if (boolean.class.equals(cls) || Boolean.class.equals(cls)) {
                return Type.Boolean;
            } else if (String.class.equals(cls)) {
                return Type.String;
            } else if (Enum.class.isAssignableFrom(cls)) {
                return Type.Enum;
            } else if (Collection.class.isAssignableFrom(cls)) {
                return Type.Collection;
            } else {
                return Type.Object;
            }
        }
    }
}
