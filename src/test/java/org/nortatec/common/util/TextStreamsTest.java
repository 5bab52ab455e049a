package org.nortatec.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.nortatec.common.util.io.LineIterator;

class TextStreamsTest {

	private static List<String> drain(LineIterator lines) {
		List<String> all = new ArrayList<>();
		lines.forEachRemaining(all::add);
		return all;
	}

	@Test
	void lineIteratorOverFileAndUrl(@TempDir Path dir) throws Exception {
		File file = dir.resolve("t.txt").toFile();
		Files.writeString(file.toPath(), "first\nsecond\n\nlast\n");
		try (LineIterator lines = TextStreams.lineIterator(file)) {
			assertEquals(List.of("first", "second", "", "last"), drain(lines));
			assertThrows(NoSuchElementException.class, lines::next);
		}
		try (LineIterator lines = TextStreams.lineIterator(file.toURI().toURL())) {
			assertEquals("first", lines.next());
		}
		assertThrows(IOException.class, () -> TextStreams.lineIterator(dir.resolve("missing").toFile()));
	}

	@Test
	void lineIteratorOverStreamClosesItAtTheEndOrOnClose() throws Exception {
		boolean[] closed = { false };
		ByteArrayInputStream in = new ByteArrayInputStream("one\r\ntwo".getBytes(StandardCharsets.UTF_8)) {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		assertEquals(List.of("one", "two"), drain(TextStreams.lineIterator(in)));
		assertTrue(closed[0]);
		closed[0] = false;
		in.reset();
		LineIterator lines = TextStreams.lineIterator(in);
		assertEquals("one", lines.next());
		assertFalse(closed[0]);
		lines.close();
		assertTrue(closed[0]);
		assertFalse(lines.hasNext());
	}

	@Test
	void readerDecodesTheNamedCharset() throws Exception {
		byte[] latin1 = "caf\u00e9".getBytes(StandardCharsets.ISO_8859_1);
		try (Reader reader = TextStreams.reader(new ByteArrayInputStream(latin1), TextStreams.ISO_8859_1)) {
			char[] buf = new char[8];
			assertEquals("caf\u00e9", new String(buf, 0, reader.read(buf)));
		}
		assertThrows(UnsupportedEncodingException.class, () -> TextStreams.reader(new ByteArrayInputStream(latin1), "no-such-charset"));
	}

	@Test
	void fileReaderDecodesThePlatformDefaultCharset(@TempDir Path dir) throws Exception {
		byte[] bytes = "caf\u00e9".getBytes(StandardCharsets.ISO_8859_1);
		File file = dir.resolve("d.txt").toFile();
		Files.write(file.toPath(), bytes);
		StringWriter text = new StringWriter();
		try (Reader reader = TextStreams.reader(file)) {
			reader.transferTo(text);
		}
		assertEquals(new String(bytes, Charset.defaultCharset()), text.toString());
	}
}
