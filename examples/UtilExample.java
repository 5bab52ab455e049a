/*
 * Calls path, properties, reflection and text-stream helpers from the utility library and prints
 * each result. The path calls use literal strings, while the other calls read two temporary files
 * written first, which the finally block deletes even when a call throws. The reflection calls
 * work on one Point instance, and each LineIterator and Reader sits in try-with-resources so it is
 * closed after use.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.nortatec.common.util.PathUtils;
import org.nortatec.common.util.PropertiesLoader;
import org.nortatec.common.util.ReflectionUtils;
import org.nortatec.common.util.TextStreams;
import org.nortatec.common.util.io.LineIterator;

/**
 * Calls the utility library on inputs it makes itself (temporary files) and prints each result.
 * Run after "mvn -q compile" with: java -cp target/classes examples/UtilExample.java
 */
public class UtilExample {

	/** A small bean for the reflection calls. */
	public static class Point {
		/**
		 * Starting values of 3 and 4 give toMap something to show; y has no setter, so only
		 * setField can change it, while x has setX for findSetter to find.
		 */
		private int x = 3;
		private int y = 4;

		public void setX(int x) {
			this.x = x;
		}
	}

	public static void main(String[] args) throws Exception {
		System.out.println("== PathUtils");
		System.out.println("relativePath(\"/site\", \"/site/a/b/page.html\") = " + PathUtils.relativePath("/site", "/site/a/b/page.html"));
		System.out.println("normalizePath(\"/a/b/c\") = " + PathUtils.normalizePath("/a/b/c"));
		System.out.println("parentOf(\"docs/img/logo.png\") = " + PathUtils.parentOf("docs/img/logo.png"));
		System.out.println("resolve(\"img/logo.png\", \"docs/\") = " + PathUtils.resolve("img/logo.png", "docs/"));
		System.out.println("relativeTo(\"/a/b/c\", \"/a/d/\") = " + PathUtils.relativeTo("/a/b/c", "/a/d/"));
		System.out.println("relativeNative(\"C:\\\\a\", \"D:\\\\b\") = " + PathUtils.relativeNative("C:\\a", "D:\\b"));

		// createTempFile puts the files in the system temporary directory under generated names,
		// which is why the name printed later differs on each run.
		File props = File.createTempFile("util-example", ".properties");
		File text = File.createTempFile("util-example", ".txt");
		try {
			// The properties go out as ISO-8859-1, the encoding Properties.load(InputStream)
			// reads, and the text file as UTF-8.
			Files.write(props.toPath(), "name=Dalravia\nlevel=7\n".getBytes(StandardCharsets.ISO_8859_1));
			Files.write(text.toPath(), "first line\nsecond line\nthird line\n".getBytes(StandardCharsets.UTF_8));

			System.out.println("== PropertiesLoader");
			Properties fromFile = PropertiesLoader.load(props);
			System.out.println("from file " + props.getName() + ": name=" + fromFile.getProperty("name") + ", level=" + fromFile.getProperty("level"));
			Properties fromUrl = PropertiesLoader.load(props.toURI().toURL());
			System.out.println("from URL " + props.toURI().toURL() + ": " + fromUrl.size() + " properties");
			// The cast picks the InputStream overload; a bare null would be ambiguous among the
			// load methods.
			System.out.println("from a null stream: " + PropertiesLoader.load((java.io.InputStream) null).size() + " properties");

			System.out.println("== ReflectionUtils");
			Point point = new Point();
			System.out.println("toMap(point) = " + ReflectionUtils.toMap(point));
			ReflectionUtils.setField(point, "y", 40);
			System.out.println("after setField(point, \"y\", 40): readField(\"y\") = " + ReflectionUtils.readField("y", point));
			System.out.println("findSetter(\"x\") = " + ReflectionUtils.findSetter("x", Point.class).getName()
			 + "(" + ReflectionUtils.setterType(ReflectionUtils.findSetter("x", Point.class)) + ")");

			System.out.println("== TextStreams");
			try (LineIterator lines = TextStreams.lineIterator(text)) {
				int n = 0;
				while (lines.hasNext())
					System.out.println("file line " + (++n) + ": " + lines.next());
			}
			try (LineIterator lines = TextStreams.lineIterator(text.toURI().toURL())) {
				// Only the first line is read; leaving the try block closes the iterator with the
				// rest unread.
				System.out.println("URL first line: " + lines.next());
			}
			// The input has a CRLF terminator and an unterminated last line, and next() is called
			// exactly twice.
			try (LineIterator lines = TextStreams.lineIterator(new ByteArrayInputStream("one\r\ntwo".getBytes(StandardCharsets.UTF_8)))) {
				System.out.println("stream lines: " + lines.next() + ", " + lines.next());
			}
			// In ISO-8859-1 each of the four characters, including the accented one, is a single
			// byte.
			byte[] latin1 = "caf\u00e9".getBytes(StandardCharsets.ISO_8859_1);
			try (Reader reader = TextStreams.reader(new ByteArrayInputStream(latin1), TextStreams.ISO_8859_1)) {
				char[] buf = new char[8];
				// The count returned by read bounds the String, so the unused tail of the 8-char
				// buffer is not printed.
				System.out.println("ISO-8859-1 reader: " + new String(buf, 0, reader.read(buf)));
			}
		}
		finally {
			props.delete();
			text.delete();
		}
	}
}
