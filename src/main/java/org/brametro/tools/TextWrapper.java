package org.brametro.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TextWrapper {

	public static interface StringLengthFactory {

		public int getLength(String str);
	}

	private static class CharacterNumberLengthFactory
			implements StringLengthFactory {

		@Override
		public int getLength(String str) {
			return str.length();
		}

	}

	public static final StringLengthFactory DEFAULT_LENGTH_FACTORY = new CharacterNumberLengthFactory();

	public static class Word {
		private final String str;
		private final int length;

		public Word(String str, int length) {
			this.str = str;
			this.length = length;
		}

		public String getString() {
			return str;
		}

		public int getLength() {
			return length;
		}

	}

	private TextWrapper() {
	}

	/**
	 * Greedily fills lines with words, breaking a line when the next word would
	 * exceed the given maximal width.
	 */
	private static String[] basicWrapString(List<Word> wordsList, StringLengthFactory lengthFactory, int maxWidth) {
		int spaceLength = lengthFactory.getLength(" ");

		List<List<String>> lines = new ArrayList<>();
		int currentLineLength = 0;
		List<String> currentLine = new ArrayList<>();
		for (Word w : wordsList) {
			String currentWord = w.getString();
			int currentLength = w.getLength();

			// Add new word to line
			if (currentLineLength > 0) {
				// Currently testing if there is room for this word (the separator is already counted)
				int futureLineLength = currentLineLength + currentLength;
				// Line break ?
				if (futureLineLength > maxWidth) {
					// Not enough room... Save current line :
					lines.add(currentLine);
					// Create a new line and add word to new line :
					currentLine = new ArrayList<>();
					currentLine.add(currentWord);
					currentLineLength = currentLength + spaceLength;
				} else {
					// Enough room... add word to current line :
					currentLine.add(currentWord);
					// The separation space is added now :
					currentLineLength += currentLength + spaceLength;
				}
			} else {
				// Empty line, just add first word.
				// The separation space is added now (length, but no string added)
				currentLine.add(currentWord);
				currentLineLength += currentLength + spaceLength;
			}
		}
		// Add last line.
		lines.add(currentLine);

		// Generate string with space separators.
		String[] result = new String[lines.size()];
		int i = 0;
		for (List<String> line : lines) {
			StringBuilder sbLine = new StringBuilder();
			for (String word : line) {
				if (sbLine.length() > 0) {
					sbLine.append(' ');
				}
				sbLine.append(word);
			}
			result[i] = sbLine.toString();
			i++;
		}
		return result;
	}

	private static double computeQuality(String[] wrapped) {
		int minLineLength = wrapped[0].length();
		int maxLineLength = wrapped[0].length();
		for (int i = 1; i < wrapped.length; i++) {
			int l = wrapped[i].length();
			minLineLength = Math.min(minLineLength, l);
			maxLineLength = Math.max(maxLineLength, l);
		}
		return (double) minLineLength / (double) maxLineLength;
	}

	public static String[] wrapString(String str, int maxWidth) {
		return wrapString(str, DEFAULT_LENGTH_FACTORY, maxWidth);
	}

	public static String[] wrapString(String str, StringLengthFactory lengthFactory, int maxWidth) {
		if (str.length() <= 0)
			return new String[] { str };

		List<Word> wordsList = new ArrayList<>();
		int totalWordsLength = 0;

		StringTokenizer st = new StringTokenizer(str, " ");
		while (st.hasMoreTokens()) {
			String word = st.nextToken();
			int length = lengthFactory.getLength(word);
			totalWordsLength += length;

			Word w = new Word(word, length);
			wordsList.add(w);
		}
		String[] wrapped = basicWrapString(wordsList, lengthFactory, maxWidth);
		double quality = computeQuality(wrapped);
		String[] betterWrapped = wrapped;

		int nbLinesNeeded = wrapped.length;
		if (wrapped.length <= 1)
			return wrapped;
		int minWidthTry = totalWordsLength / nbLinesNeeded;

		// Trying to find a string wrapping with less size by line :
		boolean retry = true;
		for (int width = (maxWidth - 1); (retry && (width > minWidthTry)); width--) {
			wrapped = basicWrapString(wordsList, lengthFactory, width);
			int nbLines = wrapped.length;
			retry = nbLines <= nbLinesNeeded;
			double q = computeQuality(wrapped);
			// A wrap with more lines than needed is never taken
			if (retry && q > quality) {
				betterWrapped = wrapped;
				quality = q;
			}
		}
		return betterWrapped;
	}
}
