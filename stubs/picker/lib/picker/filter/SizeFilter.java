// Stand-in for the image picker library's SizeFilter (lib.picker.filter): leaves out picked files larger than a
// limit, telling the user with the given message.
package lib.picker.filter;

public class SizeFilter {
    private final long maxSizeBytes;
    private final int messageRes;

    public SizeFilter(long maxSizeBytes, int messageRes) {
        this.maxSizeBytes = maxSizeBytes;
        this.messageRes = messageRes;
    }

    /** A size below 0 (unknown) passes. */
    public boolean accept(long sizeBytes) {
        return sizeBytes < 0 || maxSizeBytes <= 0 || sizeBytes <= maxSizeBytes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
