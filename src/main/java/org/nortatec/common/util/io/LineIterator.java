package org.nortatec.common.util.io;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the text lines (UTF-8, without line terminators) of a stream, a file or a URL. The
 * source is closed at the end of the input or by {@link #close()}.
 */
public class LineIterator implements Iterator<String>, Closeable {

	private final BufferedReader reader;
	private String nextLine;
	private boolean finished;

	/**
	 * @param in the stream to read; it is closed with the iterator
	 */
	public LineIterator(InputStream in) {
		reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/**
	 * @param file the file to read
	 * @throws IOException if the file can't be opened
	 */
	public LineIterator(File file) throws IOException {
		this(Files.newInputStream(file.toPath()));
	}

	/**
	 * @param url the URL to read
	 * @throws IOException if the URL can't be opened
	 */
	public LineIterator(URL url) throws IOException {
		this(url.openStream());
	}

	/**
	 * @throws UncheckedIOException if reading fails
	 */
	@Override
	public boolean hasNext() {
		if (nextLine != null)
			return true;
		if (finished)
			return false;
		try {
			nextLine = reader.readLine();
			if (nextLine == null)
				close();
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return nextLine != null;
	}

	@Override
	public String next() {
		if (!hasNext())
			throw new NoSuchElementException();
		String line = nextLine;
		nextLine = null;
		return line;
	}

	/**
	 * Closes the source; hasNext is false afterwards.
	 */
	@Override
	public void close() throws IOException {
		finished = true;
		nextLine = null;
		reader.close();
	}
}
