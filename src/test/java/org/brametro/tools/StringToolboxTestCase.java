/*
 * Exercises the StringToolbox helpers with JUnit 3 tests that compare results against literal
 * strings, arrays or sets. Split and set-parsing tests drive table rows through one
 * count-then-content check. Expected failures put fail() after the call, so a call that returns
 * normally fails the test. No state is shared between test methods.
 */
package org.brametro.tools;

import java.util.Set;

import junit.framework.TestCase;

public class StringToolboxTestCase
extends	TestCase
{
/**
 * Left justification pads on the right up to the width, with spaces or the given fill char. A
 * string at or past the width, or a negative width, comes back unchanged: "12345" at width 3 stays
 * "12345".
 */
public	void testLeftJustify()
{
	// A null string must raise NullPointerException, and fail() runs only if the call returns
	// normally.
	try {
		StringToolbox.leftJustisfy(null, 2);
		fail("null string");
	}
	catch(NullPointerException ok) {
	}
	assertEquals("empty string", "   ",
		StringToolbox.leftJustisfy("", 3));
	assertEquals("possible #1", "1  ",
		StringToolbox.leftJustisfy("1", 3));
	assertEquals("possible #2", "12 ",
		StringToolbox.leftJustisfy("12", 3));
	assertEquals("exact length", "123",
		StringToolbox.leftJustisfy("123", 3));
	assertEquals("too long #1", "1234",
		StringToolbox.leftJustisfy("1234", 3));
	assertEquals("too long #2", "12345",
		StringToolbox.leftJustisfy("12345", 3));
	assertEquals("negative", "12",
		StringToolbox.leftJustisfy("12", -2));

	assertEquals("empty string, fill '0'", "00",
		StringToolbox.leftJustisfy("", 2, '0'));
	assertEquals("string #1, fill '0'",    "E0",
		StringToolbox.leftJustisfy("E", 2, '0'));
	assertEquals("exact length, fill '0'", "CD",
		StringToolbox.leftJustisfy("CD", 2, '0'));
	assertEquals("too long, fill '0'",     "Abc",
		StringToolbox.leftJustisfy("Abc", 2, '0'));
}

/**
 * This mirrors the left case with padding placed before the text, so "1" at width 3 becomes "  1"
 * and "E" with fill '0' becomes "0E".
 */
public	void testRightJustify()
{
	try {
		StringToolbox.rightJustisfy(null, 2);
		fail("null string");
	}
	catch(NullPointerException ok) {
	}
	assertEquals("empty string", "   ",
		StringToolbox.rightJustisfy("", 3));
	assertEquals("possible #1",  "  1",
		StringToolbox.rightJustisfy("1", 3));
	assertEquals("possible #2",  " 12",
		StringToolbox.rightJustisfy("12", 3));
	assertEquals("exact length", "123",
		StringToolbox.rightJustisfy("123", 3));
	assertEquals("too long #1",  "1234",
		StringToolbox.rightJustisfy("1234", 3));
	assertEquals("too long #2",  "12345",
		StringToolbox.rightJustisfy("12345", 3));
	assertEquals("negative",     "12",
		StringToolbox.rightJustisfy("12", -2));

	assertEquals("empty string, fill '0'", "00",
		StringToolbox.rightJustisfy("", 2, '0'));
	assertEquals("string #1, fill '0'",    "0E",
		StringToolbox.rightJustisfy("E", 2, '0'));
	assertEquals("exact length, fill '0'", "CD",
		StringToolbox.rightJustisfy("CD", 2, '0'));
	assertEquals("too long, fill '0'",     "Abc",
		StringToolbox.rightJustisfy("Abc", 2, '0'));
}

/**
 * replace works in a single pass and never rescans the text it inserts, which the last two cases
 * pin down.
 */
public	void	testReplace()
{
	assertEquals("empty string", "",
		StringToolbox.replace("", "old", "new"));
	assertEquals("nothing to do shorter", "Ab",
		StringToolbox.replace("Ab", "old", "new"));
	assertEquals("nothing to do", "AbcdeFg",
		StringToolbox.replace("AbcdeFg", "old", "new"));

	assertEquals("1 replace begin", "newstr",
		StringToolbox.replace("oldstr", "old", "new"));
	assertEquals("1 replace end", "strnew",
		StringToolbox.replace("strold", "old", "new"));
	assertEquals("1 replace middle", "strnewze",
		StringToolbox.replace("stroldze", "old", "new"));
	assertEquals("1 replace longer", "str_new_str",
		StringToolbox.replace("stroldstr", "old", "_new_"));
	assertEquals("1 replace shorter", "strnstr",
		StringToolbox.replace("stroldstr", "old", "n"));
	assertEquals("1 replace cut", "strstr",
		StringToolbox.replace("stroldstr", "old", ""));
	
	assertEquals("2 replaces", "strnewstrnew",
		StringToolbox.replace("stroldstrold", "old", "new"));
	assertEquals("2 replaces shorter", "strnstrn",
		StringToolbox.replace("stroldstrold", "old", "n"));
	assertEquals("2 replaces longer", "str_new_str_new_",
		StringToolbox.replace("stroldstrold", "old", "_new_"));

	// "oldold" contains the pattern, yet the output keeps it, so replaced text is not searched
	// again.
	assertEquals("imbricated", "stroldoldstr",
		StringToolbox.replace("stroldstr", "old", "oldold"));
	// "str"+"oldo"+"ldstr" gives "stroldoldstr", where "oldo" and the following "ld" form "old"
	// anew, and the single pass leaves it as is.
	assertEquals("imbricated", "stroldoldstr",
		StringToolbox.replace("stroldldstr", "old", "oldo"));
}

/**
 * replaceRecursively repeats replacement until the pattern no longer occurs, and an empty pattern
 * leaves the input untouched.
 */
public	void	testReplaceRecursively()
{
	assertEquals("empty pattern", "stroldstr",
		StringToolbox.replaceRecursively("stroldstr", "", "new"));

	assertEquals("empty string", "",
		StringToolbox.replaceRecursively("", "old", "new"));
	assertEquals("nothing to do shorter", "Ab",
		StringToolbox.replaceRecursively("Ab", "old", "new"));
	assertEquals("nothing to do", "AbcdeFg",
		StringToolbox.replaceRecursively("AbcdeFg", "old", "new"));

	assertEquals("1 replace begin", "newstr",
		StringToolbox.replaceRecursively("oldstr", "old", "new"));
	assertEquals("1 replace end", "strnew",
		StringToolbox.replaceRecursively("strold", "old", "new"));
	assertEquals("1 replace middle", "strnewze",
		StringToolbox.replaceRecursively("stroldze", "old", "new"));
	assertEquals("1 replace longer", "str_new_str",
		StringToolbox.replaceRecursively("stroldstr", "old", "_new_"));
	assertEquals("1 replace shorter", "strnstr",
		StringToolbox.replaceRecursively("stroldstr", "old", "n"));
	assertEquals("1 replace cut", "strstr",
		StringToolbox.replaceRecursively("stroldstr", "old", ""));
	
	assertEquals("2 replaces", "strnewstrnew",
		StringToolbox.replaceRecursively("stroldstrold", "old", "new"));
	assertEquals("2 replaces shorter", "strnstrn",
		StringToolbox.replaceRecursively("stroldstrold", "old", "n"));
	assertEquals("2 replaces longer", "str_new_str_new_",
		StringToolbox.replaceRecursively("stroldstrold", "old", "_new_"));

	// Both inputs would regenerate the pattern on every pass, so the call is expected to throw
	// IllegalArgumentException before the assertEquals can complete.
	try	{
		assertEquals("imbricated", "stroldoldstr",
		StringToolbox.replaceRecursively("stroldstr", "old", "oldold"));
		fail("Should throw");
	}
	catch(IllegalArgumentException ok)	{}

	try	{
		assertEquals("imbricated", "stroldoldstr",
		StringToolbox.replaceRecursively("stroldldstr", "old", "oldo"));
		fail("Should throw");
	}
	catch(IllegalArgumentException ok)	{}

	// Each pass shrinks the run: "eeee" becomes "ee" and then "e", so "SomeeeeTeeeext" ends as
	// "SomeText".
	assertEquals("recur1", "SomeText",
StringToolbox.replaceRecursively("SomeeeeTeeeext", "ee", "e"));
	assertEquals("recur2", "SomeText",
StringToolbox.replaceRecursively("SomeTeext", "ee", "e"));
	// Repeating two-spaces-to-one collapses every run of spaces to a single space, including the
	// three leading ones.
	assertEquals("recur3", " Some Text with too much spaces ",
StringToolbox.replaceRecursively("   Some    Text with too   much spaces ", "  ", " "));
}

/**
 * Only leading spaces are removed, and a string of nothing but spaces becomes empty.
 */
public	void	testTrimLeft()
{
	assertEquals("empty string", "", StringToolbox.trimLeft(""));
	assertEquals("one space", "", StringToolbox.trimLeft(" "));
	assertEquals("only spaces", "", StringToolbox.trimLeft("    "));

	assertEquals("[A]", "A", StringToolbox.trimLeft("A"));
	assertEquals("[A ]", "A ", StringToolbox.trimLeft("A "));
	assertEquals("[A   ]", "A   ", StringToolbox.trimLeft("A   "));
	assertEquals("[ A]", "A", StringToolbox.trimLeft(" A"));
	assertEquals("[ A ]", "A ", StringToolbox.trimLeft(" A "));
	assertEquals("[ A   ]", "A   ", StringToolbox.trimLeft(" A   "));
	assertEquals("[   A]", "A", StringToolbox.trimLeft("   A"));
	assertEquals("[   A ]", "A ", StringToolbox.trimLeft("   A "));
	assertEquals("[   A   ]", "A   ", StringToolbox.trimLeft("   A   "));
}

/**
 * Only trailing spaces are removed, so "   A   " keeps its indentation as "   A".
 */
public	void	testTrimRight()
{
	assertEquals("empty string", "", StringToolbox.trimRight(""));
	assertEquals("one space", "", StringToolbox.trimRight(" "));
	assertEquals("only spaces", "", StringToolbox.trimRight("    "));

	assertEquals("[A]", "A", StringToolbox.trimRight("A"));
	assertEquals("[A ]", "A", StringToolbox.trimRight("A "));
	assertEquals("[A   ]", "A", StringToolbox.trimRight("A   "));
	assertEquals("[ A]", " A", StringToolbox.trimRight(" A"));
	assertEquals("[ A ]", " A", StringToolbox.trimRight(" A "));
	assertEquals("[ A   ]", " A", StringToolbox.trimRight(" A   "));
	assertEquals("[   A]", "   A", StringToolbox.trimRight("   A"));
	assertEquals("[   A ]", "   A", StringToolbox.trimRight("   A "));
	assertEquals("[   A    ]", "   A", StringToolbox.trimRight("   A   "));
}

public	void	testCollapseWhitespaces()
{
	// The flat array holds pairs, with the input at an even index and its expected result right
	// after it, hence the loop over length/2 using i*2 and i*2+1.
	String[] tests = {
		"single space",		"single space",
		"adjacent   spaces",	"adjacent spaces",
		"spaces at the end   ",	"spaces at the end ",
		"    spaces at the beginning",
					" spaces at the beginning",
		"   spaces at both ends      ",
					" spaces at both ends ",
		"  spaces    every     where     ",
					" spaces every where ",
		};
	for (int i=0; i<tests.length/2; i++)
		assertEquals("#"+i, tests[i*2+1], 
				StringToolbox.collapseWhitespaces(tests[i*2]));
}

/**
 * Without empty tokens, adjacent, leading and trailing commas yield nothing, and spaces stay part
 * of their tokens.
 */
public void testSplit() {
	assertSplit("a,b,c", false, new String[]{"a","b","c"});
	assertSplit("abc", false, new String[]{"abc"});
	assertSplit("a,,b,c", false, new String[]{"a","b","c"});
	assertSplit("a,b,c,", false, new String[]{"a","b","c"});
	assertSplit("a,b,c,,", false, new String[]{"a","b","c"});
	assertSplit(",a,b,c", false, new String[]{"a","b","c"});
	assertSplit(",,a,b,c", false, new String[]{"a","b","c"});
	assertSplit("a ,b ,c ", false, new String[]{"a ","b ","c "});
	assertSplit(" a , b , c ", false, new String[]{" a "," b "," c "});
	assertSplit(" a, b, c", false, new String[]{" a"," b"," c"});
	assertSplit("", false, new String[]{});
	assertSplit(",", false, new String[]{});
	assertSplit(",,", false, new String[]{});

	// With empty tokens, n commas give n+1 tokens, so ",," gives three empty strings, but an empty
	// input gives none.
	assertSplit("a,b,c", true, new String[]{"a","b","c"});
	assertSplit("abc", true, new String[]{"abc"});
	assertSplit("a,,b,c", true, new String[]{"a","","b","c"});
	assertSplit("a,b,c,", true, new String[]{"a","b","c",""});
	assertSplit("a,b,c,,", true, new String[]{"a","b","c","",""});
	assertSplit(",a,b,c", true, new String[]{"","a","b","c"});
	assertSplit(",,a,b,c", true, new String[]{"","","a","b","c"});
	assertSplit("a ,b ,c ", true, new String[]{"a ","b ","c "});
	assertSplit(" a , b , c ", true, new String[]{" a "," b "," c "});
	assertSplit(" a, b, c", true, new String[]{" a"," b"," c"});
	assertSplit("", true, new String[]{});
	assertSplit(",", true, new String[]{"",""});
	assertSplit(",,", true, new String[]{"","",""});
}
/**
 * The count is asserted first, so the per-token loop is reached only when both arrays have the
 * same length.
 */
private void assertSplit(String str, boolean returnEmptyTokens,
			 String[] expectedTokens) {
	String[] tokens = StringToolbox.split(str, ',', returnEmptyTokens);
	assertEquals("split("+str+") number of tokens",
		     tokens.length, expectedTokens.length);
	for (int i=0; i<tokens.length; i++)
		assertEquals("split("+str+") tokens #"+i,
			     expectedTokens[i], tokens[i]);
}

public	void	testParseCharacterSet_validRanges()
{
	// Each row pairs an input with its expected characters. Both ',' and ';' separate, empty
	// tokens are skipped, and "a;a,a" collapses to one element.
	Object[][] tests = {
			{"", new Character[]{}},
			{",;", new Character[]{}},
			{",;,;,", new Character[]{}},
			{"a", new Character[]{new Character('a')}},
			{"a;b", new Character[]{
					new Character('a'), new Character('b')
				}},
			{"a,b", new Character[]{
					new Character('a'), new Character('b')
				}},
			{"a,b;c", new Character[]{
					new Character('a'), new Character('b'),
					new Character('c')
				}},
			{";a,b;c", new Character[]{
					new Character('a'), new Character('b'),
					new Character('c')
				}},
			{"a;a,a", new Character[]{
					new Character('a')
				}},
		};
	// Equal size plus containment of every expected element proves the set holds exactly those
	// values, in any order.
	for (int i=0; i<tests.length; i++) {
		Set result = StringToolbox.parseCharacterSet((String)tests[i][0]);
		Character[] expecteds = (Character[]) tests[i][1];
		assertEquals((String)tests[i][0],
			     expecteds.length, result.size());
		for (int j=0; j<expecteds.length; j++)
			assertTrue((String)tests[i][0],
				   result.contains(expecteds[j]));
	}
}
public	void	testParseCharacterSet_invalidRanges()
{
	// Null input is rejected, and so is any token longer than one character, including a whole
	// string without separators.
	String[] tests = {null, "a string without any separator", 
			  "toolongtoken;b"};
	for (int i=0; i<tests.length; i++) {
		try {
			StringToolbox.parseCharacterSet(tests[i]);
			fail("["+tests[i]+"] should not be parsed");
		}
		catch(IllegalArgumentException success) {
		}
	}
}
public	void	testParseIntSet_validRanges()
{
	// Tokens are integers or inclusive ranges, so "1-3;5" expands to 1, 2, 3 and 5.
	Object[][] tests = {
			{"", new Integer[]{}},
			{",;", new Integer[]{}},
			{",;,;,", new Integer[]{}},
			{"1", new Integer[]{new Integer(1)}},
			{"1-3;5", new Integer[]{
					new Integer(1), new Integer(2),
					new Integer(3), new Integer(5)
				}},
			{"34,2", new Integer[]{
					new Integer(34), new Integer(2)
				}},
		};
	for (int i=0; i<tests.length; i++) {
		Set result = StringToolbox.parseIntSet((String)tests[i][0]);
		Integer[] expecteds = (Integer[]) tests[i][1];
		assertEquals((String)tests[i][0],
			     expecteds.length, result.size());
		for (int j=0; j<expecteds.length; j++)
			assertTrue((String)tests[i][0],
				   result.contains(expecteds[j]));
	}
}
public	void	testParseIntSet_invalidRanges()
{
	// A lone "-" is invalid with or without separators around it, just like a non-numeric token or
	// null.
	String[] tests = {null, "a string without any separator", 
			  "non_numeric_token;12",
			  "-", ",-;", ";-"};
	for (int i=0; i<tests.length; i++) {
		try {
			StringToolbox.parseIntSet(tests[i]);
			fail("["+tests[i]+"] should not be parsed");
		}
		catch(IllegalArgumentException success) {
		}
	}
}
/**
 * Elements are joined through their string form with a null printing as "null", and an empty array
 * yields "".
 */
public	void	testJoin()
{
	assertEquals("a, 2, null", StringToolbox.join(", ", new Object[] {"a", 2, null}));
	assertEquals("", StringToolbox.join(", ", new Object[] {}));
}
}
