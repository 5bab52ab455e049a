package org.nortatec.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesLoaderTest {

	@Test
	void loadsFromFileAndUrl(@TempDir Path dir) throws Exception {
		File file = dir.resolve("a.properties").toFile();
		Files.writeString(file.toPath(), "name=Dalravia\nlevel = 7\n");
		assertEquals("Dalravia", PropertiesLoader.load(file).getProperty("name"));
		assertEquals("7", PropertiesLoader.load(file.toURI().toURL()).getProperty("level"));
	}

	@Test
	void nullStreamGivesEmptyProperties() throws Exception {
		assertTrue(PropertiesLoader.load((InputStream) null).isEmpty());
	}
}
