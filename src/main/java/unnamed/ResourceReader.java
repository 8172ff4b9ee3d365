package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Two formats. open/readItem read a count and lengths, then items in order. getItem caches a
 * whole file and builds cumulative offsets.
 */
public final class ResourceReader {
    public DataInputStream input;
    public int[] offsets;
    public int index;

    public byte key = 0;

    public static int position;
    public static byte[] data;

    public static String loadedPath;

    public ResourceReader() {
    }

    public final void open(String path, byte k, Class c) {

	key = k;

	index = 0;
	try {
	    input = new DataInputStream(c.getResourceAsStream(path));

	    // Here offsets hold item lengths, not positions.
	    offsets = new int[input.readInt()];
	    for (int i = 0; i < offsets.length; i++) {
		offsets[i] = input.readInt();
	    }

	} catch (Exception ex) {

	}
    }

    public final void close() {
	offsets = null;

	try {
	    input.close();
	} catch (Exception ex) {
	    System.out.println("" + ex);
	}
	input = null;
    }

    public final byte[] readItem() {
	// Items must be read in order; index is the next one.
	byte[] buf = new byte[offsets[index]];

	try {
	    for (int i = 0; i < buf.length; i++) {
		buf[i] = (byte) (input.readByte() ^ key);
	    }
	} catch (Exception ex) {
	    System.out.println("" + ex);
	}
	index++;

	return buf;
    }

    public final byte[] getItem(int index, String path, byte key) {
	int len, i;
	int sum;
	byte result[] = null;

	this.key = key;

	try {
	    // keep the buffer for speed

	    // the cache is static but the offsets belong to this reader
	    if (!path.equals(loadedPath) || offsets == null) {

		data = null;
		offsets = null;

		InputStream is = getClass().getResourceAsStream(path);

		int fileSize = 100000;

		data = new byte[fileSize];
		// read until the end, growing the buffer when it is full
		for (int n = 0, r; (r = is.read(data, n, data.length - n)) > 0;) {
		    if ((n += r) == data.length) {
			byte[] bigger = new byte[n * 2];
			System.arraycopy(data, 0, bigger, 0, n);
			data = bigger;
		    }
		}
		is.close();

		System.gc();
		loadedPath = path;
		position = 0;

		// set up offsets, one more for the sentinel item
		offsets = new int[readBigEndianInt() + 1];

		sum = (offsets.length * 4);
		offsets[0] = sum;

		for (i = 1; i < offsets.length; i++) {
		    sum += readBigEndianInt();
		    offsets[i] = sum;
		}
	    }

	    position = offsets[index];

	    // The length comes from the next offset, which is why there is a sentinel.
	    result = new byte[len = (offsets[index + 1] - position)];

	    System.arraycopy(data, position, result, 0, result.length);

	    // decode
	    for (i = 0; i < len; i++) {
		// The key stays on the instance, so later readItem calls use it too.
		result[i] ^= this.key;
	    }

	} catch (Exception ex) {
	    System.out.println(ex.toString() + " at getItem()");
	}

	return result;
    }

    /**
     * Reads 4 bytes big-endian at the static position and advances it.
     */
    public static final int readBigEndianInt() {
	int result = ((data[position + 3] & 0xFF) << 0)
		| ((data[position + 2] & 0xFF) << 8)
		| ((data[position + 1] & 0xFF) << 16)
		| ((data[position] & 0xFF) << 24);

	position += 4;

	return result;
    }
}
