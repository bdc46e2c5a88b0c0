/*
 * Packs SimpleBundle's compiled class into a one-class bundle jar in a temporary directory, then
 * starts an embedded Felix framework whose cache lives there too. It installs, starts and stops
 * the bundle. Standard error is swapped for a buffer only around start and stop, so the two lines
 * the activator prints can be checked for the bundle's id. The finally block restores the stream
 * and shuts the framework down even when an assertion fails.
 */
package com.lornera.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lornera.traffic.activity.SimpleBundle;

import org.apache.felix.framework.Felix;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/** An OSGi framework (Apache Felix) starts and stops a bundle whose activator is SimpleBundle. */
public class SimpleBundleTest {
	@Test
	public void felixStartsAndStopsTheBundle() throws Exception {
		File dir = Files.createTempDirectory("felix").toFile();
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
		main.putValue(Constants.BUNDLE_SYMBOLICNAME, "com.lornera.traffic.simple");
		main.putValue(Constants.BUNDLE_ACTIVATOR, SimpleBundle.class.getName());
		// The activator's class refers to the OSGi framework package, so the bundle must import
		// that package to resolve.
		main.putValue(Constants.IMPORT_PACKAGE, "org.osgi.framework");
		File jar = new File(dir, "simple.jar");
		String entry = SimpleBundle.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
			out.putNextEntry(new JarEntry(entry));
			// The class bytes are copied from the test class path under the same entry name.
			out.write(SimpleBundle.class.getClassLoader().getResourceAsStream(entry).readAllBytes());
		}

		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, new File(dir, "cache").getPath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Felix felix = new Felix(config);
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			felix.start();
			Bundle bundle = felix.getBundleContext().installBundle(jar.toURI().toString());
			System.setErr(new PrintStream(printed, true, "UTF-8"));
			bundle.start();
			assertEquals(Bundle.ACTIVE, bundle.getState());
			bundle.stop();
			System.setErr(err);
			String[] lines = printed.toString("UTF-8").trim().split("\n");
			// One line comes from start and one from stop.
			assertEquals(2, lines.length);
			for (String line : lines) {
				assertTrue(line, line.trim().endsWith(String.valueOf(bundle.getBundleId())));
			}
			// Id 0 is the OSGi system bundle, so an installed bundle gets a higher id.
			assertTrue(bundle.getBundleId() > 0);
		} finally {
			System.setErr(err);
			felix.stop();
			// Waits up to ten seconds for the framework to stop.
			felix.waitForStop(10000);
		}
	}
}
