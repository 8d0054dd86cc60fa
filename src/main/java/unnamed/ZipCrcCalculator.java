/*
 * Computes a CRC32 over the central directory of a zip file. It finds the End Of Central Directory
 * record by scanning backwards from the end of the file, reads the directory's size and offset
 * from that record, then hashes exactly that byte range. The file is opened read-only and closed
 * even when an exception is thrown.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipCrcCalculator {
    static long getZipCrc(File file)
            throws IOException
    {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try
        {
            CentralDirectory directoryInfo = findCentralDirectory(raf);
            return calculateCrc(raf, directoryInfo);
        }
        finally
        {
            raf.close();
        }
    }

    private static CentralDirectory findCentralDirectory(RandomAccessFile raf)
            throws IOException
    {
        // 22 bytes is the length of the record with an empty comment, so this is the latest
        // position where it can start.
        long position = raf.length() - 22;
        if (position < 0L) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }
        // The scan goes back at most 65536 bytes, covering the longest comment, and stops at the
        // start of the file.
        long countEnd = position - 65536;
        if (countEnd < 0L) {
            countEnd = 0L;
        }
        // The signature is stored little-endian, so reversing its bytes makes it comparable with
        // readInt's big-endian result.
        int endOfDirectorySignatureNumber = Integer.reverseBytes(101010256);

        // scan backwards for the End Of Central Directory record
        while (true)
        {
            raf.seek(position);
            if (raf.readInt() == endOfDirectorySignatureNumber) {
                break;
            }
            position -= 1L;
            if (position < countEnd) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }

        // skip disk numbers and entry counts
        raf.skipBytes(2);
        raf.skipBytes(2);
        raf.skipBytes(2);
        raf.skipBytes(2);

        CentralDirectory dirInfo = new CentralDirectory();
        // Size and offset are unsigned little-endian 32-bit values; the mask keeps values above
        // 2^31 positive.
        dirInfo.size = (0xFFFFFFFFL & Integer.reverseBytes(raf.readInt()));
        dirInfo.offset = (0xFFFFFFFFL & Integer.reverseBytes(raf.readInt()));

        return dirInfo;
    }

    private static long calculateCrc(RandomAccessFile raf, CentralDirectory dirInfo)
            throws IOException
    {
        CRC32 crc32 = new CRC32();

        long size = dirInfo.size;

        raf.seek(dirInfo.offset);

        byte[] buffer = new byte[16384];
        // Reads in chunks of up to 16384 bytes, never past the directory end; a size of 40,000 is
        // read as 16,384, 16,384 and 7,232 bytes.
        int bytesReadSize = (int) Math.min(buffer.length, size);

        int read = raf.read(buffer, 0, bytesReadSize);
        while (read != -1)
        {
            crc32.update(buffer, 0, read);

            size -= read;
            // A size of zero reads nothing and returns the CRC of no bytes, which is 0.
            if (size == 0L) {
                break;
            }
            read = raf.read(buffer, 0, (int) Math.min(buffer.length, size));
        }
        return crc32.getValue();
    }
}
