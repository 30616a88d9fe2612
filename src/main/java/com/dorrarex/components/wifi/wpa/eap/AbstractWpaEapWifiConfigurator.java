/*
 * Writes enterprise (EAP) settings into a WifiConfiguration by public field name, choosing at
 * runtime between two write strategies. Where WifiConfiguration has a nested EnterpriseField class
 * with a setValue method, the value is passed to that object's setValue through reflection;
 * otherwise the String is assigned straight to the field. fillConfiguration writes only the eap
 * field, and subclasses can add entries through setEnterpriseFields. Setters are built lazily for
 * each field name and cached under the instance lock.
 */
package com.dorrarex.components.wifi.wpa.eap;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dorrarex.components.wifi.AbstractWifiConfigurator;
import com.dorrarex.components.wifi.WifiConfigurationException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractWpaEapWifiConfigurator<C extends WpaEapWifiConfiguration> extends AbstractWifiConfigurator<C> {

    /**
     * Public WifiConfiguration field names looked up with getField; an unknown name surfaces as
     * WifiConfigurationException from setEnterpriseFields.
     */
    protected static final String EF_EAP = "eap";
    protected static final String EF_PHASE2 = "phase2";
    protected static final String EF_CA_CERT = "ca_cert";
    protected static final String EF_CLIENT_CERT = "client_cert";
    protected static final String EF_PASSWORD = "password";
    protected static final String EF_IDENTITY = "identity";
    protected static final String EF_ANONYMOUS_IDENTITY = "anonymous_identity";

    private static final String ENTERPRISE_FIELD_CLASS_NAME = "android.net.wifi.WifiConfiguration$EnterpriseField";
    private static final String ENTERPRISE_FIELD_SETTER = "setValue";

    /**
     * One Setter per field name, read and filled only inside synchronized getSetterForField.
     */
    private final Map<String, Setter> mSetters = new HashMap<String, Setter>();
    private volatile Method mEnterpriseFieldSetter;
    /**
     * Remembers that the search ran even when it found nothing; without this flag, a null
     * mEnterpriseFieldSetter could not tell "not searched" from "not found", and the class scan
     * would repeat.
     */
    private volatile boolean mEnterpriseFieldSetterSearched = false;

    protected AbstractWpaEapWifiConfigurator(C klWifiConfiguration) {
        super(klWifiConfiguration);
    }

    @Override
    protected void fillConfiguration(Context context, WifiManager wifiManager, android.net.wifi.WifiConfiguration configuration) throws WifiConfigurationException {
        Map<String, String> enterpriseFields = new HashMap<String, String>();
        WifiEapType eapType = getKlWifiConfiguration().getEapType();
        // For WifiEapType.Tls, the eap field receives "TLS".
        enterpriseFields.put(EF_EAP, eapType.getName());
        setEnterpriseFields(configuration, enterpriseFields);
    }

    /**
     * On first use of a name such as "eap", the public field is fetched and paired with setValue
     * if EnterpriseField exists, or with plain field assignment otherwise; later calls return the
     * cached Setter. A missing field throws before put, so nothing is cached for it.
     */
    protected synchronized Setter getSetterForField(String fieldName) throws NoSuchFieldException {
        Setter setter = mSetters.get(fieldName);

        if (setter == null) {
            Field field = android.net.wifi.WifiConfiguration.class.getField(fieldName);
            Method enterpriseFieldSetter = getEnterpriseFieldSetter();

            if (enterpriseFieldSetter != null) {
                setter = new ReflectionSetter(enterpriseFieldSetter, field);
            } else {
                setter = new FieldSetter(field);
            }

            mSetters.put(fieldName, setter);
        }
        return setter;
    }

    private Method getEnterpriseFieldSetter() {
        // Reads and writes the two search fields together, so it relies on the caller already
        // holding this instance's lock.
        assert Thread.holdsLock(this) : "Must be called from synchronized block!";

        if (mEnterpriseFieldSetterSearched) {
            return mEnterpriseFieldSetter;
        }

        Class<?> enterpriseFieldClass = findEnterpriseFieldClass();
        if (enterpriseFieldClass != null) {
            // The first public method named setValue is taken; its parameter types are not
            // checked.
            for (Method method : enterpriseFieldClass.getMethods()) {
                if (method.getName().equals(ENTERPRISE_FIELD_SETTER)) {
                    mEnterpriseFieldSetter = method;
                    break;
                }
            }
        }
        mEnterpriseFieldSetterSearched = true;

        return mEnterpriseFieldSetter;
    }

    private Class<?> findEnterpriseFieldClass() {
        // getClasses returns only public member classes, so a non-public EnterpriseField is not
        // found and plain field assignment is used.
        for (Class<?> klass : android.net.wifi.WifiConfiguration.class.getClasses()) {
            if (klass.getName().equals(ENTERPRISE_FIELD_CLASS_NAME)) {
                return klass;
            }
        }

        return null;
    }

    protected void setEnterpriseFields(android.net.wifi.WifiConfiguration configuration, Map<String, String> enterpriseFields)
            throws WifiConfigurationException {
        try {
            // Entries are applied in HashMap iteration order; the first missing field aborts the
            // loop, and entries written before it stay written.
            for (Map.Entry<String, String> entry : enterpriseFields.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                Setter setter = getSetterForField(key);
                setter.setValue(configuration, value);
            }
        } catch (NoSuchFieldException e) {
            throw new WifiConfigurationException(e);
        }
    }

    protected interface Setter {
        void setValue(android.net.wifi.WifiConfiguration configuration, String value) throws WifiConfigurationException;
    }

    private static class FieldSetter implements Setter {

        private Field mField;

        private FieldSetter(Field field) {
            mField = field;
        }

        @Override
        public void setValue(android.net.wifi.WifiConfiguration configuration, String value) throws WifiConfigurationException {
            try {
                mField.set(configuration, value);
            } catch (IllegalAccessException e) {
                throw new WifiConfigurationException(e);
            }
        }
    }

    private static class ReflectionSetter implements Setter {
        private Field mField;
        private Method mEnterpriseFieldSetter;

        private ReflectionSetter(Method enterpriseFieldSetter, Field field) {
            mField = field;
            mEnterpriseFieldSetter = enterpriseFieldSetter;
        }

        @Override
        public void setValue(android.net.wifi.WifiConfiguration configuration, String value) throws WifiConfigurationException {
            try {
                // The field holds an EnterpriseField instance, so setValue is invoked on that
                // object rather than on the configuration.
                Object enterpriseField = mField.get(configuration);
                mEnterpriseFieldSetter.invoke(enterpriseField, value);
            } catch (IllegalAccessException e) {
                throw new WifiConfigurationException(e);
            } catch (InvocationTargetException e) {
                throw new WifiConfigurationException(e);
            }
        }
    }
}
