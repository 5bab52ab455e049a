package org.nortatec.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Objects;
import java.util.Properties;

/**
 * Loads Properties from a URL, a file or a stream.
 */
public class PropertiesLoader {

	/**
	 * Loads Properties from the given URL.
	 * 
	 * @param url
	 *          points to the Properties source
	 * @throws IOException
	 *           in case the resource can't be loaded
	 * @return Properties
	 */
	public static Properties load(URL url) throws IOException {
		// The stream opened here is closed by load(InputStream).
		return load(Objects.requireNonNull(url, "url").openStream());
	}

	/**
	 * Loads Properties from file.
	 * 
	 * @param file
	 *          holds the Properties
	 * @throws IOException
	 *           in case the resource can't be loaded
	 * @return Properties
	 */
	public static Properties load(File file) throws IOException {
		// A null file throws NullPointerException with the message "file" before anything is
		// opened.
		return load(Files.newInputStream(Objects.requireNonNull(file, "file").toPath()));
	}

	/**
	 * Loads the properties from a stream and closes it afterwards.
	 * 
	 * @param in
	 *          stream with the Properties content.
	 * @throws IOException
	 *           If an I/O error occurs
	 * @return Properties
	 */
	public static Properties load(InputStream in) throws IOException {
		final Properties properties = new Properties();
		// A null stream gives empty Properties rather than an exception.
		// Properties.load(InputStream) decodes ISO 8859-1.
		if (in != null)
			try (InputStream autoClosed = in) {
				properties.load(autoClosed);
			}
		return properties;
	}

}
