package org.brametro.tools.zip;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.brametro.tools.FileToolbox;
import org.brametro.tools.io.BytesCounterOutputStream;
import org.brametro.tools.io.NullOutputStream;

public class ZipToolbox
{
    private ZipToolbox()
    {
    }

    /**
     * Find an entry in a zip file, possibly not at the root.
     * 
     * @param zipFile The file where to search
     * @param name The entry name
     * @param caseSensitive Should the search be case sensitive?
     * @return The entry or null if not found
     */
    public static ZipEntry findEntry(final ZipFile zipFile, final String name, final boolean caseSensitive) throws ZipException
    {
        if (caseSensitive)
        {
            final ZipEntry entry = zipFile.getEntry(name);
            if (entry != null)
            {
                return entry;
            }
        }
        final List<ZipEntry> matchingEntries = new ArrayList<>();
        final String matchName = caseSensitive ? name : name.toLowerCase();
        for (final Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();)
        {
            final ZipEntry ze = entries.nextElement();
            final String zeName = caseSensitive ? ze.getName() : ze.getName().toLowerCase();
            if (zeName.equals(matchName))
            {
                matchingEntries.add(ze);
            }
            else if (zeName.endsWith('/' + matchName))
            {
                matchingEntries.add(ze);
            }
            else if (zeName.endsWith('\\' + matchName))
            {
                matchingEntries.add(ze);
            }
        }
        if (matchingEntries.isEmpty())
        {
            return null;
        }
        else if (matchingEntries.size() > 1)
        {
            throw new ZipException("Several entries named [" + name + "] " + (caseSensitive ? "(case sensitive)" : "(case insensitive)"));
        }
        else
        {
            return matchingEntries.get(0);
        }
    }

    /**
     * A ridiculously fast way to estimate the size of the compressed content -once written as a zip.
     * 
     * @param zipCompLevel A compression level (see {@link ZipEntry#DEFLATED} and {@link ZipOutputStream#setLevel(int)})
     * @param inputStream The uncompressed content
     * @param closeInputStream Should be passed stream be closed afterwards ?
     * @return An estimation of the size of the compressed content
     * @throws IOException If an I/O error has occurred
     */
    public static long estimateZipSize(final int zipCompLevel, final InputStream inputStream, final boolean closeInputStream) throws IOException
    {
        final BytesCounterOutputStream bcos = new BytesCounterOutputStream(new NullOutputStream());
        final ZipOutputStream zos = new ZipOutputStream(bcos);
        zos.setMethod(ZipEntry.DEFLATED);
        zos.setLevel(zipCompLevel);
        zos.putNextEntry(new ZipEntry("DummyEntryName"));
        FileToolbox.copy(inputStream, zos, false);
        zos.close();
        if (closeInputStream)
        {
            inputStream.close();
        }
        return bcos.getBytesWritten();
    }

    /**
     * @param zipFile A ZIP file
     * @return The number of entries within the ZIP
     * @throws IOException If an I/O error has occurred
     */
    public static int getZIPEntriesCount(final File zipFile) throws IOException
    {
        ZipFile zf = null;
        try
        {
            zf = new ZipFile(zipFile);
            int nbEntries = 0;
            for (final Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); entries.nextElement())
            {
                ++nbEntries;
            }
            return nbEntries;
        }
        finally
        {
            if (zf != null)
            {
                zf.close();
            }
        }
    }

    /**
     * @param zipFile A ZIP file
     * @return The compression ratio of the ZIP file (uncompressed_size / compressed_size), {@code Double.NaN} if it cannot be computed
     * @throws IOException If an I/O error has occurred
     */
    public static double computeZIPCompressionRatio(final File zipFile) throws IOException
    {
        ZipFile zf = null;
        try
        {
            zf = new ZipFile(zipFile);
            long totalUncompSize = 0;
            for (final Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();)
            {
                final ZipEntry ze = entries.nextElement();
                final long uncompSize = ze.getSize();
                if (uncompSize < 0)
                {
                    // The size is unknown
                    totalUncompSize = -1;
                    break;
                }
                totalUncompSize += uncompSize;
            }
            return (totalUncompSize > 0) ? ((double) totalUncompSize) / zipFile.length() : Double.NaN;
        }
        finally
        {
            if (zf != null)
            {
                zf.close();
            }
        }
    }

    /**
     * @param zipFile A ZIP file
     * @return The ZIP bit overhead of the ZIP file (zip_file_size - sum_of_entries_compressed_size), {@code -1} if it cannot be computed
     * @throws IOException If an I/O error has occurred
     */
    public static long computeZIPOverhead(final File zipFile) throws IOException
    {
        ZipFile zf = null;
        try
        {
            zf = new ZipFile(zipFile);
            long totalCompSize = 0;
            for (final Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();)
            {
                final ZipEntry ze = entries.nextElement();
                final long compSize = ze.getCompressedSize();
                if (compSize < 0)
                {
                    // The size is unknown
                    totalCompSize = -1;
                    break;
                }
                totalCompSize += compSize;
            }
            return (totalCompSize >= 0) ? (zipFile.length() - totalCompSize) : -1;
        }
        finally
        {
            if (zf != null)
            {
                zf.close();
            }
        }
    }

    /**
     * Return the comment of a ZIP file.
     * Trailing bytes may be present in the ZIP file after the End-of-Central-Directory Signature. Such
     * bytes are the ZIP comment, but are most likely not correctly read by a lot of tools.
     * 
     * @param zipFile A ZIP file
     * @return The ZIP comment, as a US-ASCII (or platform encoding?) string, or null if none. Empty string never occurs.
     * @throws IOException If an I/O error has occurred
     */
    public static String getZIPComment(final File zipFile) throws IOException
    {
        RandomAccessFile raf = null;
        try
        {
            final long filesize = zipFile.length();
            raf = new RandomAccessFile(zipFile, "r");
            final byte[] buf = new byte[1024];
            long posEndCenDir = -1;
            // Windows from the end overlap by 3 bytes, so a signature across an edge is found; the last starts at 0.
            // Each window is scanned from its end, so the record nearest the end of the file is taken
            for (long end = filesize; posEndCenDir < 0 && end >= 4; end -= buf.length - 3)
            {
                final long pos = Math.max(0, end - buf.length);
                raf.seek(pos);
                raf.readFully(buf, 0, (int) (end - pos));
                for (int i = (int) (end - pos - 4); i >= 0; i--)
                {
                    if (buf[i] == 0x50 && buf[i + 1] == 0x4b && buf[i + 2] == 0x05 && buf[i + 3] == 0x06)
                    {
                        posEndCenDir = pos + i;
                        break;
                    }
                }
            }
            // The complete (Cen)Dir should be 22 bytes, with an empty comment:
            raf.seek(posEndCenDir + 16);
            // Offset of start of central directory, relative to start of archive:
            final long posCentralDir = readLittleEndian4Bytes(raf);
            if (posCentralDir < 0 || posCentralDir > posEndCenDir)
            {
                throw new IOException("Cannot find ZIP End of Central Directory Signature");
            }
            // Check central dir signature, if we can get to it:
            raf.seek(posCentralDir);
            final long cenDirSig = readLittleEndian4Bytes(raf);
            if (cenDirSig != 0x02014b50)
            {
                throw new IOException("Cannot find ZIP Central Directory Signature");
            }
            // Get comment length from End Of Central Directory:
            raf.seek(posEndCenDir + 20);
            final int commentLength = readLittleEndian2Bytes(raf);
            final long expectedFileSize = posEndCenDir + 22 + commentLength;
            if (expectedFileSize > filesize)
            {
                throw new IOException("Truncated ZIP?");
            }
            if (expectedFileSize < filesize)
            {
                // There are some bytes behind!
                throw new IOException("ZIP file padded with unexpected bytes?");
            }
            if (commentLength == 0)
            {
                return null;
            }
            final byte[] commentBytes = new byte[commentLength];
            raf.readFully(commentBytes);
            try
            {
                return new String(commentBytes, "US-ASCII");
            }
            catch (final UnsupportedEncodingException ignore)
            {
                // Use platform default encoding
                return new String(commentBytes, Charset.defaultCharset().name());
            }
        }
        finally
        {
            if (raf != null)
            {
                raf.close();
            }
        }
    }

    private static int readLittleEndian2Bytes(final RandomAccessFile raf) throws IOException
    {
        final int ch1 = raf.read();
        final int ch2 = raf.read();
        if ((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }
        return (ch2 << 8) + (ch1 << 0);
    }

    private static long readLittleEndian4Bytes(final RandomAccessFile raf) throws IOException
    {
        final long ch1 = raf.read();
        final long ch2 = raf.read();
        final long ch3 = raf.read();
        final long ch4 = raf.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
        {
            throw new EOFException();
        }
        return (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0);
    }
}
