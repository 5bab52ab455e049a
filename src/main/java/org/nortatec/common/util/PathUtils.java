package org.nortatec.common.util;

import java.io.File;
import java.util.StringTokenizer;

public class PathUtils {

	/**
	 * Gives the upward path from the part of filepath below rootpath back to the root. Returns ""
	 * if either path is empty or filepath does not start with rootpath. Drive letters are
	 * uppercased first, so "c:" and "C:" compare equal.
	 */
	public static final String relativePath(String rootpath, String filepath) {
		rootpath = normalizeDrive( rootpath );
		filepath = normalizeDrive( filepath );

		if( rootpath == null || rootpath.length() == 0 || filepath == null || filepath.length() == 0 )
			return "";

		if( !filepath.startsWith( rootpath ) )
			return "";

		// The separator is guessed from filepath only and then applied to both paths.
		String sep = detectSeparator( filepath );

		String path = StringTools.stripSeparator( rootpath, sep );
		String file = StringTools.stripSeparator( filepath, sep );
		// Relies on the stripped root still being a prefix of the stripped file.
		file = file.substring( path.length() );

		return upwardPrefix( file, sep );
	}

	/**
	 * Computes the upward relative path ("../..") from the given path back to
	 * its root, or "." if there is no parent level.
	 *
	 * @param filepath
	 *            Path to compute relative path reference from
	 * @return
	 *         Upward relative path
	 */
	public static final String normalizePath(String filepath) {
		filepath = normalizeDrive( filepath );
		if( filepath == null || filepath.length() == 0 )
			return "";

		String sep = detectSeparator( filepath );
		String file = StringTools.stripSeparator( filepath, sep );

		// A leading separator makes the first segment count as a level.
		if( !file.startsWith( sep ) )
			file = sep + file;

		return upwardPrefix( file, sep );
	}

	/**
	 * Returns the parent part of the path, using '/' or '\\' as separator,
	 * or "." if the path has no parent part.
	 *
	 * @param filepath
	 *            Path to convert
	 * @return Parent dir as String
	 */
	public static final String parentOf(String filepath) {

		if( filepath == null || filepath.length() == 0 )
			return "";

		String path = StringTools.beforeLast( filepath, detectSeparator( filepath ) );

		// An unchanged result means no separator was found, so there is no parent.
		if( filepath.equals( path ) )
			return ".";
		else
			return path;
	}

	/**
	 * Resolves the file path against the base path.
	 *
	 * @param filepath
	 *            Path to resolve
	 * @param basepath
	 *            Directory to resolve file from
	 * @return
	 *         String path representing file from basepath
	 */
	public static final String resolve(String filepath, String basepath) {

		if( filepath == null )
			filepath = "";
		if( basepath == null )
			basepath = "";

		// Site paths keep their leading slash.
		if( filepath.startsWith( "/site/" ) )
			return filepath.substring( 5 );

		// Absolute paths are returned without the prefix.
		if( filepath.startsWith( "/absolute/" ) )
			return filepath.substring( "/absolute/".length() );

		// Any colon, such as a drive letter or a URL scheme, makes the path returned as is, and
		// basepath is ignored.
		if( filepath.contains( ":" ) )
			return filepath;

		if( StringTools.isEqual( basepath, "." ) ) {
			if( filepath.startsWith( "/" ) )
				return filepath.substring( 1 );
			else
				return filepath;
		}

		// Joins with exactly one slash. "a/" + "/b" gives "a/b", and "a" + "b" gives "a/b".
		if( basepath.endsWith( "/" ) && filepath.startsWith( "/" ) )
			return basepath + filepath.substring( 1 );

		if( basepath.endsWith( "/" ) || filepath.startsWith( "/" ) )
			return basepath + filepath;

		return basepath + "/" + filepath;

	}

	/**
	 * Always uses '/'. A trailing slash on the target is kept in the result.
	 */
	public static final String relativeTo(String sitePath, String targetPath) {
		if( StringTools.isEmpty( sitePath ) || StringTools.isEmpty( targetPath ) )
			return "";

		String targetRelative = relativeTokens( targetPath, sitePath, '/' );

		if( targetPath.endsWith( "/" ) && !targetRelative.endsWith( "/" ) )
			return targetRelative + "/";
		else
			return targetRelative;
	}

	public static final String relativeNative(String sitePath, String targetPath) {
		if( StringTools.isEmpty( sitePath ) || StringTools.isEmpty( targetPath ) )
			return "";

		// Convert paths to native path separators.
		String base = new File( sitePath ).getPath();
		String target = new File( targetPath ).getPath();

		// Normalize windows drive name.
		if( target.matches( "^[/\\\\][a-zA-Z]:.*" ) )
			target = target.substring( 1 );
		if( base.matches( "^[/\\\\][a-zA-Z]:.*" ) )
			base = base.substring( 1 );

		// Drive letters are lowercased in both paths so the comparison below ignores case.
		if( base.startsWith( ":", 1 ) )
			base = Character.toLowerCase( base.charAt( 0 ) ) + base.substring( 1 );
		if( target.startsWith( ":", 1 ) )
			target = Character.toLowerCase( target.charAt( 0 ) ) + target.substring( 1 );

		// Paths on different drives have no relative path.
		if( ( target.startsWith( ":", 1 ) && base.startsWith( ":", 1 ) ) && !( target.substring( 0, 1 ).equals( base.substring( 0, 1 ) ) ) )
			return null;

		// If only one path has a drive, there is no relative path, so null is returned rather than
		// "".
		if( ( target.startsWith( ":", 1 ) && !base.startsWith( ":", 1 ) ) || ( !target.startsWith( ":", 1 ) && base.startsWith( ":", 1 ) ) )
			return null;

		String targetRelative = relativeTokens( target, base, File.separatorChar );

		// Keeps the target's trailing separator.
		if( targetPath.endsWith( File.separator ) && !targetRelative.endsWith( File.separator ) )
			return targetRelative + File.separator;
		else
			return targetRelative;
	}

	// One "../" for each separator after the first one; "." if there is none.
	private static final String upwardPrefix(String file, String sep) {
		if( file.length() == 0 )
			return "";

		// Example: "/b/c/d" has 3 separators, so count is 2 and the result is "../..". The prefix
		// always uses '/', even when sep is a backslash.
		int count = StringTools.countMatches( file, sep ) - 1;

		if( count <= 0 )
			return ".";

		StringBuilder sb = new StringBuilder();

		for( int i = 0; i < count; i++ )
			sb.append( "../" );

		return StringTools.stripTrailingSlash( sb.toString() );
	}

	/**
	 * On a tie, including no separators at all, '/' wins.
	 */
	private static final String detectSeparator(String file) {
		int forwardCount = StringTools.countMatches( file, "/" );
		int backwardCount = StringTools.countMatches( file, "\\" );

		// Try to determine what separator is used, forward '/' or backslash '\\'
		return forwardCount >= backwardCount ? "/" : "\\";
	}

	/**
	 * Uppercases a drive letter: "c:/x" gives "C:/x". Null passes through.
	 */
	static final String normalizeDrive(String path) {

		if( path == null )
			return null;

		if( path.length() >= 2 && path.charAt( 1 ) == ':' )
			path = Character.toUpperCase( path.charAt( 0 ) ) + path.substring( 1 );

		return path;
	}

	// Relative path from basePath to targetPath; names are compared without
	// case when the separator is a backslash.
	private static final String relativeTokens(String targetPath, String basePath, char separatorChar) {
		// StringTokenizer skips empty tokens, so leading or doubled separators do not add levels.
		// Example: base "/a/b/c" and target "/a/d" give "../../d". Equal paths give "".
		StringTokenizer t = new StringTokenizer( targetPath, String.valueOf( separatorChar ) );
		StringTokenizer s = new StringTokenizer( basePath, String.valueOf( separatorChar ) );

		int matches = 0;

		while( t.hasMoreTokens() && s.hasMoreTokens() ) {
			if( separatorChar == '\\' ) {
				if( !s.nextToken().equalsIgnoreCase( t.nextToken() ) )
					break;
				else
					matches++;
			}
			else {
				if( !s.nextToken().equals( t.nextToken() ) ) {
					break;
				}
				else
					matches++;
			}
		}

		// Create new tokenizers to go through the tokens once again.
		t = new StringTokenizer( targetPath, String.valueOf( separatorChar ) );
		s = new StringTokenizer( basePath, String.valueOf( separatorChar ) );

		while( matches-- > 0 ) {
			s.nextToken();
			t.nextToken();
		}

		String target = "";

		while( s.hasMoreTokens() ) {
			s.nextToken();

			target += "..";

			if( s.hasMoreTokens() )
				target += separatorChar;
		}

		if( target.length() != 0 && t.hasMoreTokens() )
			target += separatorChar;

		while( t.hasMoreTokens() ) {
			target += t.nextToken();

			if( t.hasMoreTokens() )
				target += separatorChar;
		}

		return target;
	}
}
