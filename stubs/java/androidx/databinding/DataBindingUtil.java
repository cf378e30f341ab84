/*
 * Stand-in for the androidx.databinding runtime: DataBindingUtil, with the default component and
 * the app's layout-to-binding mapper, found by class name.
 */
package androidx.databinding;

public class DataBindingUtil {
    private static final String MAPPER_CLASS = "com.vallenor.library.DataBinderMapperImpl";

    private static DataBinderMapper sMapper;

    private DataBindingUtil() {
    }

    /**
     * No default component is ever set here, so this is always null.
     */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    static synchronized DataBinderMapper getMapper() {
        if (sMapper == null) {
            try {
                sMapper = (DataBinderMapper) Class.forName(MAPPER_CLASS).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + MAPPER_CLASS, e);
            }
        }
        return sMapper;
    }
}
