package org.nortatec.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.Test;

class PathUtilsTest {

	@Test
	void relativePathGoesUpFromTheFileDirectoryToTheRoot() {
		assertEquals("../..", PathUtils.relativePath("/site/", "/site/a/b/page.html"));
		assertEquals(".", PathUtils.relativePath("/site", "/site/page.html"));
		// Drive letters compare without case; the separator is taken from the file path.
		assertEquals("..", PathUtils.relativePath("c:\\root", "C:\\root\\x\\y.txt"));
		assertEquals("", PathUtils.relativePath("/other", "/site/a/b"));
		assertEquals("", PathUtils.relativePath("", "/site/a"));
	}

	@Test
	void normalizePathCountsLevelsIgnoringATrailingSlash() {
		assertEquals("../..", PathUtils.normalizePath("/a/b/c"));
		assertEquals("..", PathUtils.normalizePath("a/b/"));
		assertEquals(".", PathUtils.normalizePath("a"));
		assertEquals("", PathUtils.normalizePath(""));
	}

	@Test
	void parentOfCutsTheLastSegment() {
		assertEquals("docs/img", PathUtils.parentOf("docs/img/logo.png"));
		assertEquals("a", PathUtils.parentOf("a\\b"));
		assertEquals(".", PathUtils.parentOf("logo.png"));
		assertEquals("", PathUtils.parentOf(""));
	}

	@Test
	void resolveJoinsWithOneSlashAndKeepsPrefixedPaths() {
		assertEquals("docs/img/x.png", PathUtils.resolve("img/x.png", "docs"));
		assertEquals("docs/img/x.png", PathUtils.resolve("/img/x.png", "docs/"));
		assertEquals("img/x.png", PathUtils.resolve("/img/x.png", "."));
		assertEquals("/x.png", PathUtils.resolve("/site/x.png", "docs"));
		assertEquals("x.png", PathUtils.resolve("/absolute/x.png", "docs"));
		assertEquals("C:/x.png", PathUtils.resolve("C:/x.png", "docs"));
	}

	@Test
	void relativeToWalksFromSiteToTargetAndKeepsTrailingSlash() {
		assertEquals("../../d", PathUtils.relativeTo("/a/b/c", "/a/d"));
		assertEquals("c/", PathUtils.relativeTo("/a/b", "/a/b/c/"));
		assertEquals("", PathUtils.relativeTo("/a/b", "/a/b"));
		assertEquals("", PathUtils.relativeTo("", "/a"));
	}

	@Test
	void relativeNativeUsesNativeSeparatorsAndRefusesOtherDrives() {
		String s = File.separator;
		assertEquals(".." + s + "d" + s, PathUtils.relativeNative("C:" + s + "a" + s + "b", "c:" + s + "a" + s + "d" + s));
		assertNull(PathUtils.relativeNative("C:" + s + "a", "D:" + s + "a"));
		assertNull(PathUtils.relativeNative(s + "a", "C:" + s + "a"));
		// A separator before the drive letter is dropped.
		assertEquals(".." + s + "d" + s, PathUtils.relativeNative(s + "C:" + s + "a" + s + "b", s + "c:" + s + "a" + s + "d" + s));
		assertEquals("", PathUtils.relativeNative("", s + "a"));
	}
}
