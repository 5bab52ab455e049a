package org.nortatec.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.file.Files;

import org.nortatec.common.util.io.LineIterator;

/**
 * Provides text oriented readers and line iterators.
 */
public class TextStreams {

	/**
	 * Charset names for the encoding argument of the reader overloads.
	 */
	public static final String ISO_8859_1 = "ISO-8859-1";
	public static final String US_ASCII = "US-ASCII";
	public static final String UTF_16 = "UTF-16";
	public static final String UTF_16BE = "UTF-16BE";
	public static final String UTF_16LE = "UTF-16LE";
	public static final String UTF_8 = "UTF-8";
	/**
	 * Read once when the class loads; null if the property is unset. The readers without an
	 * encoding argument do not use this value.
	 */
	public static final String DEFAULT_ENCODING = System.getProperty("file.encoding");

	/**
	 * Get an iterator over the text lines of the stream.
	 * 
	 * @param in
	 *          the stream to read
	 * @return an iterator over the lines
	 * @throws IOException
	 *           on IO error
	 */
	public static LineIterator lineIterator(InputStream in) throws IOException {
		return new LineIterator(in);
	}

	/**
	 * Get an iterator over the file's text lines.
	 * 
	 * @param file
	 *          the file to read
	 * @return an iterator over the lines
	 * @throws IOException
	 *           on IO error
	 */
	public static LineIterator lineIterator(File file) throws IOException {
		return new LineIterator(file);
	}

	/**
	 * Get an iterator over the URL's text lines.
	 * 
	 * @param url
	 *          the URL to read
	 * @return an iterator over the lines
	 * @throws IOException
	 *           on IO error
	 */
	public static LineIterator lineIterator(URL url) throws IOException {
		return new LineIterator(url);
	}

	/**
	 * Gets a reader for text. The reader should either be closed explicitly or
	 * wrapped.
	 * 
	 * @param in
	 *          data source
	 * @return a reader for the stream in the default encoding
	 */
	public static Reader reader(InputStream in) {
		// Decodes with the platform default charset. Closing the reader closes the stream.
		return new InputStreamReader(in);
	}

	/**
	 * Gets a reader for text. The reader should either be closed explicitly or
	 * wrapped.
	 * 
	 * @param file
	 *          data source
	 * @return a reader for the file in the default encoding
	 */
	public static Reader reader(File file) throws IOException {
		// Decodes with the platform default charset, like reader(InputStream).
		return new InputStreamReader(Files.newInputStream(file.toPath()));
	}

	/**
	 * Gets a reader for text. The reader should either be closed explicitly or
	 * wrapped.
	 * 
	 * @param url
	 *          data source
	 * @return a reader for the URL in the default encoding
	 */
	public static Reader reader(URL url) throws IOException {
		// The URL stream opened here is closed only through the returned reader.
		return new InputStreamReader(url.openStream());
	}

	/**
	 * Gets a reader for text. The reader should either be closed explicitly or
	 * wrapped.
	 * 
	 * @param in
	 *          data source
	 * @param encoding
	 *          of the data in stream
	 * @return a reader for the stream in the given encoding
	 */
	public static Reader reader(InputStream in, String encoding) throws UnsupportedEncodingException {
		// An unknown charset name throws UnsupportedEncodingException, and a null name throws
		// NullPointerException.
		return new InputStreamReader(in, encoding);
	}

	/**
	 * Gets a reader for text. The reader should either be closed explicitly or
	 * wrapped.
	 * 
	 * @param file
	 *          data source
	 * @param encoding
	 *          of the data in file
	 * @return a reader for the file in the given encoding
	 */
	public static Reader reader(File file, String encoding) throws IOException {
		// Malformed input is replaced here rather than thrown. The stream is closed again when the
		// encoding is refused.
		InputStream in = Files.newInputStream(file.toPath());
		try {
			return new InputStreamReader(in, encoding);
		} catch (IOException | RuntimeException e) {
			in.close();
			throw e;
		}
	}

	/**
	 * Gets a reader for text. The reader should either be closed explicitly or
	 * wrapped.
	 * 
	 * @param url
	 *          data source
	 * @param encoding
	 *          of the data in URL
	 * @return a reader for the URL in the given encoding
	 */
	public static Reader reader(URL url, String encoding) throws IOException {
		InputStream in = url.openStream();
		try {
			return new InputStreamReader(in, encoding);
		} catch (IOException | RuntimeException e) {
			in.close();
			throw e;
		}
	}

}
