package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import app.util.AppLogger;

/**
 * Deserialization is UNSAFE. Make it safer.<BR>
 * Denies deserialization for unauthorized classes.
 */
public final class RestrictedObjectInputStream extends ObjectInputStream {

  public final Class allowedClass;

  /**
   * Creates a stream that can be deserialized by the provided class
   *
   * @param in           the stream to read from
   * @param allowedClass the class allowed besides arrays, primitives, strings, numbers and model classes
   * @throws IOException
   */
  public RestrictedObjectInputStream(InputStream in, Class allowedClass) throws IOException {
    super(in);
    this.allowedClass = allowedClass;
  }

  @Override
  public Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
    // This is called for every class descriptor in the stream. super resolves first, so an unknown
    // class fails with ClassNotFoundException before the checks.
    Class   clazz    = super.resolveClass(desc);
    // Allowed: arrays, primitives, allowedClass, String, Number subclasses and
    // AppUtils.serializableClasses.
    boolean allow    = (clazz.isArray() || clazz.isPrimitive());
    if (clazz.equals(allowedClass)) allow = true;
    if (clazz.equals(String.class) || Number.class.isAssignableFrom(clazz)) allow = true;
    if (AppUtils.serializableClasses.contains(clazz)) allow = true;
    if (allow) {
      return clazz;
    } else {
      // Any other class throws the unchecked SecurityException, which aborts readObject.
      throw new SecurityException(AppLogger.concat("Attempt to deserialize unauthorized ",clazz));
    }
  }
}
