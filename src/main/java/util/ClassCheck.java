/*
 * Answers two questions about classes on the client's classpath: whether a named class can be
 * loaded, and what the MD5 of its class file is, as lowercase hex.
 */
package util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Class lookups for the desktop integrity check.
 */
public final class ClassCheck {

	private ClassCheck() {
	}

	/**
	 * True when a class of this name can be found by the client's class loader.
	 */
	public static boolean isLoadable(String className) {
		try {
			// Passing false as the initialize flag loads the class without running its static
			// initializers. LinkageError is also caught, so a class that exists but fails to link
			// counts as not loadable.
			Class.forName(className, false, ClassCheck.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}
	}

	/**
	 * Hex MD5 of the bytecode of the named class. A class that cannot be read throws.
	 */
	public static String checksum(String className) throws IOException, NoSuchAlgorithmException {
		// Turns a binary name into an absolute resource path, so a.b.C becomes /a/b/C.class; a
		// nested class needs its $ name.
		String resource = "/" + className.replace('.', '/') + ".class";
		try (InputStream in = ClassCheck.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IOException("Class not found: " + className);
			}
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// Each byte becomes two lowercase hex digits, so the 16-byte digest gives 32
				// characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
	}
}
