/*
 * Reads a gzip file's header and trailer without decompressing its body, to learn the uncompressed
 * size stored in the last four bytes. The constructor runs analyse at once. analyse walks the
 * fixed header and any optional fields the flag byte announces, skips the compressed data using
 * arithmetic on the file length, then decodes the trailer. Header details go only to debug
 * logging. getInputStream separately opens a fresh decompressing stream over the whole file.
 */
package org.brametro.tools.zip;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * High level class for handling GZIP files.
 */
public class GZIPFile {
    private static final Logger logger = Logger.getLogger(GZIPFile.class);

    private final File file;
    /**
     * Stays -1 only until analyse succeeds. If analyse throws, the constructor throws and no
     * instance is returned.
     */
    private long uncompressedSize;

    /**
     * @throws IOException if GZIP file unreadable
     */
    public GZIPFile(File gzipFile) throws IOException {
        file = gzipFile;
        uncompressedSize = -1;
        
        analyse();
    }

    
    public File getFile() {
        return file;
    }
    
    public long getUncompressedSize() {
        return uncompressedSize;
    }

    public InputStream getInputStream() throws IOException {
        // Each call opens a new stream, which the caller must close.
        FileInputStream fis = new FileInputStream(file);
        try {
            return new GZIPInputStream(fis);
        } catch (IOException e) {
            // The GZIPInputStream constructor reads the header and may fail; closing here keeps
            // the file handle from being left open.
            fis.close();
            throw e;
        }
    }

    /**
     * Read buffer from input.
     * Be sure that the buffer is filled before return.
     */
    private void safeRead(InputStream is, byte[] buffer) throws IOException {
        // InputStream.read may return fewer bytes than asked, so this loops until the buffer is
        // full. End of stream before that throws EOFException, and an empty buffer returns at
        // once.
        int bufferLength = buffer.length;
        for (int iBuffer=0; iBuffer < bufferLength;) {
            int bytesRead = is.read(buffer, iBuffer, bufferLength-iBuffer);
            if (bytesRead < 0) {
                throw new EOFException();
            } else {
                iBuffer += bytesRead;
            }
        }
    }
    
    private void safeSkip(InputStream is, long skip) throws IOException {
        for (long bytesSkipped=0; bytesSkipped < skip;) {
            // skip may return 0 without being at end of stream. Reading one byte then tells a real
            // end (EOFException) apart from a stalled skip, and that byte counts as one skipped. A
            // skip of zero or less does nothing.
            long skippedNow = is.skip(skip-bytesSkipped);
            if (skippedNow <= 0) {
                if (is.read() < 0) {
                    throw new EOFException();
                }
                skippedNow = 1;
            }
            bytesSkipped += skippedNow; 
        }
    }
    
    /**
     * Analyse GZIP header and footer to extract informations.
     */
    private void analyse() throws IOException {
        // The file length is the compressed size; the body length is later derived from it.
        long compressedSize = file.length();
        BufferedInputStream inFile = null;
        try {
            // Whenever this stream gets opened, the finally block closes it, errors included.
            inFile = new BufferedInputStream(new FileInputStream(file));
            
            // 3.1 Header layout
            long headerLength = 0;
            byte header[] = new byte[10];
            safeRead(inFile, header);
            headerLength += 10;
            // Java bytes are signed, so the second byte is masked to 0..255 before comparing with
            // 0x8B; the first is compared with a cast instead.
            if (header[0] != (byte)0x1F || (0xFF&header[1]) != 0x8B) {
                throw new IOException("Not a GZIP file (bad magic header): " + file);
            }
            String compression = "?";
            switch (header[2]) {
            case 0: compression = "store"; break;
            case 1: compression = "compress"; break;
            case 2: compression = "pack"; break;
            case 3: compression = "lzh"; break;
            case 4:
            case 5:
            case 6:
            case 7:
                compression = "reserved";
                break;
            case 8: compression = "deflate"; break;
            // Any unlisted method byte is logged as its signed value.
            default: compression = Byte.toString(header[2]);
            }
            logger.debug("compression=["+compression+"]");
            
            // 3.2 File flags
            
            boolean probablyASCII = (header[3] & 0x01) == 0x01;
            // Each flag is one bit of byte 3. The flags decide which optional fields follow the
            // ten fixed bytes, and those fields are read in the order below.
            boolean partNumberPresent = (header[3] & 0x02) == 0x02;
            boolean extraFieldPresent = (header[3] & 0x04) == 0x04;
            boolean originalFileNamePresent = (header[3] & 0x08) == 0x08;
            boolean fileCommentPresent = (header[3] & 0x10) == 0x10;
            boolean encryptionHeaderPresent = (header[3] & 0x20) == 0x20;
            
            logger.debug("probablyASCII="+probablyASCII);
            logger.debug("partNumberPresent="+partNumberPresent);
            logger.debug("extraFieldPresent="+extraFieldPresent);
            logger.debug("originalFileNamePresent="+originalFileNamePresent);
            logger.debug("fileCommentPresent="+fileCommentPresent);
            logger.debug("encryptionHeaderPresent="+encryptionHeaderPresent);
            
            // 3.3 Meta information               
       // header[4..7] Last file timestamp

            // 3.4 extra flags
       // header[8] extra flags
            
            // 3.5 OS type               
            String OSType = "OS type : ";
            switch (header[9]) {
            // The byte is signed, so case -1 matches a stored 0xFF.
            case -1: OSType += "unknown"; break;
            case 0: OSType += "FAT filesystem (MS-DOS, OS/2, NT/Win32) "; break;
            case 1: OSType += "Amiga "; break;
            case 2: OSType += "VMS (or OpenVMS) "; break;
            case 3: OSType += "Unix "; break;
            case 4: OSType += "VM/CMS "; break;
            case 5: OSType += "Atari TOS "; break;
            case 6: OSType += "HPFS filesystem (OS/2, NT) "; break;
            case 7: OSType += "Macintosh "; break;
            case 8: OSType += "Z-System "; break;
            case 9: OSType += "CP/M "; break;
            case 10: OSType += "TOPS-20 "; break;
            case 11: OSType += "NTFS filesystem (NT) "; break;
            case 12: OSType += "QDOS "; break;
            case 13: OSType += "Acorn RISCOS "; break;
            default:
                OSType += header[9]; break;
            }
            logger.debug(OSType);
            
            // Part number
            if (partNumberPresent) {
                byte partNumber[] = new byte[2];
                safeRead(inFile, partNumber);
                headerLength += 2;
            }
            
            // Extra fields
           if (extraFieldPresent) {
               byte extraFieldLength[] = new byte[2];
               safeRead(inFile, extraFieldLength);
               headerLength += 2;
               // Two-byte little-endian length: bytes 0x10, 0x02 give 16 + 2*256 = 528 bytes of
               // extra field.
               int length = (0xFF&extraFieldLength[0]) + (0xFF&extraFieldLength[1]) * 256;
               byte extrField[] = new byte[length];
               safeRead(inFile, extrField);
               headerLength += length;
           }
            
            // Original file name
            if (originalFileNamePresent) {
                final StringBuilder sb = new StringBuilder();
                int ch = 0;
                do  {
                    // Reads up to a zero terminator and counts every byte, terminator included, in
                    // headerLength. Each byte becomes one char in the 0..255 range, and end of
                    // file first throws EOFException.
                    ch = inFile.read();
                    if (ch < 0) {
                        throw new EOFException();
                    }
                    headerLength++;
                    if (ch != 0) 
                        sb.append((char) ch);
                } while (ch != 0);
                logger.debug("original file name : ["+sb+"]");
            }
           
            // File comment
            if (fileCommentPresent) {
                // Same zero-terminated reading and counting as the file name.
                final StringBuilder sb = new StringBuilder();
                int ch = 0;
                do  {
                    ch = inFile.read();
                    if (ch < 0) {
                        throw new EOFException();
                    }
                    headerLength++;
                    if (ch != 0) 
                        sb.append((char) ch);
                } while (ch != 0);
                logger.debug("file comment : ["+sb+"]");
            }
           
            // Encryption header
            if (encryptionHeaderPresent) {
                // Must be read before compressed data
                byte encryption[] = new byte[12];
                safeRead(inFile, encryption);
                headerLength += 12;
            }
            
            // Stream
           logger.debug("headerLength="+headerLength); 
           // After the header only the body and an 8-byte trailer remain, so skipping length minus
           // header minus 8 lands on the trailer. For example, a 1000-byte file with a 10-byte
           // header skips 982 bytes.
           safeSkip(inFile, compressedSize-headerLength-8);
           logger.debug("skipped="+Long.toString(compressedSize-headerLength-8));

           // 3.6 Footer layout : contains CRC32 and uncompressed size
           
           // CRC32
           byte crc32[] = new byte[4];
           safeRead(inFile, crc32);
           // Bytes are printed last to first so the little-endian value reads as ordinary hex.
           logger.debug(String.format("crc32=0x%02X%02X%02X%02X", crc32[3], crc32[2], crc32[1], crc32[0]) );

           // Uncompressed size
           byte uncompressedSizeBytes[] = new byte[4];
           safeRead(inFile, uncompressedSizeBytes);
           logger.debug(String.format("uncompressedSizeBytes=0x%02X%02X%02X%02X", uncompressedSizeBytes[3], uncompressedSizeBytes[2], uncompressedSizeBytes[1], uncompressedSizeBytes[0]) );
           
           // Assembles the four bytes little-endian, masking each with 0xFFL so signed bytes do
           // not sign-extend. Bytes 00 00 01 00 give 65536, and the result lies between 0 and
           // 4294967295.
           uncompressedSize = (0xFFL&uncompressedSizeBytes[0]) + ((0xFFL&uncompressedSizeBytes[1])<<8) + ((0xFFL&uncompressedSizeBytes[2])<<16) + ((0xFFL&uncompressedSizeBytes[3])<<24);
           logger.debug("compressed size = "+compressedSize);
           logger.debug("uncompressed size = "+uncompressedSize);
        } finally {
            if (inFile != null) {
                inFile.close();
            }
        }
    }

    /**
     * Test
     */
    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("Usage : <gzip file>");
        } else {
            // A console appender at DEBUG level on the root logger makes analyse's debug output
            // visible.
            ConsoleAppender console = new ConsoleAppender();
            console.setLayout(new PatternLayout("%d [%c] %-5p - %m%n"));
            console.setThreshold(Level.DEBUG);
            console.activateOptions();

            Logger.getRootLogger().addAppender(console);

            String filePath = args[0];
            System.out.println(filePath);

            File file = new File(filePath);
            try {
                // Construction alone runs the analysis; an unreadable or non-gzip file ends in a
                // printed stack trace.
                GZIPFile f = new GZIPFile(file);
                System.out.println("Uncompressed size = "+f.getUncompressedSize());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
