/*
 * Wraps an input stream in the decompressor its format needs, choosing ZIP, GZIP or no
 * decompression from the file name's extension and, when one is given, the content type. Instances
 * come from the two factories; getInputStream builds the reading stream and closeInputStream
 * closes it.
 */
package org.brametro.tools.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Select the correct InputStream for uncompression
 */
public class AutoDecompress {
	private final String filename;
	private final String contentType;
	private final InputStream rawStream;
	private InputStream uncompressedStream;

	private enum Supported {
		FLAT,
		ZIP,
		GZ
	};


	/**
	 * When the content type is not null and matches a known type, it overrides the extension.
	 */
	public static AutoDecompress fromMultipartFile(String originalFilename,
			String contentType, InputStream inputStream) {
		return new AutoDecompress(originalFilename, contentType, inputStream);
	}

	/**
	 * The file is opened at once with the given buffer size. Only the extension decides the
	 * format, because no content type is passed.
	 */
	public static AutoDecompress fromFile(File f, int bufferSize) throws IOException {
		return new AutoDecompress(f.getName(),
				null,
				new BufferedInputStream(new FileInputStream(f), bufferSize));
	}
	
	private AutoDecompress(String filename, String contentType,
			InputStream rawStream) {
		super();
		this.filename = filename;
		this.contentType = contentType;
		this.rawStream = rawStream;

		uncompressedStream = null;
	}

	public InputStream getInputStream() throws IOException {
		Supported fmt = null;

		if (filename != null) {
			// Case and surrounding spaces are ignored, so " Data.GZ " is read as GZIP.
			String fn = filename.toLowerCase().trim();
			if (fn.endsWith(".gz")) {
				fmt = Supported.GZ;
			} else if (fn.endsWith(".zip")) {
				fmt = Supported.ZIP;
			}
		} 

		// The content type is checked after the name, so a matching type wins: name "a.gz" with
		// type "application/zip" gives ZIP.
		if (contentType != null) {
			// gz
			if ("application/x-gzip".equals(contentType)) {
				fmt = Supported.GZ;
			}
			// zip
			else if ("application/x-zip-compressed".equals(contentType)
					|| "application/zip".equals(contentType)) {
				fmt = Supported.ZIP;
			}
		}		
		
		if (fmt == null) {
			fmt = Supported.FLAT;
		}

		switch (fmt) {
		case ZIP:
			ZipInputStream zis = new ZipInputStream(rawStream);
			// Positions the stream at the first entry, so reads return that entry's data.
			ZipEntry ze = zis.getNextEntry();

			/*
			 * jZip puts an entry without real content, skip it
			 */
			if (ze != null && "Archive created by free jZip.url".equals(ze.getName())) {
				zis.closeEntry();
				// After the placeholder entry, the stream sits on the following entry instead.
				zis.getNextEntry();
			}
			uncompressedStream = zis;
			break;
		case GZ:
			// The GZIPInputStream constructor reads the gzip header, so a non-gzip stream fails
			// here with an IOException.
			uncompressedStream = new GZIPInputStream(rawStream);
			break;
		case FLAT:
			uncompressedStream = rawStream;
			break;
		}

		return uncompressedStream;
	}

	
	/**
	 * Close the uncompressed stream, or the raw stream when no uncompressed stream could be made.
	 */
	public void closeInputStream() throws IOException {
		// Closing a Zip or GZIP wrapper also closes the stream beneath it. The raw stream is
		// closed directly when getInputStream was never called.
		if (uncompressedStream != null) {
			uncompressedStream.close();
		} else {
			rawStream.close();
		}
	}
}
